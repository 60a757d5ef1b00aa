/*
 * Relays appearance JSON between clients through the server on the vorda_nexus:appearance simple
 * channel. A client sends its own JSON through the NexusAppearance.Link installed by client(). The
 * server handler rebuilds the snapshot with the sender's UUID and forwards it to each player from
 * NexusAppearanceServer.targets whose client also has the channel. Receiving clients pass the
 * snapshot to AppearanceNet.received with a nanoTime stamp. register() must run on both sides;
 * client() runs on the client only.
 */
package ru.galribex.nexus.forge;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import ru.galribex.nexus.NexusAppearance;
import ru.galribex.nexus.NexusAppearanceServer;
import ru.galribex.nexus.core.AppearanceNet;

/** Appearance sync over the same simple-channel mechanism as dance. */
final class NexusForgeAppearance {

    /**
     * Wire message. The UUID is only meaningful from server to client, and the JSON is capped at
     * AppearanceNet.MAX_CHARS by both encoder and decoder.
     */
    private record Snapshot(UUID player, String json) {
    }

    /**
     * acceptMissingOr lets a peer without this channel still connect, which is why every send
     * first checks isRemotePresent.
     */
    private static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("vorda_nexus", "appearance"),
            () -> "1", NetworkRegistry.acceptMissingOr("1"), NetworkRegistry.acceptMissingOr("1"));

    static void register() {
        CHANNEL.registerMessage(0, Snapshot.class,
                (m, b) -> {
                    b.m_130077_(m.player);
                    b.m_130072_(m.json, AppearanceNet.MAX_CHARS);
                },
                b -> new Snapshot(b.m_130259_(), b.m_130136_(AppearanceNet.MAX_CHARS)),
                (m, ctx) -> {
                    NetworkEvent.Context c = ctx.get();
                    // One handler serves both directions: packets bound for the server are
                    // relayed, and packets bound for a client are applied.
                    if (c.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
                        // The handler runs on the network thread, so reading the sender and
                        // sending are moved onto the main thread.
                        c.enqueueWork(() -> {
                            ServerPlayer from = c.getSender();
                            for (ServerPlayer to : NexusAppearanceServer.targets(from, m.json)) {
                                // Players whose client lacks the channel are skipped rather than
                                // sent a packet they could not decode.
                                if (CHANNEL.isRemotePresent(to.f_8906_.f_9742_)) {
                                    // The relayed UUID always comes from the sender's m_20148_(),
                                    // so the client's outgoing UUID is ignored.
                                    CHANNEL.send(PacketDistributor.PLAYER.with(() -> to),
                                            new Snapshot(from.m_20148_(), m.json));
                                }
                            }
                        });
                    } else {
                        c.enqueueWork(() -> AppearanceNet.received(m.player, m.json, System.nanoTime()));
                    }
                    // Set in both directions so the packet is reported as consumed.
                    c.setPacketHandled(true);
                });
    }

    static void client() {
        NexusAppearance.link = new NexusAppearance.Link() {
            @Override
            public boolean ready() {
                ClientPacketListener c = Minecraft.m_91087_().m_91403_();
                // Ready only while m_91403_() returns a connection and the server has registered
                // this channel.
                return c != null && CHANNEL.isRemotePresent(c.m_104910_());
            }

            @Override
            public void send(String json) {
                // The server overwrites this UUID, so its value is never read.
                CHANNEL.sendToServer(new Snapshot(new UUID(0, 0), json));
            }
        };
    }
}
