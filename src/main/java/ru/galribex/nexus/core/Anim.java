/*
 * Parses a JSON bone-keyframe animation into up to eleven per-channel tracks and samples them into
 * a Pose at a given time. parse maps each bone name and kind to a channel through bone, builds a
 * Track for it, and takes the length from animation_length or else from the latest key time.
 * sample wraps or clamps the time, reads every channel through value, then folds the waist and
 * root channels into the pose's root fields and counter-rotates the legs. Each track segment is
 * held (step), eased linearly or interpolated as a Catmull-Rom curve.
 */
package ru.galribex.nexus.core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** An executable model-format animation. */
public final class Anim {
    /**
     * Channels 0 to 5 are head, body, right arm, left arm, right leg and left leg, in the same
     * order as the pose's part triples; CHANNELS sizes every track array.
     */
    static final int ROOT = 6, ROOT_POS = 7, WAIST = 8, ITEM_R = 9, ITEM_L = 10, CHANNELS = 11;
    /**
     * Degrees-to-radians factor that parse applies to every rotation channel.
     */
    private static final float DEG = (float) Math.PI / 180f;
    public final boolean loop;
    public final float length;
    /**
     * A null slot means the bone never appeared, and value then reports zeros for it.
     */
    private final Track[] tracks = new Track[CHANNELS];

    private Anim(boolean loop, float length) { this.loop = loop; this.length = length; }

    /**
     * Lowercases with Locale.ROOT and strips underscores, so "Right_Arm" and "rightarm" both give
     * channel 2. A position block counts only for root (ROOT_POS); any other name or kind gives
     * -1, which parse skips.
     */
    static int bone(String raw, boolean position) {
        String n = raw.toLowerCase(Locale.ROOT).replace("_", "");
        if (position) return n.equals("root") ? ROOT_POS : -1;
        return switch (n) {
            case "head" -> 0;
            case "body", "torso" -> 1;
            case "rightarm" -> 2;
            case "leftarm" -> 3;
            case "rightleg" -> 4;
            case "leftleg" -> 5;
            case "root" -> ROOT;
            case "waist" -> WAIST;
            case "rightitem" -> ITEM_R;
            case "leftitem" -> ITEM_L;
            default -> -1;
        };
    }

    public static Anim parse(JsonObject json) {
        // A JSON boolean is used as is, and any other primitive counts only when its string form
        // is "true"; a missing key means no loop.
        boolean loop = json.has("loop")
            && (json.get("loop").isJsonPrimitive() && json.get("loop").getAsJsonPrimitive().isBoolean()
            ? json.get("loop").getAsBoolean() : "true".equals(json.get("loop").getAsString()));
        float declared = json.has("animation_length") ? json.get("animation_length").getAsFloat() : 0f;
        Track[] tracks = new Track[CHANNELS];
        float last = 0f;
        // "body" and "torso" share channel 1, so when both appear, the track parsed second
        // replaces the first.
        if (json.has("bones")) for (var entry : json.getAsJsonObject("bones").entrySet()) {
            JsonObject bone = entry.getValue().getAsJsonObject();
            for (String kind : new String[] {"rotation", "position"}) if (bone.has(kind)) {
                int ch = bone(entry.getKey(), kind.equals("position"));
                if (ch >= 0) {
                    // Root position values are kept unscaled, while every rotation is converted
                    // from degrees.
                    Track t = Track.parse(bone.get(kind), ch == ROOT_POS ? 1f : DEG);
                    tracks[ch] = t;
                    last = Math.max(last, t.end());
                }
            }
        }
        // With no animation_length and tracks ending at 0.5 and 1.25, the length becomes 1.25.
        Anim anim = new Anim(loop, declared > 0f ? declared : last);
        System.arraycopy(tracks, 0, anim.tracks, 0, CHANNELS);
        return anim;
    }

    public float duration() { return length; }

    public Pose sample(float time) {
        // Wraps negative times too: with length 2, time -0.5 gives (-0.5 % 2 + 2) % 2 = 1.5.
        if (loop && length > 0f) time = (time % length + length) % length;
        // Only changes non-looping times, so with length 2 a time of 3 samples at 2 and -1 samples
        // at 0.
        time = Math.max(0f, Math.min(length, time));
        Pose p = new Pose();
        float[] v = new float[3];
        // Part k fills parts[3k..3k+2] with its X, Y and Z angles.
        for (int part = 0; part < 6; part++) {
            value(part, time, v);
            p.parts[part * 3] = v[0];
            p.parts[part * 3 + 1] = v[1];
            p.parts[part * 3 + 2] = v[2];
        }
        float[] root = new float[3], waist = new float[3], pos = new float[3];
        value(ROOT, time, root);
        value(WAIST, time, waist);
        value(ROOT_POS, time, pos);
        // The waist bend is folded into the root rotation; the legs get the
        // opposite X/Z rotation so the feet stay planted.
        p.rootX = root[0] + waist[0];
        p.rootY = root[1];
        p.rootZ = root[2] + waist[2];
        // Indices 12 and 14 are the right leg's X and Z (part 4), and 15 and 17 are the left leg's
        // (part 5).
        p.parts[12] -= waist[0];
        p.parts[14] -= waist[2];
        p.parts[15] -= waist[0];
        p.parts[17] -= waist[2];
        // The root position's Y becomes lift and its X/Z become horizontal shifts, in the units
        // the file stores.
        p.lift = pos[1];
        p.shiftX = pos[0];
        p.shiftZ = pos[2];
        // Item channels are written only when a track exists, so an absent item leaves the Pose's
        // own item values as they were.
        if (tracks[ITEM_R] != null) { value(ITEM_R, time, v); System.arraycopy(v, 0, p.item, 0, 3); }
        if (tracks[ITEM_L] != null) { value(ITEM_L, time, v); System.arraycopy(v, 0, p.item, 3, 3); }
        return p;
    }

    /**
     * Passes the loop length so Catmull-Rom segments can take neighbours across the wrap; -1 marks
     * a non-looping clip.
     */
    private void value(int ch, float t, float[] out) {
        Track tr = tracks[ch];
        if (tr == null) { out[0] = out[1] = out[2] = 0f; return; }
        tr.sample(t, loop ? length : -1f, out);
    }

    /**
     * pre and post hold the value arriving at and leaving each key, so a key can jump. lerp[i]
     * picks the mode for the segment leaving key i, and easing[i] shapes the segment arriving at
     * key i.
     */
    static final class Track {
        final float[] times;
        final float[][] pre, post;
        final String[] lerp, easing;
        private Track(int n) {
            times = new float[n]; pre = new float[n][]; post = new float[n][];
            lerp = new String[n]; easing = new String[n];
        }

        float end() { return times.length == 0 ? 0f : times[times.length - 1]; }

        /**
         * A JSON object that is not itself a vector is a map from time strings to keys; anything
         * else becomes a single constant key at time 0.
         */
        static Track parse(JsonElement e, float scale) {
            if (e.isJsonObject() && !isVector(e)) {
                ArrayList<Map.Entry<String, JsonElement>> keys = new ArrayList<>(e.getAsJsonObject().entrySet());
                // Sorts the time strings numerically, so "10" comes after "2"; a key that is not a
                // number makes Float.parseFloat throw out of parse.
                keys.sort((a, b) -> Float.compare(Float.parseFloat(a.getKey()), Float.parseFloat(b.getKey())));
                Track t = new Track(keys.size());
                for (int i = 0; i < keys.size(); i++) {
                    t.times[i] = Float.parseFloat(keys.get(i).getKey());
                    JsonElement k = keys.get(i).getValue();
                    if (k.isJsonObject() && !isVector(k)) {
                        JsonObject o = k.getAsJsonObject();
                        // post falls back to pre and then to zeros, and pre falls back to post, so
                        // a key with only "pre" holds that value on both sides.
                        float[] post = o.has("post") ? vec(o.get("post"), scale)
                            : o.has("pre") ? vec(o.get("pre"), scale) : new float[3];
                        t.post[i] = post;
                        t.pre[i] = o.has("pre") ? vec(o.get("pre"), scale) : post;
                        t.lerp[i] = o.has("lerp_mode") ? o.get("lerp_mode").getAsString() : "linear";
                        // A null easing is linear in Easing.apply.
                        t.easing[i] = o.has("easing") ? o.get("easing").getAsString() : null;
                    } else {
                        // A bare number or array key holds one value on both sides, with no
                        // easing.
                        t.pre[i] = t.post[i] = vec(k, scale);
                        t.lerp[i] = "linear";
                    }
                }
                return t;
            }
            Track t = new Track(1);
            t.times[0] = 0f;
            t.pre[0] = t.post[0] = vec(e, scale);
            t.lerp[0] = "linear";
            return t;
        }

        private static boolean isVector(JsonElement e) {
            return e.isJsonArray() || e.isJsonPrimitive();
        }

        /**
         * A single number fills all three axes; an array shorter than three leaves the missing
         * axes at 0; an object recurses into its post, or else pre, value.
         */
        private static float[] vec(JsonElement e, float scale) {
            float[] v = new float[3];
            if (e.isJsonPrimitive()) { float n = num(e) * scale; v[2] = v[1] = v[0] = n; }
            else if (e.isJsonObject()) { JsonObject o = e.getAsJsonObject(); return vec(o.has("post") ? o.get("post") : o.get("pre"), scale); }
            else { JsonArray a = e.getAsJsonArray(); for (int i = 0; i < 3 && i < a.size(); i++) v[i] = num(a.get(i)) * scale; }
            return v;
        }

        private static float num(JsonElement e) {
            // Any element Gson cannot read as a float becomes 0 instead of failing the whole
            // parse.
            try { return e.getAsFloat(); } catch (RuntimeException ex) { return 0f; }
        }

        void sample(float t, float loopLength, float[] out) {
            int n = times.length;
            // An empty keyframe object gives no keys; it poses like a missing track.
            if (n == 0) { out[0] = out[1] = out[2] = 0f; return; }
            if (n == 1) { copy(post[0], out); return; }
            // Before the first key the arriving (pre) value holds; at or after the last key the
            // leaving (post) value holds.
            if (t < times[0]) { copy(pre[0], out); return; }
            if (t >= times[n - 1]) { copy(post[n - 1], out); return; }
            int i = 0;
            while (i < n - 2 && times[i + 1] <= t) i++;
            float t0 = times[i], t1 = times[i + 1];
            // The floor prevents a division by zero when two keys share a time.
            float u = (t - t0) / Math.max(1e-5f, t1 - t0);
            float[] prev = post[i], next = pre[i + 1];
            if ("step".equals(lerp[i])) { copy(prev, out); return; }
            // Catmull-Rom applies if either end of the segment asks for it.
            boolean smooth = "catmullrom".equals(lerp[i]) || "catmullrom".equals(lerp[i + 1]);
            if (smooth) {
                // The outer control points come from the neighbouring keys. At either end of a
                // looping track with three or more keys, they come from the far side of the loop
                // (post[n-2] or pre[1]); otherwise the endpoint is repeated.
                float[] before = i > 0 ? post[i - 1] : loopLength > 0f && n > 2 ? post[n - 2] : prev;
                float[] after = i + 2 < n ? pre[i + 2] : loopLength > 0f && n > 2 ? pre[1] : next;
                for (int c = 0; c < 3; c++) out[c] = catmull(before[c], prev[c], next[c], after[c], u);
                return;
            }
            // Eases by the arriving key's curve and then interpolates: from 0 to 10 at u = 0.5
            // with easeInQuad, k is 0.25 and the result is 2.5.
            float k = Easing.apply(easing[i + 1], u);
            for (int c = 0; c < 3; c++) out[c] = prev[c] + (next[c] - prev[c]) * k;
        }

        private static void copy(float[] from, float[] to) { to[0] = from[0]; to[1] = from[1]; to[2] = from[2]; }

        /**
         * Uniform Catmull-Rom: u = 0 returns p1 and u = 1 returns p2, with tangents taken from p0
         * and p3.
         */
        private static float catmull(float p0, float p1, float p2, float p3, float u) {
            float u2 = u * u, u3 = u2 * u;
            return 0.5f * (2f * p1 + (-p0 + p2) * u + (2f * p0 - 5f * p1 + 4f * p2 - p3) * u2
                + (-p0 + 3f * p1 - 3f * p2 + p3) * u3);
        }
    }

    static final class Easing {
        private Easing() {}
        /**
         * Maps progress x in [0,1] to an eased fraction; null and unknown names stay linear, and
         * "step" gives 0 until x reaches 1. The Back and Elastic curves overshoot outside [0,1].
         */
        static float apply(String name, float x) {
            if (name == null) return x;
            final double c1 = 1.70158, c3 = c1 + 1, c4 = 2 * Math.PI / 3;
            double r = switch (name) {
                case "easeInSine" -> 1 - Math.cos(x * Math.PI / 2);
                case "easeOutSine" -> Math.sin(x * Math.PI / 2);
                case "easeInOutSine" -> -(Math.cos(Math.PI * x) - 1) / 2;
                case "easeInQuad" -> x * x;
                case "easeOutQuad" -> 1 - (1 - x) * (1 - x);
                case "easeInOutQuad" -> x < 0.5 ? 2 * x * x : 1 - Math.pow(-2 * x + 2, 2) / 2;
                case "easeInCubic" -> x * x * x;
                case "easeOutCubic" -> 1 - Math.pow(1 - x, 3);
                case "easeInOutCubic" -> x < 0.5 ? 4 * x * x * x : 1 - Math.pow(-2 * x + 2, 3) / 2;
                case "easeInQuart" -> Math.pow(x, 4);
                case "easeOutQuart" -> 1 - Math.pow(1 - x, 4);
                case "easeInOutQuart" -> x < 0.5 ? 8 * Math.pow(x, 4) : 1 - Math.pow(-2 * x + 2, 4) / 2;
                case "easeInExpo" -> x == 0 ? 0 : Math.pow(2, 10 * x - 10);
                case "easeOutExpo" -> x == 1 ? 1 : 1 - Math.pow(2, -10 * x);
                case "easeInBack" -> c3 * x * x * x - c1 * x * x;
                case "easeOutBack" -> 1 + c3 * Math.pow(x - 1, 3) + c1 * Math.pow(x - 1, 2);
                case "easeInOutBack" -> x < 0.5 ? Math.pow(2 * x, 2) * ((c1 * 1.525 + 1) * 2 * x - c1 * 1.525) / 2
                    : (Math.pow(2 * x - 2, 2) * ((c1 * 1.525 + 1) * (x * 2 - 2) + c1 * 1.525) + 2) / 2;
                case "easeOutElastic" -> x == 0 ? 0 : x == 1 ? 1 : Math.pow(2, -10 * x) * Math.sin((x * 10 - 0.75) * c4) + 1;
                case "easeOutBounce" -> bounce(x);
                case "step" -> x < 1 ? 0 : 1;
                default -> x;
            };
            return (float) r;
        }
        /**
         * Four parabolic arcs split at 1/2.75, 2/2.75 and 2.5/2.75; the last arc reaches exactly 1
         * at x = 1.
         */
        private static double bounce(double x) {
            double n1 = 7.5625, d1 = 2.75;
            if (x < 1 / d1) return n1 * x * x;
            if (x < 2 / d1) return n1 * (x -= 1.5 / d1) * x + 0.75;
            if (x < 2.5 / d1) return n1 * (x -= 2.25 / d1) * x + 0.9375;
            return n1 * (x -= 2.625 / d1) * x + 0.984375;
        }
    }

    /**
     * Position i names channel i, so "root.position" is index 7 (ROOT_POS).
     */
    static List<String> channelNames() {
        return List.of("head", "body", "rightArm", "leftArm", "rightLeg", "leftLeg", "root", "root.position", "waist", "rightItem", "leftItem");
    }
}
