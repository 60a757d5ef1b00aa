/*
 * Collects notable server chat events and forwards them in batches over NexusBridge, and after
 * joining a server prints what happened there since the last visit. capture classifies
 * translatable messages and queues them in a shared list guarded by its own lock. tick, when
 * called repeatedly, sends the greeting request once about six seconds after joined() and flushes
 * the queue at most every twenty seconds. Bridge replies arrive asynchronously, so the session
 * counter and the current server address are re-checked before anything is shown.
 */
package ru.galribex.nexus;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ServerData;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;
import net.minecraft.network.chat.contents.TranslatableContents;

/**
 * Дневник мира: серверные события из чата — смерти, достижения, боссы, входы и выходы —
 * копятся в очереди и пачками уходят через мост.
 *
 * «Пока тебя не было»: при заходе на сервер в чат выводится то, что случилось с прошлого
 * просмотра.
 */
public final class NexusDiary {
    /**
     * One queued event paired with the server address it came from, so a batch can be limited to a
     * single server.
     */
    private record Pending(String server, JsonObject event) {}

    /**
     * Touched by capture and by the bridge completion callback, hence every access is synchronized
     * on the list.
     */
    private static final List<Pending> PENDING = new ArrayList<>();
    private static long lastFlush;
    private static long joinedAt;
    private static boolean greeted;
    /**
     * Set while a diary call is in flight so flush never starts a second one; volatile because the
     * completion callback may clear it on another thread.
     */
    private static volatile boolean sending;
    /** Номер захода на сервер в сессии: запоздавший ответ сервера не должен
     *  попасть в свежий мир. */
    private static int session;

    private NexusDiary() {}

    public static void init() {}

    /** Новый заход: «пока тебя не было» покажется заново. */
    public static void joined() {
        joinedAt = System.currentTimeMillis();
        greeted = false;
        // Bumping session invalidates any whileAway reply still pending from an earlier join.
        session++;
    }

    /** Адрес текущего сервера, или null: в одиночном мире дневник не пишем. */
    static String server(Minecraft minecraft) {
        ServerData data = minecraft.m_91089_();
        // Returns the address only when ServerData exists and m_91092_() is null; otherwise null,
        // which disables capture and tick.
        return data != null && minecraft.m_91092_() == null ? data.f_105363_ : null;
    }

    /** Что из серверного сообщения стоит записи в дневник. */
    static String kind(TranslatableContents t) {
        String key = t.m_237508_();
        // Prefix checks on the translation key: any "death." key counts as a death, and the joined
        // prefix also covers longer keys, while leaves need the exact key.
        if (key.startsWith("death.")) return "death";
        if (key.startsWith("chat.type.advancement.")) {
            // An advancement whose arguments mention a dragon, wither or warden kill is reported
            // as a boss event.
            return mentions(t, "kill_dragon") || mentions(t, "kill_wither")
                    || mentions(t, "kill_warden") ? "boss" : "advancement";
        }
        if (key.startsWith("multiplayer.player.joined")) return "join";
        if (key.equals("multiplayer.player.left")) return "leave";
        return null;
    }

    private static boolean mentions(TranslatableContents t, String part) {
        // Only arguments that are themselves Components are searched; plain string or number
        // arguments are ignored.
        for (Object arg : t.m_237523_()) {
            if (arg instanceof Component component && contains(component, part)) return true;
        }
        return false;
    }

    /** Ищет слово в ключах перевода, дочерних компонентах и hover-событии компонента. */
    private static boolean contains(Component component, String part) {
        // Recurses through nested translation keys and their arguments (via mentions), then
        // siblings, and finally matches the text of the hover event's toString.
        if (component.m_214077_() instanceof TranslatableContents t
                && (t.m_237508_().contains(part) || mentions(t, part))) return true;
        for (Component sibling : component.m_7360_()) {
            if (contains(sibling, part)) return true;
        }
        HoverEvent hover = component.m_7383_().m_131186_();
        return hover != null && hover.toString().contains(part);
    }

    /** Ставит в очередь только значимые серверные сообщения. */
    public static void capture(Component message) {
        Minecraft minecraft = Minecraft.m_91087_();
        String server = server(minecraft);
        if (server == null || !(message.m_214077_() instanceof TranslatableContents t)) return;
        String kind = kind(t);
        if (kind == null) return;
        Object[] args = t.m_237523_();
        // The first argument is taken as the actor; it is stored only if it looks like a 1–16
        // character player name.
        String actor = args.length > 0
                ? args[0] instanceof Component a ? a.getString() : String.valueOf(args[0]) : "";
        JsonObject event = new JsonObject();
        event.addProperty("kind", kind);
        if (actor.matches("[A-Za-z0-9_]{1,16}")) event.addProperty("actor", actor);
        event.addProperty("text", message.getString());
        event.addProperty("at", Instant.now().toString());
        synchronized (PENDING) {
            // The queue holds at most 100 events; further events are dropped until a successful
            // flush frees room.
            if (PENDING.size() < 100) PENDING.add(new Pending(server, event));
        }
    }

    public static void tick(Minecraft minecraft) {
        String server = server(minecraft);
        if (server == null || minecraft.f_91074_ == null) return;
        long now = System.currentTimeMillis();
        // Greets once per join after six seconds, then flushes and skips the periodic check this
        // tick.
        if (!greeted && now - joinedAt > 6000) {
            greeted = true;
            whileAway(minecraft, server);
            flush(server);
            return;
        }
        if (now - lastFlush > 20000) flush(server);
    }

    /** Шлёт через мост пачку событий одного сервера, если мост доступен. Пустая пачка
     *  уходит только в первые секунды захода. */
    private static void flush(String current) {
        // Stamped before any early return, so a busy or unavailable bridge still defers the next
        // periodic attempt by 20 seconds.
        lastFlush = System.currentTimeMillis();
        if (sending || !NexusBridge.available()) return;
        List<Pending> batch = new ArrayList<>();
        synchronized (PENDING) {
            // The batch follows the oldest event's server, which may differ from the current one,
            // so events from an earlier server still drain, up to 20 per call.
            String server = PENDING.isEmpty() ? current : PENDING.get(0).server();
            for (Pending p : PENDING) {
                if (p.server().equals(server) && batch.size() < 20) batch.add(p);
            }
        }
        // Empty batches go out only before the greeting or within 10 s of joining, e.g. the
        // greeting flush at about 6 s; later empty flushes are skipped.
        if (batch.isEmpty() && greeted && lastFlush - joinedAt > 10000) return;
        JsonArray events = new JsonArray();
        batch.forEach(pending -> events.add(pending.event()));
        JsonObject body = new JsonObject();
        body.addProperty("server", batch.isEmpty() ? current : batch.get(0).server());
        body.add("events", events);
        sending = true;
        // On failure the batch stays queued for a later flush; on success only these entries are
        // removed, so events queued meanwhile survive.
        NexusBridge.call("diary", body).whenComplete((result, error) -> {
            sending = false;
            if (error == null) {
                synchronized (PENDING) { PENDING.removeAll(batch); }
            }
        });
    }

    private static void whileAway(Minecraft minecraft, String server) {
        if (!NexusBridge.available()) return;
        String since = VordaNexus.CONFIG.diarySeen.get(server);
        String now = Instant.now().toString();
        // Records which join asked, for the stale-reply check in the callback.
        int asked = session;
        if (since == null) {
            // Первый заход на этот сервер — точка отсчёта, не лавина прошлого.
            VordaNexus.CONFIG.diarySeen.put(server, now);
            VordaNexus.CONFIG.save();
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("server", server);
        body.addProperty("since", since);
        // The reply is handled on the client thread via minecraft.execute; a failed call never
        // reaches thenAccept, so diarySeen keeps its old value and the next join asks from the
        // same point.
        NexusBridge.call("diaryRead", body).thenAccept(response -> minecraft.execute(() -> {
            // The seen mark moves to the request time even when the reply is then discarded as
            // stale.
            VordaNexus.CONFIG.diarySeen.put(server, now);
            VordaNexus.CONFIG.save();
            // Запоздавший ответ о прошлом заходе или другом сервере пропускаем.
            if (minecraft.f_91074_ == null || asked != session
                    || !server.equals(server(minecraft)) || !response.has("items")) return;
            JsonArray items = response.getAsJsonArray("items");
            if (items.isEmpty()) return;
            minecraft.f_91074_.m_5661_(
                    Component.m_237113_("[Дневник мира] ")
                            .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
                            .m_7220_(Component.m_237113_("Пока тебя не было: " + items.size()
                                    + " событий. Весь дневник — на сайте VORDA.")
                                    .m_130940_(ChatFormatting.WHITE)), false);
            int shown = 0;
            for (JsonElement element : items) {
                // The header states the full count, but only five entries print: shown reaches the
                // break on the sixth.
                if (shown++ >= 5) break;
                JsonObject entry = element.getAsJsonObject();
                // Colour by kind; any other kind, including join and leave, prints grey.
                ChatFormatting tone = switch (entry.get("kind").getAsString()) {
                    case "death" -> ChatFormatting.RED;
                    case "advancement" -> ChatFormatting.GREEN;
                    case "boss" -> ChatFormatting.LIGHT_PURPLE;
                    default -> ChatFormatting.GRAY;
                };
                minecraft.f_91074_.m_5661_(
                        Component.m_237113_(" • ").m_130940_(ChatFormatting.DARK_GRAY)
                                .m_7220_(Component.m_237113_(entry.get("text").getAsString())
                                        .m_130940_(tone)), false);
            }
        }));
    }
}
