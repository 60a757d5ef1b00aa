package ru.galribex.nexus.core;

import java.util.ArrayList;
import java.util.List;

/**
 * The gesture wheel, independent of the GUI framework.
 *
 * Geometry convention:
 *  * eight slots, slot 0 at the top (12 o'clock), growing clockwise;
 *  * screen y grows downwards.
 *
 * The centre is a dead zone: releasing there selects nothing.
 */
public final class Wheel {
    private Wheel() {}

    /** Slots per page. */
    public static final int SLOTS = 8;

    /**
     * Four names for the four DEFAULTS pages; index p names page p.
     */
    public static final List<String> PAGE_NAMES = List.of("Эмоции", "Танцы", "Позы и трюки", "Смешное");

    /**
     * Default layout, one list per page. Unknown or repeated saved ids fall
     * back to the default of their slot.
     */
    public static final List<List<String>> DEFAULTS = List.of(
            List.of("Wave", "thumbs", "Clap", "laugh", "Heart", "facepalm", "bow", "cheer"),
            List.of("Dance", "floss", "moonwalk", "robot", "Groove", "disco", "kpop", "Shuffle"),
            List.of("hero", "flex", "samurai-draw", "spell", "backflip", "pushups", "selfie", "Zen"),
            List.of("worm", "penguin-dance", "crab", "chicken", "noodle", "sprinkler", "zombie-walk", "faint"));

    /** Pages checked against stored user data: empty slots stay empty, unknown
     *  or repeated ids take the slot's default, and each id appears at most once
     *  per page. */
    public static List<List<String>> sanitize(List<List<String>> saved) {
        List<List<String>> out = new ArrayList<>();
        // Always DEFAULTS.size() pages of SLOTS ids each. Extra saved pages and slots are dropped,
        // and missing slots read as null.
        for (int p = 0; p < DEFAULTS.size(); p++) {
            List<String> row = saved != null && p < saved.size() && saved.get(p) != null
                    ? saved.get(p) : List.of();
            List<String> fixed = new ArrayList<>();
            for (int s = 0; s < SLOTS; s++) {
                String id = s < row.size() ? row.get(s) : null;
                // contains keeps the first occurrence; later repeats take the slot default.
                fixed.add(EMPTY.equals(id) ? EMPTY
                        : Moves.has(id) && !fixed.contains(id) ? id : DEFAULTS.get(p).get(s));
            }
            // a fallback default may repeat an id already on the page; replace the repeat
            for (int s = 0; s < SLOTS; s++) {
                // Example on the dance page: "floss" saved in slot 0 and an unknown id in slot 1,
                // whose default is "floss". Slot 1 becomes the first unused move. Empty slots are
                // skipped.
                if (!fixed.get(s).isEmpty() && fixed.indexOf(fixed.get(s)) != s) {
                    fixed.set(s, firstUnused(fixed));
                }
            }
            out.add(fixed);
        }
        return out;
    }

    /** Writes {@code id} to {@code [page,slot]} keeping ids unique on this page:
     *  if the id is elsewhere on the page, the two slots trade. */
    public static List<List<String>> assign(List<List<String>> wheel, int page, int slot, String id) {
        // Works on a sanitized copy, so wheel may be null or malformed and is never modified.
        List<List<String>> out = sanitize(wheel);
        // An out-of-range page or slot returns the sanitized copy unchanged.
        if (page < 0 || page >= out.size() || slot < 0 || slot >= SLOTS) return out;
        if (EMPTY.equals(id)) { out.get(page).set(slot, EMPTY); return out; }
        if (!Moves.has(id)) return out;
        List<String> row = out.get(page);
        int prev = row.indexOf(id);
        // Example: "floss" in slot 1 assigned to slot 2, which holds "robot": slot 1 gets "robot"
        // and slot 2 gets "floss".
        if (prev >= 0) row.set(prev, row.get(slot)); // swap rather than leave a hole
        row.set(slot, id);
        return out;
    }

    /** The first known move not yet on the row, or Idle if all are used. */
    private static String firstUnused(List<String> row) {
        // The order of Moves.all() decides which move fills the slot.
        for (Moves.Move m : Moves.all()) if (!row.contains(m.id())) return m.id();
        return "Idle";
    }

    /** An empty slot. */
    public static final String EMPTY = "";

    /** Slot under the offset (dx, dy) from the centre, or -1 inside the dead-zone radius. */
    public static int slotAt(double dx, double dy, double deadZone) {
        // Squared distances avoid a square root; a point exactly on the radius counts as outside.
        if (dx * dx + dy * dy < deadZone * deadZone) return -1;
        // Negating dy turns screen-down into up. Example: (0, -10) gives 0 and (10, 0) gives pi/2.
        double angle = Math.atan2(dx, -dy); // 0 = up, growing clockwise
        if (angle < 0) angle += Math.PI * 2;
        // The half-slot offset centres each slot on its angle, so slot 0 covers -22.5 to 22.5
        // degrees. Example: 350 degrees gives 8.27, floored to 8 and wrapped to 0.
        return (int) Math.floor((angle + Math.PI / SLOTS) / (Math.PI * 2 / SLOTS)) % SLOTS;
    }

    /** Slot angle for layout: slot 0 at the top, growing clockwise. */
    public static double angleOf(int slot) {
        // Example: slot 2 gives pi/2, the 3 o'clock position.
        return slot * Math.PI * 2 / SLOTS;
    }
}
