/*
 * Reads the bundled moves.json. Each move is announced through the caller's Adder, turned into a
 * Clip of timed Poses stored in Clips, and recorded as an Info with its optional prop and effect.
 * After that, with or without moves.json, Dances.load runs with the same Adder and the INFO map,
 * so catalog dances join the same lookup after the keyframed moves. get and all read that shared
 * map in insertion order.
 */
package ru.galribex.nexus.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keyframed moves loaded from the bundled moves.json, followed by the dances
 * from the dance catalog.
 */
public final class KeyedMoves {
    private KeyedMoves() {}

    /** Extra effect attached to a move. */
    public record Fx(String type, float[] at, float from, float to, int color) {}

    public record Info(String id, boolean dance, String prop, Fx fx) {}

    /**
     * Called once per registered move, in load order, with its kind flag, group, rarity, id and
     * display name.
     */
    interface Adder {
        void add(boolean dance, String group, String rarity, String id, String name);
    }

    /**
     * Insertion order is kept, so all() lists keyframed moves first and catalog dances after them.
     */
    private static final Map<String, Info> INFO = new LinkedHashMap<>();

    public static Info get(String id) { return id == null ? null : INFO.get(id); }

    public static Collection<Info> all() { return INFO.values(); }

    static void load(Adder add) {
        try (InputStream in = KeyedMoves.class.getResourceAsStream("/assets/vorda_nexus/moves.json")) {
            // Returning here still runs the finally block, so dances load even when moves.json is
            // absent.
            if (in == null) return; // no keyframed moves bundled
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8))
                    .getAsJsonObject();
            for (JsonElement e : root.getAsJsonArray("moves")) {
                JsonObject m = e.getAsJsonObject();
                String id = m.get("id").getAsString();
                // A missing required field throws, which ends the loop; moves already added stay
                // registered.
                boolean dance = "dance".equals(m.get("kind").getAsString());
                // The Adder is called before the keys are parsed, so a move whose keys fail has
                // already been announced but gets no clip or Info.
                add.add(dance, m.get("sub").getAsString(), m.get("rarity").getAsString(),
                        id, m.get("name").getAsString());
                Clip clip = new Clip(m.has("loop") && m.get("loop").getAsBoolean());
                for (JsonElement k : m.getAsJsonArray("keys")) {
                    JsonArray key = k.getAsJsonArray();
                    // Each key is a pair [time, pose object], for example [0.5, {"ra": [-1.2, 0,
                    // 0]}].
                    clip.key(key.get(0).getAsFloat(), pose(key.get(1).getAsJsonObject()));
                }
                Clips.put(id, clip);
                INFO.put(id, new Info(
                        id, dance,
                        m.has("prop") ? m.get("prop").getAsString() : null,
                        m.has("fx") ? fx(m.getAsJsonObject("fx")) : null));
            }
        } catch (Exception ex) {
            // A broken manifest must not take the rest of the moves down with it.
            System.err.println("[VORDA Nexus] moves.json: " + ex);
        } finally {
            // Dances live in their own manifest, loaded with or without moves.json.
            Dances.load(add, INFO);
        }
    }

    /**
     * Callers read a[0] to a[2], so an array shorter than they need throws.
     */
    private static float[] v(JsonObject o, String k) {
        JsonArray a = o.getAsJsonArray(k);
        float[] out = new float[a.size()];
        for (int i = 0; i < out.length; i++) out[i] = a.get(i).getAsFloat();
        return out;
    }

    /** Builds a pose from a keyframe object; all values are absolute overrides. */
    static Pose pose(JsonObject o) {
        // Fields that are absent stay NaN, meaning unset. Fields apply in this order, so a key
        // with both "arms" and "ra" ends with the right arm taken from "ra".
        Pose p = new Pose();
        if (o.has("arms")) { float[] a = v(o, "arms"); p.arms(a[0], a[1], a[2]); }
        if (o.has("legs")) { float[] a = v(o, "legs"); p.legs(a[0], a[1], a[2]); }
        if (o.has("h")) { float[] a = v(o, "h"); p.head(a[0], a[1], a[2]); }
        if (o.has("b")) { float[] a = v(o, "b"); p.body(a[0], a[1], a[2]); }
        if (o.has("ra")) { float[] a = v(o, "ra"); p.rightArm(a[0], a[1], a[2]); }
        if (o.has("la")) { float[] a = v(o, "la"); p.leftArm(a[0], a[1], a[2]); }
        if (o.has("rl")) { float[] a = v(o, "rl"); p.rightLeg(a[0], a[1], a[2]); }
        if (o.has("ll")) { float[] a = v(o, "ll"); p.leftLeg(a[0], a[1], a[2]); }
        // lean sets plantFeet, but a later flip or roll in the same key overwrites the root angle
        // and clears it.
        if (o.has("lean")) { float[] a = v(o, "lean"); p.lean(a[0], a[1]); }
        if (o.has("flip")) p.flip(o.get("flip").getAsFloat());
        if (o.has("roll")) p.roll(o.get("roll").getAsFloat());
        if (o.has("spin")) p.spin(o.get("spin").getAsFloat());
        if (o.has("up")) p.up(o.get("up").getAsFloat());
        return p;
    }

    static Fx fx(JsonObject o) {
        float[] at = o.has("at") ? v(o, "at") : new float[0];
        // Used whenever "color" is absent or cannot be parsed.
        int color = 0xB685FF;
        if (o.has("color")) {
            // The first character is dropped, so "#FF00AA" gives 0xFF00AA. Bad hex, or an empty
            // string, keeps the default.
            try { color = Integer.parseInt(o.get("color").getAsString().substring(1), 16); }
            catch (NumberFormatException | StringIndexOutOfBoundsException ignored) {}
        }
        // "type" is required; missing "from" and "to" fall back to 0 and 1e9.
        return new Fx(o.get("type").getAsString(), at,
                o.has("from") ? o.get("from").getAsFloat() : 0f,
                o.has("to") ? o.get("to").getAsFloat() : 1e9f,
                color);
    }
}
