package ru.galribex.nexus.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Dance sync logic. Any client may send any entity id, so every function here
 * must stay bounded on malformed or hostile input. The sender puts how far into
 * the move it is (elapsed ms) into the packet, so the two machines need no shared
 * time source. State is rebuilt from incoming packets and dropped when the client
 * leaves.
 */
public final class DanceNet {
    private DanceNet() {}

    /** Plugin channel name; namespace is added by the loader. */
    public static final String CHANNEL = "dance";

    /** Move id that stops a dance. */
    public static final String STOP = "Idle";

    /** Resend cadence for a still-playing move, so a lost stop packet
     *  self-heals after {@link #EXPIRE} instead of living forever. */
    static final long HEARTBEAT = 2_000_000_000L;

    /** How long silence still counts as playing. Must be strictly above
     *  HEARTBEAT, so one lost packet does not stop the dancer.
     *
     * 3.5 s of silence against a 2 s heartbeat: one lost heartbeat still leaves 1.5 s of margin
     * before the entry expires.
     */
    static final long EXPIRE = 3_500_000_000L;

    /** Graceful end: how long a stopped entry keeps being returned from
     *  {@link #at} while its weight fades out. After that the entry is removed. */
    static final long FADE = 250_000_000L;

    /** What a renderer should show for an entity right now. */
    public record Shown(String move, float seconds, float weight) {}

    /**
     * Times are nanoseconds on the receiver's clock. started is where the move's phase is zero,
     * seen is the last packet, and stopped stays 0 while playing.
     */
    private record Remote(String move, long started, long seen, long stopped) {}

    // Guarded by the class lock: every accessor below is synchronized.
    private static final Map<Integer, Remote> REMOTE = new HashMap<>();

    /** Ids enter our own network packets, so everything must be both known and well formed. */
    public static boolean acceptable(String move) {
        return STOP.equals(move) || (Dances.validId(move) && Moves.has(move));
    }

    /**
     * A peer started, heartbeat or stopped a dance. {@code elapsedMs} is how far
     * into the move the sender was when it wrote the packet, so the receiver's
     * phase follows the performer no matter how late the packet lands. A
     * heartbeat of the same move keeps the old anchor unless the implied phase
     * has drifted by more than {@link #FADE}.
     */
    public static synchronized void received(int entity, String move, int elapsedMs, long now) {
        // Unknown or malformed ids return before the map is touched, so they never create an
        // entry.
        if (!acceptable(move)) return;
        Remote r = REMOTE.get(entity);
        if (STOP.equals(move)) {
            // A stop for an unknown or already stopped entity changes nothing, so repeated stops
            // do not restart the fade.
            if (r != null && r.stopped == 0L) {
                // keep the entry so it can fade out; it removes itself in at()
                REMOTE.put(entity, new Remote(r.move, r.started, r.seen, now));
            }
            return;
        }
        // elapsed is clamped to [0, 1 h] so a bogus value cannot park the anchor far away
        long started = now - Math.max(0, Math.min(elapsedMs, 3600000)) * 1_000_000L;
        // Only a same-move heartbeat within 250 ms of a still-playing anchor keeps it. A new move
        // or a restart after a stop re-anchors.
        if (r != null && r.move.equals(move) && r.stopped == 0L
                && Math.abs(r.started - started) < FADE) {
            // small drift: keep the old anchor so the arms do not jump
            started = r.started;
        }
        // Refreshes seen and clears stopped, so a start after a stop revives the entry.
        REMOTE.put(entity, new Remote(move, started, now, 0L));
    }

    /** What a remote entity should show right now, or null. Stopped, expired
     *  or finished entries fade out for {@link #FADE} and are then removed. */
    public static synchronized Shown at(int entity, long now) {
        Remote r = REMOTE.get(entity);
        if (r == null) return null;
        // An explicit stop wins; otherwise silence longer than EXPIRE counts as
        // a stop at the moment the entry expired.
        long end = r.stopped != 0L ? r.stopped
                : now - r.seen > EXPIRE ? r.seen + EXPIRE : 0L;
        float seconds = (now - r.started) / 1e9f;
        // A move that has run 0.3 s past its length counts as ended then, and fades from there.
        if (end == 0L && seconds > Moves.length(r.move) + 0.3f) {
            end = r.started + (long) ((Moves.length(r.move) + 0.3f) * 1e9);
        }
        if (end != 0L && now - end > FADE) {
            // Entries are removed only here and in clear(), so an entity that is never queried
            // keeps its entry until clear().
            REMOTE.remove(entity);
            return null;
        }
        // The second argument is -1 while playing, otherwise seconds since the end.
        float w = Moves.weight(seconds, end == 0L ? -1 : (now - end) / 1e9f);
        return new Shown(r.move, seconds, w);
    }

    /** Drop all remote state; called when the client leaves the world. */
    public static synchronized void clear() {
        REMOTE.clear();
    }

    public static synchronized int count() {
        return REMOTE.size();
    }

    /**
     * Dedup and heartbeat for our own outgoing packets, so a repeated state is
     * not sent again on every call.
     */
    public static final class Sender {
        /**
         * Starts at Idle, so an initial Idle is never sent; only a real move goes out first.
         */
        private String sent = STOP;
        private long sentAt;

        /**
         * The move id to transmit, or null when the packet can be skipped.
         * A fading or absent move is reported as Idle, and a resend happens
         * every HEARTBEAT while a dance plays so that one lost stop packet
         * cannot leave us dancing forever.
         */
        public String due(String playing, boolean fading, long now) {
            // A fading move already reports Idle, so the stop packet leaves as the fade begins.
            String want = playing != null && !fading ? playing : STOP;
            if (!want.equals(sent)) {
                sent = want;
                sentAt = now;
                return want;
            }
            if (!STOP.equals(want) && now - sentAt >= HEARTBEAT) {
                sentAt = now; // Idle is not repeated: everyone is already at rest
                return want;
            }
            return null;
        }

        /** Forget what was sent, so the next packet goes out. */
        public void reset() {
            // After reset, a playing move goes out on the next call.
            sent = STOP;
            sentAt = 0L;
        }
    }

    /** Per-peer rate limit: at most twelve packets per two-second window. */
    public static final class Limiter {
        private final Map<Object, long[]> seen = new HashMap<>();

        public synchronized boolean allow(Object player, long now) {
            long[] w = seen.computeIfAbsent(player, k -> new long[]{now, 0});
            // Fixed window, not sliding: twelve packets at the end of one window and twelve at the
            // start of the next both pass.
            if (now - w[0] > 2_000_000_000L) {
                w[0] = now;
                w[1] = 0;
            }
            // Clearing drops every peer's window, so all counts restart.
            if (seen.size() > 2048) seen.clear(); // bounded against id spraying
            // Rejected packets still raise the count.
            return ++w[1] <= 12;
        }
    }
}
