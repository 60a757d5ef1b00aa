/*
 * Turns a parsed aura description into the list of sprites to draw at one moment. parse() reads
 * the JSON once into an Aura record, and sprites() then takes that record and a time t. For each
 * sprite index, sprites() asks law() for an offset, scale, alpha and optional colour index under
 * the aura's named effect. Randomness comes only from rnd(), a hash of the sprite index and a
 * salt, so the same aura and t give the same list. On top of the law output, sprites() adds glow
 * copies, trail copies sampled at slightly earlier times, and a flattened halo.
 */
package ru.galribex.nexus;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/** Эффекты аур: каждый закон движения возвращает {dx,dy,dz,scale,alpha,color|-1} для спрайта.
 *  Расчёт детерминирован по времени. */
public final class NexusAuras {
    private NexusAuras() {}

    /** Один спрайт: смещение, размер, прозрачность, цвет, форма и растяжение по осям. */
    public record Sprite(float x, float y, float z, float size, float alpha, int color, int shape,
                         float stretchX, float stretchY) {}
    /** Распарсенная аура: эффект, спрайт, цвета (уже в int), число спрайтов и флаги. */
    public record Aura(String effect, String sprite, int[] colors, int count, boolean slow, boolean jitter,
                       boolean wobble, boolean big, boolean tilt, boolean ring) {}

    private static final float TAU = (float) (Math.PI * 2);

    /**
     * Keys "e", "s" and "c" are required. "n" defaults to 24 and each missing flag to false.
     * sprites() needs at least one colour, because it takes colour indices modulo colors.length.
     */
    public static Aura parse(JsonObject obj) {
        // A null object yields a null aura rather than an exception, so callers must check the
        // result before passing it to sprites().
        if (obj == null) return null;
        JsonArray cols = obj.getAsJsonArray("c");
        int[] c = new int[cols.size()];
        for (int i = 0; i < c.length; i++)
            c[i] = Integer.parseInt(cols.get(i).getAsString().substring(1, 7), 16);
        return new Aura(obj.get("e").getAsString(), obj.get("s").getAsString(), c,
                obj.has("n") ? obj.get("n").getAsInt() : 24,
                flag(obj, "slow"), flag(obj, "jitter"), flag(obj, "wobble"),
                flag(obj, "big"), flag(obj, "tilt"), flag(obj, "ring"));
    }

    private static boolean flag(JsonObject o, String k) { return o.has(k) && o.get(k).getAsBoolean(); }

    /**
     * Gives a pseudo-random value in [0,1) as the fractional part of a scaled sine of i and salt.
     * It has no state, so equal arguments always return equal values, which keeps every law
     * repeatable for a given t.
     */
    private static float rnd(int i, int salt) {
        double x = Math.sin(i * 127.1 + salt * 311.7) * 43758.5453;
        return (float) (x - Math.floor(x));
    }
    /**
     * Salt 0 is the sprite's main random value; laws pass other salts (1, 2, 3…) to get
     * independent values for the same sprite.
     */
    private static float rnd(int i) { return rnd(i, 0); }

    private static float sin(double a) { return (float) Math.sin(a); }
    private static float cos(double a) { return (float) Math.cos(a); }

    /** Закон движения спрайта i из n в момент t. */
    private static float[] law(Aura a, int i, int n, float t) {
        // colorIndex stays -1 unless a law picks a colour index; sprites() then colours by sprite
        // index.
        float s = 0, alpha = -1, dx = 0, dy = 0, dz = 0, colorIndex = -1;
        // Only effect names listed here get their own law; any other name falls to the default
        // rising-particle law below. Most cyclic laws build a phase k in [0,1) from t plus either
        // i/n or rnd(i), so sprites are spread along the cycle instead of moving in step.
        switch (a.effect()) {
            case "spiral" -> {
                // With n=24, i=6 and t=0, k is 0.25, so dy is -16+9=-7, the scale is 0.9 and alpha
                // is sin(π/4)≈0.71. Sprites fade in at the bottom of the climb and fade out at the
                // top.
                float k = (t * 0.22f + (float) i / n) % 1f;
                float ang = k * TAU * 2 + i * .5f;
                dx = cos(ang) * 10; dy = -16 + k * 36; dz = sin(ang) * 10;
                s = 1 - k * .4f; alpha = sin(k * Math.PI);
            }
            case "orbit" -> {
                float ang = t * 1.1f + (float) i / n * TAU;
                dx = cos(ang) * 13; dy = 2 + (a.tilt() ? sin(ang * 2) * 4 : 0); dz = sin(ang) * 13;
                s = 1; alpha = .75f + sin(t * 4 + i) * .25f;
            }
            case "fall" -> {
                float k = (t * (a.slow() ? .1f : .16f) + rnd(i)) % 1f;
                dx = (rnd(i, 1) - .5f) * 30 + sin(t * 1.6 + i) * 2.5f;
                dy = 24 - k * 42; dz = (rnd(i, 2) - .5f) * 24 + cos(t * 1.3 + i) * 2;
                // Alpha ramps over the first and last sixth of the fall and stays at 1 between
                // k≈0.17 and k≈0.83.
                s = .8f + rnd(i, 3) * .5f; alpha = Math.min(1, Math.min(k * 6, (1 - k) * 6));
            }
            case "vortex" -> {
                float k = (t * .14f + rnd(i)) % 1f;
                float ang = t * 2.2f + i * 1.7f;
                float r = 7 + rnd(i, 1) * 7;
                dx = cos(ang) * r; dy = -16 + k * 38; dz = sin(ang) * r;
                s = .9f; alpha = sin(k * Math.PI);
            }
            case "orbitRise" -> {
                float k = (t * .2f + (float) i / n) % 1f;
                float ang = t * .8f + i * 2.39f;
                dx = cos(ang) * 11; dy = -6 + k * 28; dz = sin(ang) * 11;
                s = 1.1f; alpha = sin(k * Math.PI);
            }
            case "inward" -> {
                float k = (t * .35f + rnd(i)) % 1f;
                // The radius shrinks from 20 to 0 as k runs to 1, pulling each sprite to the
                // centre while it turns.
                float ang = k * 5 + i, r = 20 * (1 - k);
                dx = cos(ang) * r; dy = -10 + rnd(i, 1) * 28 - k * 4; dz = sin(ang) * r;
                s = 1 - k * .6f; alpha = Math.min(1, k * 4) * (1 - k * .5f);
            }
            case "swarm" -> {
                dx = sin(t * .5 * (.6 + rnd(i)) + i) * 14;
                dy = cos(t * .4 * (.6 + rnd(i, 1)) + i * 2) * 13 + 2;
                dz = sin(t * .45 * (.6 + rnd(i, 2)) + i * 3) * 12;
                s = a.big() ? 1.4f : .8f; alpha = Math.max(.15f, sin(t * 3 + i * 1.7));
            }
            case "flash" -> {
                // Time is split into slots of 1/2.4; each new slot re-rolls whether the sprite
                // shows and where it appears. For t=1 and i=0, slot is 2 and k is 0.4, so a
                // visible flash has alpha 0.6 and fades out until the slot ends.
                int slot = (int) Math.floor(t * 2.4 + i * .37);
                float k = (t * 2.4f + i * .37f) % 1f;
                boolean on = rnd(slot, i) > .45f;
                float ang = rnd(slot, i + 9) * TAU;
                dx = cos(ang) * 11; dy = -8 + rnd(slot, i + 3) * 24; dz = sin(ang) * 11;
                s = 2.2f; alpha = on ? (1 - k) : 0;
            }
            case "halo" -> {
                float ang = t * .9f + (float) i / n * TAU;
                dx = cos(ang) * 6; dy = 20 + sin(t * 3 + i) * .6f; dz = sin(ang) * 6;
                s = .7f; alpha = .7f + sin(t * 5 + i) * .3f;
            }
            case "cloudRain" -> {
                float k = (t * .9f + rnd(i)) % 1f;
                dx = (rnd(i, 1) - .5f) * 12; dy = 22 - k * 38; dz = (rnd(i, 2) - .5f) * 8;
                s = .8f; alpha = k < .95f ? 1f : 0;
            }
            case "arc" -> {
                int nc = a.colors().length;
                // Sprites are split into one band per colour, each band a half circle with a
                // smaller radius. With n=24 and three colours, m is 8; sprite 7 lies in band 1 at
                // radius 14.5, and its angle steps through j/8 of π while drifting with t.
                int band = i % nc, j = i / nc, m = (int) Math.ceil((float) n / nc);
                float ang = (float) (Math.PI * ((j + t * .5f) % m) / m);
                float r = 16 - band * 1.5f;
                dx = cos(ang) * r; dy = 2 + sin(ang) * r; dz = -6;
                // colorIndex=band gives each band its own colour.
                s = 1.1f; alpha = .85f; colorIndex = band;
            }
            case "fountain" -> {
                float k = (t * .45f + rnd(i)) % 1f;
                float ang = rnd(i, 1) * TAU;
                float v = 6 + rnd(i, 2) * 4;
                // The height follows a parabola that peaks near k≈0.53 at about -3.5 and ends at
                // -12, while the horizontal spread grows with k.
                dx = cos(ang) * v * k * 1.6f; dy = -14 + 40 * k - 38 * k * k; dz = sin(ang) * v * k * 1.6f;
                s = 1; alpha = Math.min(1, (1 - k) * 4);
            }
            case "columns" -> {
                int col = i % 10;
                float ang = col / 10f * TAU;
                float k = (t * .35f + rnd(i)) % 1f;
                dx = cos(ang) * 13; dy = 20 - k * 38; dz = sin(ang) * 13;
                // Ten fixed columns share the sprites by i%10. Alpha drops to 40% when a roll
                // re-taken six times per unit of t comes out at 0.2 or below, which makes the
                // columns flicker.
                s = .9f; alpha = (1 - k) * (rnd((int) Math.floor(t * 6), i) > .2f ? 1f : .4f);
            }
            case "comet" -> {
                float k = (t * .3f + (float) i / n) % 1f;
                float ang = rnd(i) * TAU;
                dx = cos(ang) * 20 - k * 30 + 15; dy = 26 - k * 30; dz = sin(ang) * 8;
                s = 1.4f; alpha = sin(k * Math.PI);
            }
            case "disk" -> {
                int arm = i % 3;
                float r = 3 + rnd(i) * 13;
                // The angle grows with the radius, so each of the three arms curls into a spiral.
                float ang = arm * (TAU / 3) + r * .35f + t * .5f;
                dx = cos(ang) * r; dy = -14 + sin(t + i) * .4f; dz = sin(ang) * r;
                s = .6f + rnd(i, 1) * .5f; alpha = .5f + sin(t * 3 + i) * .4f;
            }
            case "groundFire" -> { // огненное кольцо по полу
                float ang = (float) i / n * TAU + t * .3f;
                float k = (t * .9f + rnd(i)) % 1f;
                dx = cos(ang) * 11; dy = -15 + k * 6; dz = sin(ang) * 11;
                s = 1.1f - k * .6f; alpha = sin(k * Math.PI);
            }
            case "groundRing" -> {
                float ang = (float) i / n * TAU + t * .4f;
                dx = cos(ang) * 10.8f; dy = -15; dz = sin(ang) * 10.8f;
                s = 1; alpha = .85f;
            }
            case "moon" -> { // одна большая луна + спутники
                // Sprite 0 is the single large body at full alpha; the rest orbit as small
                // satellites that stay hidden while their sine is negative.
                if (i == 0) { float ang = t * .5f; dx = cos(ang) * 15; dy = 16; dz = sin(ang) * 15; s = 3.4f; alpha = 1; }
                else {
                    float ang = t * .5f + (float) i / n * TAU;
                    dx = cos(ang) * (10 + rnd(i) * 6); dy = 4 + rnd(i, 1) * 16; dz = sin(ang) * (10 + rnd(i) * 6);
                    s = .6f; alpha = Math.max(0, sin(t * 2 + i * 2));
                }
            }
            case "wind" -> { // спиральный вихрь
                float k = (t * .55f + rnd(i)) % 1f;
                float ang = rnd(i, 1) * TAU + k * 2.6f;
                float r = 10 + rnd(i, 2) * 6;
                dx = cos(ang) * r; dy = -12 + rnd(i, 3) * 28 + sin(k * Math.PI) * 2; dz = sin(ang) * r;
                s = .8f + rnd(i, 4) * .6f; alpha = sin(k * Math.PI) * .75f;
            }
            case "fireworks" -> { // волна салютов
                // Sprites form three groups by i%3, each a third of a cycle out of phase, and a
                // cycle lasts 1.6 units of t. The burst number changes every cycle, so each
                // group's centre and colour are re-rolled per burst. colorIndex is 0 to 4, and
                // sprites() wraps it modulo the colour count.
                int burst = (int) Math.floor(t / 1.6 + i % 3 / 3.0);
                float k = (t / 1.6f + i % 3 / 3f) % 1f;
                float cx = (rnd(burst, i % 3) - .5f) * 20, cy = 20 + rnd(burst, 5) * 6, cz = 0;
                float ang = rnd(i, burst) * TAU, el = (float) (rnd(i, burst + 1) * Math.PI - Math.PI / 2);
                float v = 9 * k;
                dx = cx + cos(ang) * cos(el) * v; dy = cy + sin(el) * v - k * k * 6; dz = cz + sin(ang) * cos(el) * v;
                s = 1; alpha = k < .15f ? 0 : 1 - k; colorIndex = (int) Math.floor(rnd(burst, i % 3) * 5);
            }
            case "embers" -> {
                float k = (t * .25f + rnd(i)) % 1f;
                // Odd indices rise from below, and even ones fall from above at a larger size.
                boolean up = i % 2 == 1;
                float ang = rnd(i, 1) * TAU, r = 5 + rnd(i, 2) * 9;
                dx = cos(ang) * r; dy = up ? -16 + k * 30 : 18 - k * 34; dz = sin(ang) * r;
                s = up ? .7f : 1.1f; alpha = sin(k * Math.PI);
            }
            case "doubleHelix" -> {
                // i/2 is integer division, so sprites 2j and 2j+1 share a phase and sit half a
                // turn apart on the two strands. For n=24 and i=5, the offset is 2/12≈0.17.
                // colorIndex i%2 gives each strand its own colour.
                float k = (t * .2f + i / 2 / (n / 2f)) % 1f;
                float ang = k * TAU * 3 + (i % 2) * (TAU / 2) + t;
                dx = cos(ang) * 9; dy = -16 + k * 36; dz = sin(ang) * 9;
                s = .9f; alpha = sin(k * Math.PI); colorIndex = i % 2;
            }
            case "pulse" -> {
                float k = (t * .3f + rnd(i)) % 1f;
                float ang = rnd(i, 1) * TAU, r = 6 + rnd(i, 2) * 10;
                dx = cos(ang) * r; dy = -15 + k * 14; dz = sin(ang) * r;
                s = .8f; alpha = sin(k * Math.PI) * .9f;
            }
            case "tornado" -> {
                float k = (t * .25f + rnd(i)) % 1f;
                float ang = t * 3 + i * 2.1f, r = 2 + k * 13;
                dx = cos(ang) * r; dy = -16 + k * 36; dz = sin(ang) * r;
                s = .6f + k; alpha = sin(k * Math.PI) * .8f;
            }
            case "groundSpikes" -> { // кольцо зубьев из пола
                float ang = (float) i / n * TAU;
                dx = cos(ang) * 12; dy = -14; dz = sin(ang) * 12;
                // The size pulses from 0.8 to 1.6, and the -i*0.6 term sends the pulse around the
                // ring.
                s = .8f + Math.max(0, sin(t * 2 - i * .6f)) * .8f; alpha = 1;
            }
            case "rays" -> { // маяк лучей
                // Radii step through 8, 11.5 and 15 by i%3, giving three rings of rays.
                float ang = (float) i / n * TAU + t * .12f, r = 8 + i % 3 * 3.5f;
                dx = cos(ang) * r; dy = 8; dz = sin(ang) * r;
                s = 1; alpha = .34f + .2f * sin(t * 1.4 + i * 1.7);
            }
            default -> {
                // The slow, wobble and jitter flags act here; of the other laws, only "fall" reads
                // slow. The "flame" sprite shrinks as it rises, and other sprites keep a random
                // size.
                float k = (t * (a.slow() ? .16f : .32f) + rnd(i)) % 1f;
                float ang = rnd(i, 1) * TAU, r = 4 + rnd(i, 2) * 7;
                dx = cos(ang) * r + (a.wobble() ? sin(t * 3 + i) * 1.5f : 0)
                        + (a.jitter() ? sin(t * 9 + i) * .8f : 0);
                dy = -16 + k * 32; dz = sin(ang) * r;
                s = a.sprite().equals("flame") ? (1.2f - k) : .7f + rnd(i, 3) * .5f;
                alpha = sin(k * Math.PI);
            }
        }
        // The colour index is returned as a float to fit the array; -1 means no index was chosen.
        return new float[]{dx, dy, dz, s, alpha, colorIndex};
    }

    /**
     * Base size by sprite name, with 1.6 for any name not listed. The big flag later multiplies it
     * by 1.3.
     */
    private static float size(String sprite) {
        return switch (sprite) {
            case "petal", "snow" -> 2.3f;
            case "note" -> 2.8f;
            case "flame" -> 2.8f;
            case "bolt" -> 4.5f;
            case "clover" -> 2.6f;      case "leaf" -> 2.4f;   case "butterfly" -> 3.2f;
            case "gem" -> 2.2f;         case "orb" -> 1.7f;    case "drop" -> 1.5f;
            case "star" -> 2.6f;        case "feather" -> 2.6f; case "bubble" -> 2.0f;
            case "heart" -> 2.6f;       case "rune" -> 2.4f;   case "skull" -> 2.8f;
            case "square" -> 1.2f;      case "glyph" -> 2.0f;  case "coin" -> 2.2f;
            case "crownIcon" -> 2.8f;   case "spark" -> 1.6f;  case "shard" -> 1.8f;
            case "puff" -> 3.4f;
            case "ray" -> 1.0f;         case "streak" -> 3.2f; case "dot" -> .8f;
            case "confetti" -> 1.3f;
            default -> 1.6f;
        };
    }

    /** Спрайты под световой блум. */
    private static final java.util.List<String> BRIGHT =
            java.util.List.of("flame", "star", "spark", "orb", "rune", "glyph", "bolt", "coin", "note", "square",
                    "ray", "streak", "dot");
    /**
     * Sprites whose alpha sprites() modulates between 0.3 and 1 over time.
     */
    private static final java.util.List<String> TWINKLE = java.util.List.of("star", "spark", "dot", "orb");
    private static final java.util.List<String> TRAILS = java.util.List.of("orbit", "spiral", "comet",
            "orbitRise", "doubleHelix", "vortex", "tornado", "inward", "halo", "disk");

    /** Все спрайты ауры на момент t, со следами для орбитальных эффектов. */
    public static List<Sprite> sprites(Aura a, float t, boolean glow) {
        List<Sprite> out = new ArrayList<>();
        // "shard" is drawn with the square shape and "gem" with the orb shape, while size() still
        // uses the original name.
        int shape = NexusCosmetics.shape("shard".equals(a.sprite()) ? "square"
                : "gem".equals(a.sprite()) ? "orb" : a.sprite());
        float base = size(a.sprite()) * (a.big() ? 1.3f : 1);
        boolean rays = a.effect().equals("rays");
        boolean streak = a.sprite().equals("streak");
        boolean bright = BRIGHT.contains(a.sprite());
        boolean trails = TRAILS.contains(a.effect());
        for (int i = 0; i < a.count(); i++) {
            float[] v = law(a, i, a.count(), t);
            // Each sprite gets a fixed size factor between 0.78 and 1.22 from salt 7, so sprites
            // differ in size without flickering.
            float s = v[3] * (.78f + rnd(i, 7) * .44f);
            float alpha = v[4] * (TWINKLE.contains(a.sprite()) ? .65f + .35f * sin(t * 6 + i * 2.3f) : 1);
            // Sprites that are nearly invisible are skipped whole, so they add no glow and no
            // trail copies either.
            if (alpha <= .01f) continue;
            // A law's colour index wins; otherwise the sprite index picks the colour. Both wrap
            // modulo the colour count, which is why parse needs at least one colour.
            int c = a.colors()[(int) (v[5] >= 0 ? v[5] : i) % a.colors().length];
            float sz = base * s;
            // The glow copy has no shape (-1), 2.6 times the size and 30% alpha, and goes into the
            // list before the sprite it belongs to.
            if (bright && glow && !rays) out.add(new Sprite(v[0], v[1], v[2], sz * 2.6f, alpha * .3f, c, -1, 1, 1));
            if (trails) for (int k = 0; k < 2; k++) { // мягкие следы
                // The two trail copies re-run the law at t-0.06 and t-0.12, with sizes of 0.75 and
                // 0.55 and alpha factors of 0.45 and 0.25. Their alpha is not twinkled and is
                // clamped at zero.
                float tt = t - .06f * (k + 1);
                float[] tv = law(a, i, a.count(), tt);
                out.add(new Sprite(tv[0], tv[1], tv[2], sz * (.75f - k * .2f),
                        Math.max(0, tv[4]) * (.45f - k * .2f), c, shape, 1, 1));
            }
            // Rays use a fixed size of 2, stretched 24 times along Y into thin beams; streak
            // sprites are stretched wide and flat instead.
            if (rays) out.add(new Sprite(v[0], v[1], v[2], 2f, alpha, c, shape, 1, 24));
            else if (streak) out.add(new Sprite(v[0], v[1], v[2], sz, alpha, c, shape, 2.2f, .22f));
            else out.add(new Sprite(v[0], v[1], v[2], sz, alpha, c, shape, 1, 1));
        }
        if (glow) // гало под аурой
            out.add(new Sprite(0, -15.6f, 0, 26, .22f + sin(t * 1.8) * .06f, a.colors()[0], -1, 1, .35f));
        if (rays && glow) // сияние над лучами
            out.add(new Sprite(0, 30, 0, 16 + sin(t * 1.3) * 1.2f, .75f, a.colors()[0], -1, 1, 1));
        return out;
    }
}
