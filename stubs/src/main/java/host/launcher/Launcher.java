// Stand-in for the VORDA launcher, which the mod's NexusBridge calls over loopback HTTP; its kubik answer stands in
// for the launcher's AI (a plain reply made from the question and history sent). It never writes vorda-owned.json.
// java host.launcher.Launcher --gameDir DIR [--state FILE.json]: bridge.json {port, secret} goes two folders above DIR
// (removed on stop); typed lines stand for the other users. State (file, then memory; `state` prints it): me,
// where{world, link, server, lan}, friends[{id, nickname, online, playing, unread, theirUnread}], invites[{id, from,
// where, message}], call{status, peer, muted, startedAt}, threads{friendId: [messages]}, diary{server: [events]};
// calls add sent (the player's invites), going (the accepted invite: where the player goes), beat, opened.
// `where` comes from the state file; openWorld sets it to {world: id}, as the launcher then starts that world.
package host.launcher;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import host.Host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.Instant;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class Launcher {
    private static final Gson PRETTY = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create(), PLAIN = new Gson();
    private static final List<String> ACTIONS = List.of("social", "chat", "say", "socialInvite", "socialAnswer",
            "call", "openWorld", "beat", "kubik", "diary", "diaryRead");

    /** An error answer: the HTTP status and the text the mod shows the player. */
    private static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String text) { super(text); this.code = code; }
    }

    private final JsonObject state;
    private final Map<String, JsonObject> received = new ConcurrentHashMap<>();
    private final Path bridge;
    private final String secret;
    private final HttpServer server;
    private int seq;
    private boolean stopped;

    private Launcher(Path gameDir, JsonObject given) throws IOException {
        state = given == null ? new JsonObject() : given.deepCopy();
        fill(state, "me", "Player", "where", Map.of(), "call", Map.of(), "threads", Map.of(), "diary", Map.of(),
                "friends", List.of(), "invites", List.of(), "sent", List.of());
        fill(state.getAsJsonObject("where"), "world", "", "link", "", "server", "", "lan", 0);
        for (JsonElement e : state.getAsJsonArray("friends"))
            fill(e.getAsJsonObject(), "online", false, "playing", false, "unread", 0, "theirUnread", 0);
        for (JsonElement e : state.getAsJsonArray("invites")) fill(e.getAsJsonObject(), "where", "", "message", "");
        JsonObject call = state.getAsJsonObject("call");
        fill(call, "status", "idle", "peer", "", "muted", false);
        fill(call, "startedAt", call.get("status").getAsString().equals("connected") ? System.currentTimeMillis() : 0);

        // The same place NexusBridge looks first: the absolute game directory's grandparent.
        Path abs = Files.createDirectories(gameDir.toAbsolutePath());
        bridge = abs.getParent().getParent().resolve("bridge.json").normalize();
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        secret = HexFormat.of().formatHex(key);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        Files.writeString(bridge, PRETTY.toJson(obj("port", server.getAddress().getPort(), "secret", secret)));
        Host.print("launcher: listening on 127.0.0.1:" + server.getAddress().getPort() + ", wrote " + bridge);
    }

    /** Starts the launcher for this game directory and state (null: no friends, the player "Player"). */
    public static Launcher start(Path gameDir, JsonObject state) throws IOException { return new Launcher(gameDir, state); }

    /** Stops serving and deletes bridge.json. */
    public synchronized void stop() {
        if (stopped) return;
        stopped = true;
        server.stop(0);
        try { Files.deleteIfExists(bridge); } catch (IOException ignored) { }
        Host.print("launcher: stopped, removed " + bridge);
    }

    /** The last body received for an action (once the secret matched), or null. */
    public JsonObject last(String action) { return received.get(action); }

    /** A copy of the current state. */
    public synchronized JsonObject state() { return state.deepCopy(); }

    public static void main(String[] args) throws IOException {
        Path gameDir = null;
        JsonObject state = null;
        for (int i = 0; i + 1 < args.length; i += 2)
            if (args[i].equals("--gameDir")) gameDir = Path.of(args[i + 1]);
            else if (args[i].equals("--state")) state = JsonParser.parseString(Files.readString(Path.of(args[i + 1]))).getAsJsonObject();
        if (gameDir == null) { System.err.println("usage: Launcher --gameDir DIR [--state FILE.json]"); System.exit(2); }
        Launcher launcher = start(gameDir, state);
        Runtime.getRuntime().addShutdownHook(new Thread(launcher::stop));
        // At the end of input it keeps serving until killed; `quit` stops it.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; !launcher.stopped && (line = in.readLine()) != null; ) launcher.type(line);
    }

    private void handle(HttpExchange ex) throws IOException {
        String action = ex.getRequestURI().getPath().substring(1);
        String raw = new String(ex.getRequestBody().readAllBytes(), UTF_8);
        Host.print(action + " " + raw);
        int code = 200;
        JsonObject out;
        try {
            String key = ex.getRequestHeaders().getFirst("X-Vorda-Bridge");
            if (key == null || !MessageDigest.isEqual(key.getBytes(UTF_8), secret.getBytes(UTF_8)))
                throw new Fail(403, "Неверный ключ связи с лаунчером.");
            if (!ACTIONS.contains(action)) throw new Fail(404, "Лаунчер не знает действия «" + action + "».");
            if (!ex.getRequestMethod().equals("POST")) throw new Fail(400, "Лаунчер ждёт POST-запрос.");
            JsonElement body = JsonParser.parseString(raw);
            if (!body.isJsonObject()) throw new Fail(400, "Тело запроса — не JSON-объект.");
            received.put(action, body.getAsJsonObject());
            out = answer(action, body.getAsJsonObject());
        } catch (RuntimeException bad) {
            code = bad instanceof Fail f ? f.code : 400;
            out = obj("error", bad instanceof Fail ? bad.getMessage() : "Лаунчер не понял запрос: " + bad.getMessage());
            Host.print("  -> " + code + " " + out.get("error").getAsString());
        }
        byte[] bytes = PLAIN.toJson(out).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(bytes); }
    }

    private synchronized JsonObject answer(String action, JsonObject b) {
        JsonObject out = new JsonObject();
        String now = Instant.now().toString();
        switch (action) {
            case "social" -> {
                JsonArray friends = new JsonArray(), invites = new JsonArray();
                for (JsonElement e : state.getAsJsonArray("friends")) friends.add(pick(e, "id", "nickname", "online", "playing", "unread"));
                for (JsonElement e : state.getAsJsonArray("invites")) invites.add(pick(e, "id", "from", "where", "message"));
                out = obj("me", me(), "where", state.get("where"), "friends", friends, "invites", invites, "call", state.get("call"));
            }
            case "chat" -> {
                // Reading the thread clears that friend's unread count.
                JsonObject f = friend(str(b, "with"), false);
                f.addProperty("unread", 0);
                out.add("items", thread(f).deepCopy());
            }
            case "say" -> {
                JsonObject f = friend(str(b, "to"), false);
                String text = str(b, "text").strip();
                if (text.isEmpty() || text.length() > 2000) throw new Fail(400, "Сообщение пустое или слишком длинное.");
                thread(f).add(message(me(), text));
                f.addProperty("theirUnread", f.get("theirUnread").getAsInt() + 1);
            }
            case "socialInvite" -> {
                String to = friend(str(b, "userId"), false).get("id").getAsString();
                state.getAsJsonArray("sent").add(obj("to", to, "where", state.get("where"), "at", now));
            }
            case "socialAnswer" -> {
                String id = str(b, "id"), act = str(b, "action");
                if (!act.matches("accept|decline")) throw new Fail(400, "Неизвестный ответ на приглашение.");
                JsonObject inv = null;
                for (JsonElement e : state.getAsJsonArray("invites")) if (str(e, "id").equals(id)) inv = e.getAsJsonObject();
                if (inv == null) throw new Fail(400, "Приглашение уже не действует.");
                state.getAsJsonArray("invites").remove(inv);
                if (act.equals("accept")) {
                    state.add("going", obj("from", inv.get("from"), "where", inv.get("where"), "fromGame", b.has("fromGame") && b.get("fromGame").getAsBoolean()));
                    Host.print("launcher: " + me() + " goes to " + str(inv, "from") + " (" + str(inv, "where") + ")");
                }
            }
            case "call" -> call(str(b, "action"), b);
            case "openWorld" -> {
                String world = str(b, "world");
                if (world.isBlank()) throw new Fail(400, "Не указан мир.");
                state.add("where", obj("world", world, "link", "", "server", "", "lan", 0));
                state.addProperty("opened", world);
            }
            case "beat" -> state.add("beat", obj("active", Boolean.parseBoolean(str(b, "active")), "at", now));
            case "kubik" -> out.addProperty("text", kubik(b));
            case "diary" -> {
                String server = str(b, "server");
                if (server.isBlank() || !b.has("events")) throw new Fail(400, "Нет сервера или событий.");
                JsonObject diary = state.getAsJsonObject("diary");
                JsonArray events = b.getAsJsonArray("events");
                // Each event needs kind, text and an ISO time; all are checked before any is kept.
                for (JsonElement e : events) { str(e, "kind"); str(e, "text"); instant(str(e, "at")); }
                if (!diary.has(server)) diary.add(server, new JsonArray());
                diary.getAsJsonArray(server).addAll(events.deepCopy());
            }
            case "diaryRead" -> {
                JsonObject diary = state.getAsJsonObject("diary");
                Instant since = instant(str(b, "since"));
                JsonArray items = new JsonArray();
                if (diary.has(str(b, "server")))
                    for (JsonElement e : diary.getAsJsonArray(str(b, "server")))
                        if (instant(str(e, "at")).isAfter(since)) items.add(pick(e, "kind", "text"));
                out.add("items", items);
            }
        }
        return out;
    }

    /** The call moves idle → calling (start) or ringing (a friend rings) → connected → idle. */
    private void call(String act, JsonObject b) {
        JsonObject call = state.getAsJsonObject("call");
        String status = str(call, "status");
        switch (act) {
            case "start" -> {
                JsonObject f = friend(str(b, "userId"), false);
                if (!status.equals("idle")) throw new Fail(400, "Сначала закончи текущий звонок.");
                if (!f.get("online").getAsBoolean()) throw new Fail(400, nick(f) + " не в сети.");
                setCall("calling", nick(f));
            }
            case "accept", "decline" -> {
                if (!status.equals("ringing")) throw new Fail(400, "Сейчас никто не звонит.");
                setCall(act.equals("accept") ? "connected" : "idle", act.equals("accept") ? str(call, "peer") : "");
            }
            case "mute" -> {
                if (!status.equals("calling") && !status.equals("connected")) throw new Fail(400, "Звонка нет.");
                call.addProperty("muted", !call.get("muted").getAsBoolean());
            }
            case "hangup" -> {
                if (status.equals("idle")) throw new Fail(400, "Звонка нет.");
                setCall("idle", "");
            }
            default -> throw new Fail(400, "Неизвестное действие звонка.");
        }
    }

    private void setCall(String status, String peer) {
        state.add("call", obj("status", status, "peer", peer, "muted", false,
                "startedAt", status.equals("connected") ? System.currentTimeMillis() : 0));
    }

    /** The stand-in for the launcher's AI: a reply made from the question and the history it was sent. */
    private static String kubik(JsonObject b) {
        String q = str(b, "question").strip(), before = null;
        if (q.isEmpty()) throw new Fail(400, "Вопрос пустой.");
        JsonArray history = b.has("history") ? b.getAsJsonArray("history") : new JsonArray();
        for (JsonElement e : history)
            if (str(e, "role").equals("user")) before = str(e, "text");
        return "Ты спросил: «" + q + "».\n" + (before == null ? "Это первый вопрос в разговоре.\n"
                : "Реплик в разговоре: " + history.size() + ", прошлый вопрос: «" + before + "».\n")
                + "(Заглушка лаунчера: настоящий ИИ здесь не подключён.)";
    }

    // -------- typed lines: the other users ----------------------------------

    /** Runs one typed line, prints what happened and returns that line. */
    public synchronized String type(String line) {
        String[] w = line.strip().split("\\s+", 3);
        String who = w.length > 1 ? w[1] : "", rest = w.length > 2 ? w[2] : "";
        String out;
        try {
            out = switch (w[0]) {
                case "" -> "";
                case "msg" -> {
                    JsonObject f = friend(who, true);
                    if (rest.isEmpty()) yield "usage: msg FRIEND TEXT...";
                    thread(f).add(message(str(f, "id"), rest));
                    f.addProperty("unread", f.get("unread").getAsInt() + 1);
                    f.addProperty("theirUnread", 0);
                    yield nick(f) + " -> " + me() + ": " + rest;
                }
                case "invite" -> {
                    // WHERE is one word, '_' standing for a space; without it, the friend's own world.
                    String[] r = (rest + " ").split(" ", 2);
                    JsonObject f = online(friend(who, true)), inv = obj("id", "inv" + ++seq, "from", nick(f),
                            "where", r[0].isEmpty() ? "Мир " + nick(f) : r[0].replace('_', ' '), "message", r[1].strip());
                    state.getAsJsonArray("invites").add(inv);
                    yield nick(f) + " invites " + me() + ": " + inv;
                }
                case "ring" -> {
                    JsonObject f = online(friend(who, true)), call = state.getAsJsonObject("call");
                    String status = str(call, "status"), peer = str(call, "peer");
                    // Ringing back the friend the player is calling means picking up.
                    if (status.equals("calling") && peer.equals(nick(f))) { setCall("connected", peer); yield peer + " picks up: connected"; }
                    if (!status.equals("idle")) yield "line busy (" + status + " " + peer + ")";
                    setCall("ringing", nick(f));
                    yield nick(f) + " rings " + me();
                }
                case "online", "playing" -> {
                    JsonObject f = friend(who, true);
                    if (!rest.equals("on") && !rest.equals("off")) yield "usage: " + w[0] + " FRIEND on|off";
                    boolean on = rest.equals("on");
                    f.addProperty(w[0], on);
                    // Playing implies online; going offline ends playing.
                    if (on == w[0].equals("playing")) f.addProperty(on ? "online" : "playing", on);
                    yield nick(f) + " " + w[0] + " " + rest;
                }
                case "state" -> PRETTY.toJson(state);
                case "quit" -> { stop(); yield "bye"; }
                default -> "commands: msg, invite, ring, online, playing, state, quit";
            };
        } catch (Fail f) { out = f.getMessage(); }
        if (!out.isEmpty()) Host.print(out);
        return out;
    }

    private String me() { return str(state, "me"); }
    private static String nick(JsonObject f) { return str(f, "nickname"); }

    /** The friend with this id; a typed line may give the nickname too. */
    private JsonObject friend(String who, boolean typed) {
        for (JsonElement e : state.getAsJsonArray("friends"))
            if (str(e, "id").equals(who) || typed && str(e, "nickname").equalsIgnoreCase(who)) return e.getAsJsonObject();
        throw typed ? new Fail(0, "no friend " + who) : new Fail(400, "Такого друга нет в списке.");
    }

    /** Only a friend who is online invites or rings. */
    private static JsonObject online(JsonObject f) {
        if (!f.get("online").getAsBoolean()) throw new Fail(0, nick(f) + " is offline");
        return f;
    }

    private JsonArray thread(JsonObject f) {
        JsonObject threads = state.getAsJsonObject("threads");
        if (!threads.has(str(f, "id"))) threads.add(str(f, "id"), new JsonArray());
        return threads.getAsJsonArray(str(f, "id"));
    }

    private JsonObject message(String from, String text) {
        return obj("id", "m" + ++seq, "fromUser", from, "text", text, "createdAt", Instant.now().toString());
    }

    /** Sets each key/value pair the object does not have yet. */
    private static void fill(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) if (!o.has((String) kv[i])) o.add((String) kv[i], PLAIN.toJsonTree(kv[i + 1]));
    }

    private static JsonObject obj(Object... kv) { JsonObject o = new JsonObject(); fill(o, kv); return o; }

    private static JsonObject pick(JsonElement from, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) o.add(k, from.getAsJsonObject().get(k));
        return o;
    }

    private static String str(JsonElement o, String k) {
        JsonElement e = o.getAsJsonObject().get(k);
        if (e == null || !e.isJsonPrimitive()) throw new Fail(400, "Нет поля «" + k + "».");
        return e.getAsString();
    }

    private static Instant instant(String s) {
        try { return Instant.parse(s); } catch (RuntimeException bad) { throw new Fail(400, "Неверное время: " + s); }
    }
}
