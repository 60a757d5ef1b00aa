/*
 * Decides which server players should receive an appearance JSON from a sender; the caller gets
 * the list and does the sending.
 */
package ru.galribex.nexus;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import ru.galribex.nexus.core.AppearanceNet;
import ru.galribex.nexus.core.DanceNet;

public final class NexusAppearanceServer {
    private static final DanceNet.Limiter LIMIT = new DanceNet.Limiter();
    private NexusAppearanceServer() {}

    public static List<ServerPlayer> targets(ServerPlayer from, String json) {
        ArrayList<ServerPlayer> out = new ArrayList<>();
        // An empty list, not an error, results from a null sender, a sender over the per-UUID rate
        // limit, or JSON that AppearanceNet rejects.
        if (from == null || !LIMIT.allow(from.m_20148_(), System.nanoTime()) || !AppearanceNet.valid(json)) return out;
        // Other players within 160 blocks
        for (Player to : from.m_9236_().m_6907_())
            if (to != from && to instanceof ServerPlayer sp && sp.m_20280_(from) < 25_600.0D) out.add(sp);
        return out;
    }
}
