package ru.galribex.nexus;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.galribex.nexus.core.Moves;

/**
 * The wardrobe catalogue: tabs, items, voxel models, aura sprite shapes and the thumbnail atlas,
 * read once from assets/vorda_nexus/cosmetics/catalog.json on a background thread. Emote and
 * dance cards are made from {@link Moves}.
 */
public final class NexusCosmetics {
    private NexusCosmetics() {}

    /** A wardrobe tab; subs are {id, label} filter pairs. A null kind lets every item of the slot in. */
    public record Tab(String id, String label, String slot, String kind, List<String[]> subs) {}

    /** One card. thumb is a cell of thumbs.png, -1 for none; aura is what NexusAuras.parse reads. */
    public record Item(String slot, String id, String name, String rarity, String kind, String sub, int thumb,
                       String prop, JsonObject aura) {}

    /** A voxel cosmetic. petMotion (walk, fly or float) and petSlow matter only on pets. */
    public static final class Model {
        Part[] parts;
        String petMotion;
        boolean petSlow;
    }

    /** The nodes and quads anchored to one bone: head, body, arm, leg or pet. */
    public static final class Part {
        String bone;
        Node[] nodes;
        Chunk[] chunks;
    }

    /**
     * A transform in pixels and radians plus its animation, filled by Gson from the catalogue's
     * node objects under these very names. A parent comes before its children; -1 is a root.
     */
    public static final class Node {
        float tx, ty, tz, rx, ry, rz, sx = 1, sy = 1, sz = 1, spinX, spinY, spinZ;
        char swingAxis;
        float swingBase, swingSpeed, swingPhase, swingAmp;
        float[] wing, bob, pulse;
        int parent = -1;
    }

    /**
     * The quads of one node in three sets: solid, translucent, emissive. A quad is 15 floats, four
     * corners then the normal, with one ARGB colour.
     */
    public static final class Chunk {
        int node;
        float[][] quads;
        int[][] colors;
    }

    /** Everything one load publishes; never changed afterwards. Maps are keyed "slot:id". */
    private record Catalog(int cell, int cols, int w, int h, List<String> shapes, List<Tab> tabs,
                           List<Item> items, Map<String, Item> byKey, Map<String, Model> models,
                           Set<String> generatedSkins, Map<String, Integer> capeFrames) {}

    private static final Catalog EMPTY = new Catalog(0, 0, 0, 0, List.of(), List.of(), List.of(),
            Map.of(), Map.of(), Set.of(), Map.of());
    private static final Gson GSON = new Gson();
    private static final AtomicBoolean STARTED = new AtomicBoolean();
    /** Swapped once from EMPTY to the loaded catalogue; a failed load leaves EMPTY. */
    private static volatile Catalog catalog = EMPTY;

    /** Starts the one load; later calls do nothing. */
    public static void loadAsync() {
        if (!STARTED.compareAndSet(false, true)) return;
        Thread thread = new Thread(NexusCosmetics::load, "VORDA Nexus cosmetics");
        thread.setDaemon(true);
        thread.start();
    }

    public static boolean ready() { return catalog != EMPTY; }

    public static List<Tab> tabs() { return catalog.tabs(); }

    public static List<Item> items() { return catalog.items(); }

    /** The item, or null for "none", an unknown id or before loading. */
    public static Item item(String slot, String id) { return catalog.byKey().get(slot + ":" + id); }

    /** The voxel model, or null for "none", an unknown id, an item without one or before loading. */
    public static Model model(String slot, String id) { return catalog.models().get(slot + ":" + id); }

    public static int thumbCell() { return catalog.cell(); }

    public static int thumbCols() { return catalog.cols(); }

    public static int thumbW() { return catalog.w(); }

    public static int thumbH() { return catalog.h(); }

    /** The cell of the named sprite in aura_shapes.png (8 columns), -1 when unknown. */
    public static int shape(String name) { return catalog.shapes().indexOf(name); }

    public static int shapeCount() { return catalog.shapes().size(); }

    /** Whether the skin is drawn from textures/cosmetics/skins/ rather than the legacy wardrobe. */
    public static boolean generatedSkin(String id) { return catalog.generatedSkins().contains(id); }

    /** 0: no cosmetic cape (legacy or vanilla); 1: a static 64x32 cape; N: a 64x(32·N) strip. */
    public static int capeFrames(String id) { return catalog.capeFrames().getOrDefault(id, 0); }

    private static void load() {
        try (InputStream in = NexusCosmetics.class.getResourceAsStream("/assets/vorda_nexus/cosmetics/catalog.json")) {
            if (in == null) throw new IllegalStateException("missing cosmetics/catalog.json");
            catalog = parse(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (Exception e) {
            // The wardrobe keeps saying it is loading, and the legacy hats and auras stay on.
            VordaNexus.LOG.warn("Cannot load the cosmetics catalogue", e);
        }
    }

    private static Catalog parse(JsonObject root) {
        JsonObject thumbs = root.getAsJsonObject("thumbs");
        List<String> shapes = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("shapes")) shapes.add(e.getAsString());

        List<Tab> tabs = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("tabs")) {
            JsonObject t = e.getAsJsonObject();
            List<String[]> subs = new ArrayList<>();
            if (t.has("subs")) for (JsonElement s : t.getAsJsonArray("subs")) {
                JsonArray pair = s.getAsJsonArray();
                subs.add(new String[]{pair.get(0).getAsString(), pair.get(1).getAsString()});
            }
            tabs.add(new Tab(str(t, "id"), str(t, "label"), str(t, "slot"), str(t, "kind"), List.copyOf(subs)));
        }

        // Plain maps, so that lookups with a null id answer "absent" instead of throwing.
        Map<String, Item> byKey = new LinkedHashMap<>();
        Map<String, Model> models = new HashMap<>();
        Set<String> generated = new HashSet<>();
        Map<String, Integer> frames = new HashMap<>();
        for (JsonElement e : root.getAsJsonArray("items")) {
            JsonObject o = e.getAsJsonObject();
            Item it = new Item(str(o, "slot"), str(o, "id"), str(o, "name"), str(o, "rarity"), str(o, "kind"),
                    str(o, "sub"), o.has("thumb") ? o.get("thumb").getAsInt() : -1, str(o, "prop"),
                    o.has("aura") ? o.getAsJsonObject("aura") : null);
            String key = it.slot() + ":" + it.id();
            byKey.put(key, it);
            if (o.has("model")) models.put(key, model(o.getAsJsonObject("model")));
            if (o.has("generated") && o.get("generated").getAsBoolean()) generated.add(it.id());
            if (o.has("frames")) frames.put(it.id(), o.get("frames").getAsInt());
        }
        // Every move but Idle is an emote card, in Moves' order; a dance's sub is its group.
        for (Moves.Move m : Moves.all()) {
            if (m.id().equals("Idle")) continue;
            byKey.put("emote:" + m.id(), new Item("emote", m.id(), m.name(), m.rarity(), m.dance() ? "dance" : "emote",
                    m.group(), -1, NexusPropLayer.has(m.id()) ? m.id() : null, null));
        }
        return new Catalog(thumbs.get("cell").getAsInt(), thumbs.get("cols").getAsInt(), thumbs.get("w").getAsInt(),
                thumbs.get("h").getAsInt(), List.copyOf(shapes), List.copyOf(tabs), List.copyOf(byKey.values()),
                byKey, models, generated, frames);
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    /**
     * A catalogue model: {"pet", "slow", "parts": [{"bone", "nodes": [Node...], "boxes": [{"node",
     * "from", "size", "color", "layer"}]}]}. Without nodes a part has one root node; a box sits on
     * node 0 and layer 0 (solid) unless it says otherwise, and becomes six quads.
     */
    private static Model model(JsonObject o) {
        Model m = new Model();
        m.petMotion = o.has("pet") ? o.get("pet").getAsString() : "walk";
        m.petSlow = o.has("slow") && o.get("slow").getAsBoolean();
        JsonArray parts = o.getAsJsonArray("parts");
        m.parts = new Part[parts.size()];
        for (int i = 0; i < m.parts.length; i++) {
            JsonObject p = parts.get(i).getAsJsonObject();
            Part part = new Part();
            part.bone = p.get("bone").getAsString();
            part.nodes = p.has("nodes") ? GSON.fromJson(p.get("nodes"), Node[].class) : new Node[]{new Node()};
            List<JsonObject> boxes = new ArrayList<>();
            for (JsonElement b : p.getAsJsonArray("boxes")) boxes.add(b.getAsJsonObject());
            List<Chunk> chunks = new ArrayList<>();
            for (int n = 0; n < part.nodes.length; n++) {
                Chunk c = new Chunk();
                c.node = n;
                c.quads = new float[3][];
                c.colors = new int[3][];
                boolean any = false;
                for (int layer = 0; layer < 3; layer++) {
                    List<JsonObject> set = new ArrayList<>();
                    for (JsonObject b : boxes) {
                        if (num(b, "node") == n && num(b, "layer") == layer) set.add(b);
                    }
                    c.quads[layer] = new float[set.size() * 6 * 15];
                    c.colors[layer] = new int[set.size() * 6];
                    for (int k = 0; k < set.size(); k++) box(set.get(k), c.quads[layer], c.colors[layer], k * 6);
                    any |= !set.isEmpty();
                }
                if (any) chunks.add(c);
            }
            part.chunks = chunks.toArray(new Chunk[0]);
            m.parts[i] = part;
        }
        return m;
    }

    private static int num(JsonObject o, String k) { return o.has(k) ? o.get(k).getAsInt() : 0; }

    /**
     * Writes a box's six faces from quad index at on: each face's corners wind counter-clockwise
     * seen from outside, with the outward normal. A face on axis a spans the next two axes u and v.
     */
    private static void box(JsonObject b, float[] q, int[] col, int at) {
        JsonArray from = b.getAsJsonArray("from"), size = b.getAsJsonArray("size");
        float[] lo = new float[3], hi = new float[3];
        for (int i = 0; i < 3; i++) {
            lo[i] = from.get(i).getAsFloat();
            hi[i] = lo[i] + size.get(i).getAsFloat();
        }
        String hex = b.get("color").getAsString();
        // "#RRGGBB" is opaque; "#AARRGGBB" carries its own alpha.
        int argb = (int) Long.parseLong(hex.substring(1), 16) | (hex.length() == 7 ? 0xFF000000 : 0);
        for (int f = 0; f < 6; f++) {
            int a = f / 2, u = (a + 1) % 3, v = (a + 2) % 3, base = (at + f) * 15;
            boolean high = f % 2 == 1;
            for (int k = 0; k < 4; k++) {
                // (u,v) corners: (0,0) (1,0) (1,1) (0,1) on the high face, reversed on the low one.
                boolean pu = high ? k == 1 || k == 2 : k >= 2;
                boolean pv = high ? k >= 2 : k == 1 || k == 2;
                q[base + k * 3 + a] = high ? hi[a] : lo[a];
                q[base + k * 3 + u] = pu ? hi[u] : lo[u];
                q[base + k * 3 + v] = pv ? hi[v] : lo[v];
            }
            q[base + 12 + a] = high ? 1 : -1;
            col[at + f] = argb;
        }
    }
}
