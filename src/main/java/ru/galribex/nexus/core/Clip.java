/*
 * Stores timed poses as 22-value vectors and samples them with piecewise cubic Hermite
 * interpolation. Tangents are harmonic means of the neighbouring slopes, and are zero at the end
 * keys and at turning points, so values stay between adjacent keys. key must be called in
 * increasing time order; sample locates the segment, interpolates every channel and takes
 * plantFeet from the segment's start key.
 */
package ru.galribex.nexus.core;

import java.util.ArrayList;
import java.util.List;

/** Keyframed pose clip with monotone cubic Hermite interpolation. */
public final class Clip {
    // 18 part angles, root X/Y/Z and lift.
    private static final int CHANNELS = 22;
    /**
     * Parallel lists holding one entry per key.
     */
    private final List<Float> times = new ArrayList<>();
    private final List<float[]> values = new ArrayList<>();
    private final List<Boolean> planted = new ArrayList<>();
    public final boolean loop;

    public Clip(boolean loop) { this.loop = loop; }

    /**
     * NaN part angles are stored as 0; shiftX and shiftZ are not kept.
     */
    public Clip key(float t, Pose p) {
        float[] v = new float[CHANNELS];
        for (int i = 0; i < 18; i++) {
            v[i] = Float.isNaN(p.parts[i]) ? 0f : p.parts[i];
        }
        v[18] = p.rootX; v[19] = p.rootY; v[20] = p.rootZ; v[21] = p.lift;
        times.add(t); values.add(v); planted.add(p.plantFeet);
        return this;
    }

    public float duration() { return times.isEmpty() ? 0f : times.get(times.size() - 1); }

    public Pose sample(float t) {
        int n = times.size();
        float d = duration();
        if (loop && d > 0f) t = ((t % d) + d) % d;
        t = Math.max(0f, Math.min(d, t));
        int i = 0;
        while (i < n - 2 && times.get(i + 1) <= t) i++;
        float t0 = times.get(i), t1 = times.get(Math.min(i + 1, n - 1));
        float h = Math.max(1e-4f, t1 - t0);
        float u = Math.min(1f, Math.max(0f, (t - t0) / h));
        float[] out = new float[CHANNELS];
        for (int c = 0; c < CHANNELS; c++) out[c] = hermite(c, i, u, h);
        Pose p = new Pose();
        System.arraycopy(out, 0, p.parts, 0, 18);
        p.rootX = out[18]; p.rootY = out[19]; p.rootZ = out[20]; p.lift = out[21];
        // plantFeet is not interpolated; it switches exactly at key times.
        p.plantFeet = planted.get(i);
        return p;
    }

    /**
     * For slopes of 1 and 3 the tangent is 2/(1 + 1/3) = 1.5; a sign change or a flat side gives
     * 0.
     */
    private float slope(int c, int i) {
        int n = times.size();
        if (i <= 0 || i >= n - 1) return 0f;
        float dPrev = (values.get(i)[c]-values.get(i - 1)[c]) / Math.max(1e-4f, times.get(i)-times.get(i - 1));
        float dNext = (values.get(i + 1)[c]-values.get(i)[c]) / Math.max(1e-4f, times.get(i + 1)-times.get(i));
        if (dPrev * dNext <= 0f) return 0f;
        return 2f / (1f / dPrev + 1f / dNext);
    }

    private float hermite(int c, int i, float u, float h) {
        int n = times.size();
        if (n == 1) return values.get(0)[c];
        float p0 = values.get(i)[c], p1 = values.get(Math.min(i + 1, n - 1))[c];
        // Tangents are multiplied by the segment length because u runs from 0 to 1 across the
        // segment.
        float m0 = slope(c, i) * h, m1 = slope(c, Math.min(i + 1, n - 1)) * h;
        float u2 = u*u, u3 = u2*u;
        return (2f*u3-3f*u2+1f)*p0 + (u3-2f*u2+u)*m0 + (-2f*u3+3f*u2)*p1 + (u3-u2)*m1;
    }
}
