package ru.galribex.nexus.core;

import java.util.Arrays;

/**
 * A whole-body pose as eighteen absolute rotations (X/Y/Z triple for each of
 * six parts). NaN in a part means the part is not overridden.
 */
public final class Pose {
    public static final int HEAD = 0;
    public static final int BODY = 3;
    public static final int RIGHT_ARM = 6;
    public static final int LEFT_ARM = 9;
    public static final int RIGHT_LEG = 12;
    public static final int LEFT_LEG = 15;

    /** Order: HEAD, BODY, RIGHT_ARM, LEFT_ARM, RIGHT_LEG, LEFT_LEG. */
    public final float[] parts = new float[18];

    /** Whole-body root rotations about X, Y and Z. */
    public float rootX;
    public float rootY;
    public float rootZ;

    /** Extra rise in pixels. */
    public float lift;

    /** Set by {@link #lean}, cleared by {@link #flip} and {@link #roll}. */
    public boolean plantFeet;

    /** Horizontal offset added to {@link #rootOffset()}. */
    public float shiftX;
    public float shiftZ;

    /** Item transform values; NaN means unset. */
    public final float[] item = {Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN, Float.NaN};

    public Pose() { Arrays.fill(parts, Float.NaN); }

    public Pose head(float pitch, float yaw, float roll) { return set(HEAD, pitch, yaw, roll); }
    public Pose body(float pitch, float yaw, float roll) { return set(BODY, pitch, yaw, roll); }
    public Pose rightArm(float pitch, float yaw, float roll) { return set(RIGHT_ARM, pitch, yaw, roll); }
    public Pose leftArm(float pitch, float yaw, float roll) { return set(LEFT_ARM, pitch, yaw, roll); }
    public Pose rightLeg(float pitch, float yaw, float roll) { return set(RIGHT_LEG, pitch, yaw, roll); }
    public Pose leftLeg(float pitch, float yaw, float roll) { return set(LEFT_LEG, pitch, yaw, roll); }

    /** Mirrored arm pair: the left arm gets negated yaw and roll. */
    public Pose arms(float pitch, float spread, float narrow) {
        // Example: arms(0.5, 0.2, 0.1) gives the right arm (0.5, 0.2, 0.1) and the left (0.5,
        // -0.2, -0.1).
        return rightArm(pitch, spread, narrow).leftArm(pitch, -spread, -narrow);
    }
    /** Mirrored leg pair, same convention as the arms pair. */
    public Pose legs(float pitch, float spread, float narrow) {
        return rightLeg(pitch, spread, narrow).leftLeg(pitch, -spread, -narrow);
    }

    /** Pitch (about X) and roll (about Z) of the whole body, feet planted. */
    public Pose lean(float pitch, float roll) {
        rootX = pitch;
        rootZ = roll;
        plantFeet = true;
        return this;
    }
    /** Y spin of the whole body. */
    public Pose spin(float yaw) { rootY = yaw; return this; }
    /** Pitch of the whole body without planted feet. */
    public Pose flip(float pitch) { rootX = pitch; plantFeet = false; return this; }
    /** Roll of the whole body without planted feet. */
    public Pose roll(float roll) { rootZ = roll; plantFeet = false; return this; }
    /** Root height in pixels. */
    public Pose up(float pixels) { lift = pixels; return this; }

    /**
     * Writes pitch, yaw and roll to i, i+1 and i+2; i must be one of the part constants.
     */
    private Pose set(int i, float pitch, float yaw, float roll) {
        parts[i] = pitch;
        parts[i + 1] = yaw;
        parts[i + 2] = roll;
        return this;
    }

    /**
     * Rejects infinite part and item values (NaN there means unset) and any
     * non-finite root, lift or shift value.
     */
    public boolean finite() {
        // NaN passes these two loops, since Float.isInfinite is false for NaN.
        for (float v : parts) if (Float.isInfinite(v)) return false;
        for (float v : item) if (Float.isInfinite(v)) return false;
        // Here NaN fails too, since these fields have no unset state.
        return Float.isFinite(rootX) && Float.isFinite(rootY) && Float.isFinite(rootZ)
                && Float.isFinite(lift) && Float.isFinite(shiftX) && Float.isFinite(shiftZ);
    }

    /**
     * The root translation the root rotations produce for a pivot 12 pixels
     * above the origin: the point (0, 12, 0) is rotated by pitch, then yaw,
     * then roll, and the result is subtracted from the pivot, with lift and
     * shift applied.
     */
    public float[] rootOffset() {
        final double r = 12.0;
        double sx = Math.sin(rootX), cx = Math.cos(rootX);
        double sy = Math.sin(rootY), cy = Math.cos(rootY);
        double sz = Math.sin(rootZ), cz = Math.cos(rootZ);
        // point (0, r, 0) rotated about X, then Y
        double x = 0, y = r * cx, z = r * sx;
        double x1 = x * cy + z * sy, y1 = y, z1 = -x * sy + z * cy;
        // then about Z
        double x2 = x1 * cz - y1 * sz, y2 = x1 * sz + y1 * cz, z2 = z1;
        // Example: all zero gives (0, 0, 0), and rootX of pi/2 alone gives (0, 12, -12) before
        // lift and shift. shiftX is added but shiftZ is subtracted.
        return new float[]{(float) -x2 + shiftX, (float) (r - y2 - lift), (float) -z2 - shiftZ};
    }
}
