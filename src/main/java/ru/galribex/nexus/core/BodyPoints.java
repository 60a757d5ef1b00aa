package ru.galribex.nexus.core;

/** Maps runtime pose arrays to the vanilla player model's local anchors. */
public final class BodyPoints {
    public static final int HIPS = 0;
    public static final int CHEST = 1;
    public static final int HEAD = 2;
    public static final int RIGHT_HAND = 3;
    public static final int LEFT_HAND = 4;

    // Offset of each point's part rotation in the pose array; -1 means root only.
    private static final int[] PART = {-1, Pose.BODY, Pose.HEAD, Pose.RIGHT_ARM, Pose.LEFT_ARM};
    private static final float[][] PIVOT = {{0, 0, 0}, {0, 0, 0}, {0, 0, 0}, {-5, 2, 0}, {5, 2, 0}};
    private static final float[][] LOCAL = {{0, 12, 0}, {0, 5, 0}, {0, -6, 0}, {-1, 10, 0}, {1, 10, 0}};
    private static final float SCALE = 15f / 16f;
    private static final float FEET = 1.501f;

    /** Feet-origin Y of the hips in the rest pose, after the 0.9375 model scale. */
    public static final double REST_HIPS_Y = 0.7040625438094139;

    private BodyPoints() {}

    /** Points measured in the player model's un-yawed feet-anchored space; 16 units equal one block. */
    public static float[][] model(Pose p, float w) {
        Pose q = new Pose();
        // w blends from rest at 0 to the full pose at 1; NaN parts count as rest.
        for (int i = 0; i < 18; i++) q.parts[i] = Float.isNaN(p.parts[i]) ? 0f : p.parts[i] * w;
        // Wrap root angles to the signed shortest path before weighting.
        q.rootX = wrap(p.rootX) * w;
        q.rootY = wrap(p.rootY) * w;
        q.rootZ = wrap(p.rootZ) * w;
        q.lift = p.lift * w;
        q.shiftX = p.shiftX * w;
        q.shiftZ = p.shiftZ * w;
        float[] o = q.rootOffset();
        float[][] out = new float[LOCAL.length][];
        for (int k = 0; k < LOCAL.length; k++) {
            float[] v = LOCAL[k].clone();
            // The part rotation is applied around its own pivot, then the pivot offset is added,
            // then the root rotation.
            if (PART[k] >= 0) rotate(v, q.parts[PART[k]], q.parts[PART[k] + 1], q.parts[PART[k] + 2]);
            v[0] += PIVOT[k][0]; v[1] += PIVOT[k][1]; v[2] += PIVOT[k][2];
            rotate(v, q.rootX, q.rootY, q.rootZ);
            out[k] = new float[] {v[0] + o[0], v[1] + o[1], v[2] + o[2]};
        }
        return out;
    }

    /** Feet-origin entity-frame meters, already carrying the vanilla model scale. */
    public static double[] world(float[] m, float yawDegrees) {
        double y = Math.toRadians(yawDegrees), c = Math.cos(y), s = Math.sin(y);
        double x = m[0] / 16.0, h = m[1] / 16.0, z = m[2] / 16.0;
        // Model Y grows downward, so FEET - h turns it upward from the feet. The hips at rest:
        // 0.9375 × (1.501 − 12/16) = 0.7040625, which is REST_HIPS_Y.
        return new double[] {SCALE * (x * c + z * s), SCALE * (FEET - h), SCALE * (x * s - z * c)};
    }

    /** Hip translation relative to the rest pose. */
    public static double[] shift(Pose p, float w, float yawDegrees) {
        double[] h = world(model(p, w)[HIPS], yawDegrees);
        return new double[] {h[0], h[1] - REST_HIPS_Y, h[2]};
    }

    /**
     * Rotates about X, then Y, then Z.
     */
    private static void rotate(float[] v, float rx, float ry, float rz) {
        double sx = Math.sin(rx), cx = Math.cos(rx), sy = Math.sin(ry), cy = Math.cos(ry), sz = Math.sin(rz), cz = Math.cos(rz);
        double x1 = v[0], y1 = cx * v[1] - sx * v[2], z1 = sx * v[1] + cx * v[2];
        double x2 = cy * x1 + sy * z1, y2 = y1, z2 = -sy * x1 + cy * z1;
        v[0] = (float) (cz * x2 - sz * y2); v[1] = (float) (sz * x2 + cz * y2); v[2] = (float) z2;
    }

    /**
     * Result lies in (-π, π].
     */
    private static float wrap(float a) { return (float) Math.atan2(Math.sin(a), Math.cos(a)); }
}
