/*
 * Validates appearance JSON strings and keeps the latest valid one for each remote player in a
 * shared map. The map is capped at 256 players, and an entry expires 35 seconds after its last
 * update. received validates, prunes and stores; at reads an entry back and drops it if it has
 * expired; clear empties everything. Sender is a separate per-instance throttle for outgoing data.
 * All times are caller-supplied nanoseconds.
 */
package ru.galribex.nexus.core;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Wire-safe remote appearance policy.
 */
public final class AppearanceNet {
    /**
     * Bounds both the character count and the UTF-8 byte count.
     */
    public static final int MAX_CHARS = 30_000;
    private static final long EXPIRE = 35_000_000_000L;
    /**
     * Every access goes through synchronized methods, which serialize readers and writers.
     */
    private static final Map<UUID, Snapshot> REMOTE = new HashMap<>();

    private record Snapshot(String json, long seen) {}

    private AppearanceNet() {}

    /**
     * Requires version 1 and six fields of 1 to 64 letters, digits, underscores or hyphens.
     * extended may hold up to 32 known keys, and customSkin must be a base64 PNG data URL. A
     * missing or wrongly typed field throws and is caught as false.
     */
    public static boolean valid(String json) {
        if (json == null || json.length() > MAX_CHARS || json.getBytes(StandardCharsets.UTF_8).length > MAX_CHARS) {
            return false;
        }
        try {
            JsonObject o = JsonParser.parseString(json).getAsJsonObject();
            if (o.get("version").getAsInt() != 1) return false;
            for (String k : Set.of("skin", "hat", "cape", "emote", "model", "aura")) {
                String v = o.get(k).getAsString();
                if (!v.matches("[A-Za-z0-9_-]{1,64}")) return false;
            }
            if (o.has("extended") && !o.get("extended").isJsonNull()) {
                JsonObject ext = o.getAsJsonObject("extended");
                if (ext.size() > 32) return false;
                for (var e : ext.entrySet()) {
                    if (!Set.of("skin", "hat", "hair", "face", "ears", "body", "wings", "pet", "aura", "cape", "emote", "dance").contains(e.getKey())
                        || !e.getValue().getAsString().matches("[A-Za-z0-9_-]{1,64}")) {
                        return false;
                    }
                }
            }
            if (o.has("customSkin") && !o.get("customSkin").getAsString().isEmpty()) {
                String png = o.get("customSkin").getAsString();
                if (png.length() >= 90_000 || !png.matches("data:image/png;base64,[A-Za-z0-9+/=]+")) return false;
            }
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public static synchronized void received(UUID player, String json, long now) {
        if (player == null || !valid(json)) return;
        // Stale entries are pruned first so that they free slots before the capacity check.
        REMOTE.entrySet().removeIf(e -> now - e.getValue().seen > EXPIRE);
        // At capacity, new players are ignored, but players already stored can still update.
        if (REMOTE.size() >= 256 && !REMOTE.containsKey(player)) return;
        REMOTE.put(player, new Snapshot(json, now));
    }

    public static synchronized String at(UUID player, long now) {
        Snapshot s = REMOTE.get(player);
        if (s == null) return null;
        // An expired entry is removed on read and reported as absent, just like an unknown player.
        if (now - s.seen > EXPIRE) {
            REMOTE.remove(player);
            return null;
        }
        return s.json;
    }

    public static synchronized void clear() { REMOTE.clear(); }

    /** Rate limiter for outgoing appearance packets; identical data is resent only every ten seconds. */
    public static final class Sender {
        private String sent;
        private int peers;
        private long sentAt;

        /**
         * The first call always sends because sent is null. After that, a change in the JSON or
         * the peer count is sent, but never within half a second of the previous send. Returning
         * true records the new state, so the caller should send every time it returns true.
         */
        public boolean due(String json, int visiblePeers, long now) {
            if (json.equals(sent) && peers == visiblePeers && now - sentAt < 10_000_000_000L) return false;
            // At most one send per half second.
            if (sent != null && now - sentAt < 500_000_000L) return false;
            sent = json;
            peers = visiblePeers;
            sentAt = now;
            return true;
        }

        /**
         * Makes the next due call send unconditionally.
         */
        public void reset() { sent = null; peers = 0; sentAt = 0; }
    }
}
