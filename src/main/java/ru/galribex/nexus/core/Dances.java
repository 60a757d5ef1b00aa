package ru.galribex.nexus.core;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Dances: moves with catalog data and optional prices. A dance whose id is
 * malformed, repeated or already taken by a hand-mapped move is skipped.
 * Counterpart of {@link KeyedMoves}.
 */
public final class Dances {
    private Dances() {}

    /** Everything the menu and the HUD need about a dance. */
    public record Entry(String id, String name, String en, boolean dance, String group,
                        String rarity, int price, String set, String prop, KeyedMoves.Fx fx,
                        String animation) {}

    /** Ids travel in packets and inside vorda-owned.json, so they are held to a safe alphabet. */
    private static final Pattern ID = Pattern.compile("[A-Za-z0-9-]{1,40}");

    /**
     * Insertion order, so all() lists dances in catalog order.
     */
    private static final Map<String, Entry> ALL = new LinkedHashMap<>();
    private static final Map<String, Anim> ANIMS = new HashMap<>();

    /** Dance ids marked as purchased in vorda-owned.json. */
    private static volatile Set<String> owned = Set.of();
    /**
     * -1 matches neither a file time nor the cleared marker 0, so the first call always reads the
     * file or clears the set.
     */
    private static long ownedStamp = -1;

    /** Whether the id is well formed. */
    public static boolean validId(String id) {
        return id != null && ID.matcher(id).matches();
    }

    public static boolean has(String id) {
        return id != null && ALL.containsKey(id);
    }

    public static Entry get(String id) {
        return id == null ? null : ALL.get(id);
    }

    public static Collection<Entry> all() {
        return ALL.values();
    }

    public static Anim anim(String id) {
        return id == null ? null : ANIMS.get(id);
    }

    /** Whether this client may play the move. Ids that are not dances and free
     *  dances are always allowed; priced ones must be in the owned set. */
    public static boolean owned(String id) {
        Entry e = get(id);
        // Ids without a catalog entry, null included, are not gated here.
        return e == null || e.price() <= 0 || owned.contains(id);
    }

    /** Replaces the owned set with the valid ids given, at most 4096 of them. */
    public static void setOwned(Collection<String> ids) {
        HashSet<String> s = new HashSet<>();
        // Invalid ids are dropped silently. Past 4096, further ids are ignored, and which ones are
        // kept follows the collection's iteration order.
        for (String id : ids) if (validId(id) && s.size() < 4096) s.add(id);
        owned = Set.copyOf(s);
    }

    /**
     * Reads {@code vorda-owned.json} in the config directory when its
     * modification time changes. A missing or oversized file clears the
     * owned set.
     */
    public static void readOwned(Path configDir) {
        try {
            Path f = configDir.resolve("vorda-owned.json");
            if (!Files.isRegularFile(f) || Files.size(f) > 200_000) {
                // 0 marks the absent state, so the set is cleared once rather than on every call.
                if (ownedStamp != 0) { owned = Set.of(); ownedStamp = 0; }
                return;
            }
            long stamp = Files.getLastModifiedTime(f).toMillis();
            if (stamp == ownedStamp) return;
            // Stored before parsing, so a malformed file is not reparsed until its time changes. A
            // parse error leaves the previous set in place.
            ownedStamp = stamp;
            JsonObject o = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
            ArrayList<String> ids = new ArrayList<>();
            // A wrong version or a missing moves array yields an empty list and so clears the set.
            if (o.has("version") && o.get("version").getAsInt() == 1 && o.has("moves")) {
                for (JsonElement e : o.getAsJsonArray("moves")) ids.add(e.getAsString());
            }
            setOwned(ids);
        } catch (Exception e) {
            System.err.println("[VORDA Nexus] vorda-owned.json: " + e);
        }
    }

    private static JsonObject read(String path) throws Exception {
        try (InputStream in = Dances.class.getResourceAsStream("/assets/vorda_nexus/dances/" + path)) {
            // A missing resource becomes an exception, so load logs it and skips the whole
            // catalog.
            if (in == null) throw new IllegalStateException("missing dances/" + path);
            return JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
        }
    }

    private static String str(JsonObject o, String k, String def) {
        // An explicit JSON null counts as absent and yields the default.
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : def;
    }

    /** Called from {@link KeyedMoves#load}, after hands. */
    static void load(KeyedMoves.Adder add, Map<String, KeyedMoves.Info> info) {
        try {
            JsonObject cat = read("catalog.json");
            // one pass over the shards, then resolve by animation name
            HashMap<String, JsonObject> anims = new HashMap<>();
            for (JsonElement f : cat.getAsJsonArray("files")) {
                JsonObject file = read(f.getAsString());
                for (Map.Entry<String, JsonElement> a : file.getAsJsonObject("animations").entrySet()) {
                    anims.put(a.getKey(), a.getValue().getAsJsonObject());
                }
            }
            for (JsonElement el : cat.getAsJsonArray("moves")) {
                JsonObject m = el.getAsJsonObject();
                String id = m.get("id").getAsString();
                // Dances never replace an existing id: a repeat keeps the first entry, and a
                // hand-mapped move wins over a dance.
                if (!validId(id) || ALL.containsKey(id) || Moves.has(id)) {
                    System.err.println("[VORDA Nexus] dance id skipped: " + id);
                    continue;
                }
                String link = str(m, "animation", "animation.vorda." + id);
                JsonObject a = anims.get(link);
                if (a == null) { System.err.println("[VORDA Nexus] no animation " + link); continue; }
                boolean dance = "dance".equals(str(m, "kind", "dance"));
                KeyedMoves.Fx fx = m.has("fx") ? KeyedMoves.fx(m.getAsJsonObject("fx")) : null;
                Entry e = new Entry(id, m.get("name").getAsString(), str(m, "en", id), dance,
                        str(m, "sub", "party"), str(m, "rarity", "common"),
                        m.has("price") ? m.get("price").getAsInt() : 0,
                        str(m, "set", ""), str(m, "prop", null), fx, link);
                // An exception anywhere in this loop ends it; dances added before it stay loaded.
                ANIMS.put(id, Anim.parse(a));
                ALL.put(id, e);
                add.add(dance, e.group(), e.rarity(), id, e.name());
                info.put(id, new KeyedMoves.Info(id, dance, e.prop(), fx));
            }
        } catch (Exception ex) {
            // Hands still play if the catalog is broken.
            System.err.println("[VORDA Nexus] dances: " + ex);
        }
    }
}
