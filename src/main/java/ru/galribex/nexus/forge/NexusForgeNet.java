/*
 * Carries dance moves on the vorda_nexus:dance simple channel. The client link sends a move name
 * and a millisecond value with entity 0. The server stamps the sender's m_19879_() id, clamps the
 * milliseconds with NexusNetServer.clampMs and sends one shared Msg to each NexusNetServer.targets
 * player that has the channel. Clients store received messages with DanceNet.received, which
 * NexusEmoteMixin later reads through DanceNet.at. register() runs on both sides, client() only on
 * the client.
 */
package ru.galribex.nexus.forge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import ru.galribex.nexus.NexusNetClient;
import ru.galribex.nexus.NexusNetServer;
import ru.galribex.nexus.core.DanceNet;

/** Dance network over Forge's simple-channel. */
public final class NexusForgeNet {

    /**
     * acceptMissingOr(VERSION) admits peers that either lack the channel or report exactly this
     * string; any other value refuses the connection.
     */
    private static final String VERSION = "1";

    /**
     * entity is a placeholder from client to server and the real dancer's id from server to
     * client.
     */
    record Msg(int entity, String move, int ms) {
    }

    static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("vorda_nexus", "dance"),
            () -> VERSION, NetworkRegistry.acceptMissingOr(VERSION), NetworkRegistry.acceptMissingOr(VERSION));

    private NexusForgeNet() {
    }

    static void register() {
        CHANNEL.registerMessage(0, Msg.class,
                (m, b) -> {
                    // The field order entity, move, ms must match the decoder; the move string is
                    // capped at 40 characters on both ends.
                    b.m_130130_(m.entity());
                    b.m_130072_(m.move(), 40);
                    b.m_130130_(m.ms());
                },
                b -> new Msg(b.m_130242_(), b.m_130136_(40), b.m_130242_()),
                (m, ctx) -> {
                    NetworkEvent.Context c = ctx.get();
                    if (c.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
                        // The sender is read before the work is queued and captured by the lambda.
                        ServerPlayer from = c.getSender();
                        c.enqueueWork(() -> {
                            // One message is built with the clamped time and shared by every
                            // recipient.
                            Msg out = new Msg(from.m_19879_(), m.move(), NexusNetServer.clampMs(m.ms()));
                            for (ServerPlayer to : NexusNetServer.targets(from, m.move())) {
                                if (CHANNEL.isRemotePresent(to.f_8906_.f_9742_)) {
                                    CHANNEL.send(PacketDistributor.PLAYER.with(() -> to), out);
                                }
                            }
                        });
                    } else {
                        // The receive time in nanoseconds lets DanceNet place the move on its own
                        // clock.
                        c.enqueueWork(() -> DanceNet.received(m.entity(), m.move(), m.ms(), System.nanoTime()));
                    }
                    c.setPacketHandled(true);
                });
    }

    static void client() {
        NexusNetClient.link = new NexusNetClient.Link() {
            @Override
            public boolean ready() {
                ClientPacketListener c = Minecraft.m_91087_().m_91403_();
                // False while there is no connection or the server lacks the dance channel.
                return c != null && CHANNEL.isRemotePresent(c.m_104910_());
            }

            @Override
            public void send(String move, int ms) {
                // Entity 0 is ignored; the server substitutes the sender's id.
                CHANNEL.sendToServer(new Msg(0, move, ms));
            }
        };
    }
}
