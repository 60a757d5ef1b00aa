package ru.galribex.nexus;

import java.util.UUID;
import java.util.regex.Pattern;

/** Waypoints kept in vorda-nexus.json, and the rules for what the file may hold. */
public final class NexusData {
    private NexusData() {}

    /** A Minecraft nick, as the friends tab states it. */
    private static final Pattern NICK = Pattern.compile("[A-Za-z0-9_]{3,16}");

    /**
     * A named block position in one world and dimension; visible points show on the HUD. Lists
     * find a point again by record equality, so every field takes part.
     */
    public record Waypoint(String id, String name, String world, String dimension, int x, int y, int z,
                           boolean visible) {
        public Waypoint withVisible(boolean visible) {
            return new Waypoint(id, name, world, dimension, x, y, z, visible);
        }

        /** Straight-line distance from (px, py, pz) to the centre of the point's block. */
        public double distance(double px, double py, double pz) {
            double dx = x + 0.5 - px, dy = y + 0.5 - py, dz = z + 0.5 - pz;
            return Math.sqrt(dx * dx + dy * dy + dz * dz);
        }
    }

    /** A new, visible point with a fresh random id. */
    public static Waypoint point(String name, String world, String dimension, int x, int y, int z) {
        return new Waypoint(UUID.randomUUID().toString(), name, world, dimension, x, y, z, true);
    }

    /**
     * The point editor's rule: a name of 1–32 characters, X and Z within
     * ±30 000 000, Y within −2048…2048, and no null field. Ranges are compared directly, since
     * Math.abs(Integer.MIN_VALUE) stays negative.
     */
    public static boolean valid(Waypoint w) {
        return w != null && w.id() != null && w.name() != null && w.world() != null && w.dimension() != null
                && !w.name().isEmpty() && w.name().length() <= 32
                && w.x() >= -30_000_000 && w.x() <= 30_000_000
                && w.z() >= -30_000_000 && w.z() <= 30_000_000
                && w.y() >= -2048 && w.y() <= 2048;
    }

    /** 3–16 Latin letters, digits or underscores; null is not a name. */
    public static boolean validName(String name) {
        return name != null && NICK.matcher(name).matches();
    }
}
