/*
 * Picks the players that should receive a sender's move. A request with a null sender, an invalid
 * move id or a refusal from the shared rate limiter gets an empty list; otherwise other players
 * within 160 units of the sender are collected.
 */
package ru.galribex.nexus;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import ru.galribex.nexus.core.DanceNet;
import ru.galribex.nexus.core.Dances;

/** Server half of DanceNet: picks the nearby players that should see a move, rate-limited per sender. */
public final class NexusNetServer {
    private static final double RADIUS_SQ = 160.0 * 160.0;
    private static final DanceNet.Limiter LIMIT = new DanceNet.Limiter();
    private NexusNetServer() {}

    public static List<ServerPlayer> targets(ServerPlayer from, String move) {
        List<ServerPlayer> out = new ArrayList<>();
        // The limiter is checked last, so a null sender or a bad move id never reaches it.
        if (from == null || !Dances.validId(move)
                || !LIMIT.allow(from.m_20148_(), System.nanoTime())) return out;
        for (Player p : from.m_9236_().m_6907_())
            if (p != from && p instanceof ServerPlayer s && p.m_20280_(from) < RADIUS_SQ) out.add(s);
        return out;
    }

    /**
     * Clamps to the range 0 to 3,600,000 ms, so -5 gives 0 and 5,000,000 gives 3,600,000.
     */
    public static int clampMs(int ms) { return Math.max(0, Math.min(ms, 3_600_000)); }
}
