package ru.galribex.nexus;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.platform.InputConstants;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.util.Mth;

import org.lwjgl.glfw.GLFW;

public final class NexusSocial {
    public record Friend(String id, String nickname, boolean online, boolean playing, int unread) {}
    public record Invite(String id, String from, String where, String message) {}
    public record Message(String id, boolean mine, String text, String time) {}
    private record Toast(String title, String text, int tint, long born) {}

    /**
     * Readers get whole replacement lists (List.copyOf in apply), so they never see a half-built
     * list.
     */
    static volatile List<Friend> friends = List.of();
    static volatile List<Invite> invites = List.of();
    static volatile String me = "";
    /**
     * The defaults match what describe and apply produce for an empty response: "Одиночная игра"
     * and "idle".
     */
    static volatile String where = "Одиночная игра";
    static volatile String error = "";
    static volatile String callStatus = "idle", callPeer = "";
    static volatile boolean callMuted = false;
    static volatile boolean loaded = false;
    static volatile boolean canInvite = false;
    static volatile long callSince = 0;

    /**
     * seenInvites is never cleared, so each invite id can toast at most once for the life of the
     * process; seenUnread keeps the last unread count per friend id.
     */
    private static final Set<String> seenInvites = new HashSet<>();
    private static final Map<String, Integer> seenUnread = new HashMap<>();
    /**
     * Every access to toasts is inside synchronized (toasts), in both toast and renderToasts.
     */
    private static final Deque<Toast> toasts = new ArrayDeque<>();

    private static long nextPoll = 0;
    /**
     * first stays true until an apply runs to its end, so invite and unread toasts are held back
     * until one full response has seeded the seen sets.
     */
    private static boolean busy = false, first = true;
    private static String lastCall = "idle";

    private NexusSocial() {}

    static long sessionStart = System.currentTimeMillis();
    private static Object sessionLevel;

    static void tick(Minecraft c) {
        // The check is by reference, so sessionStart also resets when f_91073_ changes to or from
        // null.
        if (c.f_91073_ != sessionLevel) { sessionLevel = c.f_91073_; sessionStart = System.currentTimeMillis(); }
        // refresh returns without setting busy when the bridge is unavailable, so polling just
        // retries at the next interval.
        if (c.f_91074_ == null || busy) return;
        long now = System.currentTimeMillis();
        if (now < nextPoll) return;
        // nextPoll is moved before the request, so a failing bridge is still asked only once per
        // interval; for example, at now = 100000 with the screen closed the next poll is at
        // 120000.
        nextPoll = now + (c.f_91080_ instanceof NexusSocialScreen ? 4000 : 20000);
        refresh();
    }

    /**
     * Zero is always in the past, so the next tick polls unless busy is set or f_91074_ is null.
     */
    static void refreshSoon() { nextPoll = 0; }

    static void refresh() {
        // Only error changes here; friends, invites and loaded keep their previous values.
        if (!NexusBridge.available()) { error = "Открой VORDA Launcher — друзья, приглашения и сообщения работают через него."; return; }
        busy = true;
        // The callback is handed to execute, and busy is cleared before anything else so that a
        // failure inside apply cannot block later polls.
        NexusBridge.call("social", new JsonObject()).whenComplete((o, e) -> Minecraft.m_91087_().execute(() -> {
            busy = false;
            // loaded is set on failure too, so it means "an answer or an error has arrived", not
            // "data is present".
            if (e != null) { error = NexusBridge.message(e); loaded = true; return; }
            // Malformed data throws partway through apply: a missing "friends" array gives a null
            // to iterate, and a non-object element makes getAsJsonObject throw. Fields assigned
            // before the throw keep their new values, while friends, invites and first keep their
            // old ones.
            try { apply(o); } catch (RuntimeException bad) { error = "Лаунчер прислал непонятный ответ."; }
        }));
    }

    /**
     * Missing keys and JSON null read as "", false and 0; values of the wrong type still reach
     * Gson's getAs* calls, which can throw.
     */
    private static String s(JsonObject o, String k) { JsonElement e = o.get(k); return e != null && !e.isJsonNull() ? e.getAsString() : ""; }
    private static boolean b(JsonObject o, String k) { JsonElement e = o.get(k); return e != null && !e.isJsonNull() && e.getAsBoolean(); }
    private static int i(JsonObject o, String k) { JsonElement e = o.get(k); return e != null && !e.isJsonNull() ? e.getAsInt() : 0; }

    private static void apply(JsonObject o) {
        error = ""; loaded = true;
        me = s(o, "me");
        // A missing or non-object "where" becomes an empty object, which describes as "Одиночная
        // игра" and leaves canInvite false.
        JsonObject w = o.has("where") && o.get("where").isJsonObject() ? o.getAsJsonObject("where") : new JsonObject();
        where = describe(w);
        // For example, world "adventure" allows inviting, and a world like "inst:abc" with no link
        // or server does not.
        canInvite = !s(w, "link").isEmpty() || !s(w, "server").isEmpty()
                || (!s(w, "world").isEmpty() && !s(w, "world").startsWith("inst:"));

        List<Friend> fs = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("friends")) {
            JsonObject f = e.getAsJsonObject();
            fs.add(new Friend(s(f, "id"), s(f, "nickname"), b(f, "online"), b(f, "playing"), i(f, "unread")));
        }
        List<Invite> is = new ArrayList<>();
        for (JsonElement e : o.getAsJsonArray("invites")) {
            JsonObject x = e.getAsJsonObject();
            is.add(new Invite(s(x, "id"), s(x, "from"), s(x, "where"), s(x, "message")));
        }

        // open is read once per response: unread toasts are muted while the social screen is
        // showing, but invite toasts are not.
        boolean open = Minecraft.m_91087_().f_91080_ instanceof NexusSocialScreen;
        // add runs before !first is checked, so on the first response every invite id is recorded
        // without a toast, and a known id makes add return false.
        for (Invite inv : is)
            if (seenInvites.add(inv.id()) && !first)
                NexusSocial.toast(inv.from() + " зовёт тебя", inv.where() + " · " + key() + " — ответить", 0xFF3DDC6F);

        for (Friend f : fs) {
            // A toast fires only when the count rises, for example from 2 to 3. Because the new
            // count is stored each time, a drop to 0 followed by 1 toasts again. Friends absent
            // from a response keep their old stored count.
            int before = seenUnread.getOrDefault(f.id(), 0);
            if (f.unread() > before && !first && !open)
                toast(f.nickname(), "Новое сообщение · " + key() + " — открыть", 0xFF6F95FF);
            seenUnread.put(f.id(), f.unread());
        }

        JsonObject call = o.has("call") && o.get("call").isJsonObject() ? o.getAsJsonObject("call") : new JsonObject();
        callStatus = s(call, "status").isEmpty() ? "idle" : s(call, "status");
        callPeer = s(call, "peer"); callMuted = b(call, "muted");
        callSince = call.has("startedAt") && !call.get("startedAt").isJsonNull() ? call.get("startedAt").getAsLong() : 0;
        // Only the change into "ringing" toasts. lastCall starts as "idle", so a call that is
        // already ringing at the first response toasts even though first is still true.
        if (callStatus.equals("ringing") && !lastCall.equals("ringing"))
            toast(callPeer + " звонит", key() + " — ответить", 0xFFFFCB45);
        lastCall = callStatus;

        // The lists are published last, after all toasts, and this is the only place first becomes
        // false.
        friends = List.copyOf(fs); invites = List.copyOf(is); first = false;
    }

    /**
     * The checks run in priority order: a non-"inst:" world wins, then link, then server, then lan
     * > 0, and otherwise single play. For example, server "myhost:25565" shows as "myhost", while
     * other ports are kept as they are.
     */
    static String describe(JsonObject w) {
        String world = s(w, "world");
        if (!world.isEmpty() && !world.startsWith("inst:")) return switch (world) {
            case "adventure" -> "Атака титанов · VORDA";
            case "naruto" -> "Naruto Classic · VORDA";
            case "naruto-modern" -> "Naruto Modern · VORDA";
            default -> "Сервер VORDA";
        };
        if (!s(w, "link").isEmpty()) return "Твой мир открыт друзьям";
        if (!s(w, "server").isEmpty()) return s(w, "server").replace(":25565", "");
        if (i(w, "lan") > 0) return "Открываем мир друзьям…";
        return "Одиночная игра";
    }

    /** True unless the social key is the default V bind and no Alt key is held. */
    static boolean withAlt(Minecraft mc) {
        if (NexusKeys.social == null) return true;
        if (!NexusKeys.social.m_90865_().equals("key.keyboard.v")) return true;
        long w = mc.m_91268_().m_85439_();
        return InputConstants.m_84830_(w, GLFW.GLFW_KEY_LEFT_ALT) || InputConstants.m_84830_(w, GLFW.GLFW_KEY_RIGHT_ALT);
    }

    /** Label of the social keybind shown in hints. */
    static String key() {
        if (NexusKeys.social == null) return "Alt+V";
        if (NexusKeys.social.m_90865_().equals("key.keyboard.v")) return "Alt+V";
        String id = NexusKeys.social.m_90865_();
        // "key.keyboard." is 13 characters, so a length of 14 means a single-character key;
        // "key.keyboard.g" becomes "G". Every other id uses m_90863_().getString().
        return id.startsWith("key.keyboard.") && id.length() == 14 ? id.substring(13).toUpperCase()
                : NexusKeys.social.m_90863_().getString();
    }

    /** Runs a launcher action, passes the result or error message on, then schedules a refresh. */
    static void act(String action, JsonObject body, Consumer<JsonObject> done, Consumer<String> failed) {
        // done and failed may each be null. refreshSoon runs on success and on failure alike, so
        // the next tick reloads the state.
        NexusBridge.call(action, body).whenComplete((o, e) -> Minecraft.m_91087_().execute(() -> {
            if (e != null) { if (failed != null) failed.accept(NexusBridge.message(e)); }
            else if (done != null) done.accept(o);
            refreshSoon();
        }));
    }

    static JsonObject body(String k, String v) { JsonObject o = new JsonObject(); o.addProperty(k, v); return o; }
    /**
     * addProperty replaces an existing key, so passing k2 equal to k1 keeps only v2.
     */
    static JsonObject body(String k1, String v1, String k2, String v2) { JsonObject o = body(k1, v1); o.addProperty(k2, v2); return o; }

    static List<Message> parseChat(JsonObject o, String friendId) {
        List<Message> out = new ArrayList<>();
        // A null response or one without "items" yields an empty list rather than an error.
        if (o == null || !o.has("items")) return out;
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject m = e.getAsJsonObject();
            String time;
            // createdAt is parsed as an ISO instant and shown as HH:mm in the system zone; a
            // missing or unparsable value leaves the time blank.
            try { time = DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault()).format(Instant.parse(s(m, "createdAt"))); }
            catch (RuntimeException bad) { time = ""; }
            // mine is true for any message whose fromUser is not friendId, including a missing
            // fromUser (read as "").
            out.add(new Message(s(m, "id"), !s(m, "fromUser").equals(friendId), s(m, "text"), time));
        }
        return out;
    }

    // -------- toasts ----------------------------------------------------------

    static void toast(String title, String text, int tint) {
        synchronized (toasts) {
            // The newest toast goes to the front, and the oldest is dropped from the back once
            // there are more than three.
            toasts.addFirst(new Toast(title, text, tint, System.nanoTime()));
            while (toasts.size() > 3) toasts.removeLast();
        }
    }

    /**
     * A cubic ease-out on k clamped to [0, 1]: k = 0.5 gives 1 - 0.125 = 0.875.
     */
    private static float easeOut(float k) { k = Mth.m_14036_(k, 0, 1); return 1 - (float) Math.pow(1 - k, 3); }

    static void renderToasts(GuiGraphics g) {
        Minecraft c = Minecraft.m_91087_();
        // While the social screen is open, nothing is drawn and expired toasts are not pruned;
        // they keep aging, because age is measured from born.
        if (c.f_91080_ instanceof NexusSocialScreen) return;
        Font font = c.f_91062_;
        int sw = g.m_280182_(), y0 = g.m_280206_() - 42;
        long now = System.nanoTime();
        synchronized (toasts) {
            // Each toast lives 7.6 s: 7.2 s on screen plus a 0.4 s slide out.
            toasts.removeIf(t -> now - t.born() > 7_600_000_000L);
            int y = y0;
            for (Toast t : toasts) {
                float age = (now - t.born()) / 1e9f;
                // The toast slides in over 0.25 s. Without animations, in is fixed at 1 and out
                // jumps from 0 to 1 at 7.2 s.
                float in = VordaNexus.CONFIG.animations ? easeOut(age / 0.25f) : 1;
                float out = VordaNexus.CONFIG.animations ? easeOut((age - 7.2f) / 0.4f) : age > 7.2f ? 1 : 0;
                // Width is the wider of title and text plus 34, clamped to 170–240.
                int w = Math.min(240, Math.max(170, Math.max(NexusUi.width(t.title()), NexusUi.width(t.text())) + 34));
                // At out = 1 the offset adds w + 12, which puts x at sw + 4, just past the right
                // edge.
                int x = sw - w - 8 + Math.round((1 - in) * (w + 12)) + Math.round(out * (w + 12));
                NexusArt.panel(g, x, y, w, 34, 0xF00F1730, NexusArt.mix(t.tint(), 0xFF0F1730, 0.45f));
                g.m_280509_(x + 2, y + 3, x + 4, y + 31, t.tint());
                NexusUi.text(g, NexusUi.cut(t.title(), w - 20), x + 10, y + 7, 0xFFFFFFFF, false);
                NexusUi.text(g, NexusUi.cut(t.text(), w - 20), x + 10, y + 19, 0xFFB9C4DE, false);
                // depleting bar
                int left = Math.round((w - 6) * Mth.m_14036_(1 - age / 7.2f, 0, 1));
                g.m_280509_(x + 3, y + 32, x + 3 + left, y + 33, NexusArt.mix(t.tint(), 0xFF000000, 0.25f));
                // Iteration starts with the newest toast, so it sits at the bottom (y0 = height -
                // 42) and older ones stack 40 px higher each.
                y -= 40;
            }
        }
    }
}
