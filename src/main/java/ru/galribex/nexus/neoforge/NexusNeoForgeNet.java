/*
 * Defines one optional payload, vorda_nexus:dance, that travels both ways under protocol version
 * "1" and carries an entity id, a move name and a duration in ms. The client sends through the
 * NexusNetClient.Link installed by client() with entity 0. The server replaces that id with the
 * sender's id, clamps ms through NexusNetServer and relays the packet to each target that has the
 * channel. On the client the packet goes to DanceNet.received together with the local nanoTime at
 * which it arrived.
 */
package ru.galribex.nexus.neoforge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import ru.galribex.nexus.NexusNetClient;
import ru.galribex.nexus.NexusNetServer;
import ru.galribex.nexus.core.DanceNet;

// Сеть NeoForge: движения передаются как CustomPacketPayload. Сервер ретранслирует только
// тем, у кого установлен свой vorda_nexus.
@Mod("vorda_nexus")
public final class NexusNeoForgeNet {

    public NexusNeoForgeNet(IEventBus modBus) {
        // Because the payload is registered with optional(), clients and servers without this
        // channel can still connect; the hasChannel checks below decide whether it is actually
        // used.
        modBus.addListener((RegisterPayloadHandlersEvent e) -> e.registrar("1").optional()
                .playBidirectional(DancePayload.TYPE, DancePayload.CODEC, (payload, ctx) -> {
                    // A ServerPlayer context means the handler is running on the server; any other
                    // player means the client is receiving a relayed packet.
                    if (ctx.player() instanceof ServerPlayer from) {
                        // Сервер: id отправителя подставляет сам, ms ограничивает;
                        // payload.entity() отбрасывается.
                        DancePayload out = new DancePayload(from.getId(), payload.move(),
                                NexusNetServer.clampMs(payload.ms()));
                        // A target that did not negotiate the channel cannot decode the payload,
                        // so such players are skipped.
                        for (ServerPlayer to : NexusNetServer.targets(from, payload.move()))
                            if (to.connection.hasChannel(DancePayload.TYPE))
                                PacketDistributor.sendToPlayer(to, out);
                    } else {
                        DanceNet.received(payload.entity(), payload.move(), payload.ms(), System.nanoTime());
                    }
                }));
    }

    static void client() {
        NexusNetClient.link = new NexusNetClient.Link() {
            @Override public boolean ready() {
                ClientPacketListener c = Minecraft.getInstance().getConnection();
                // The connection is null while not connected, and a server without the channel
                // makes ready() false, so nothing is sent.
                return c != null && c.hasChannel(DancePayload.TYPE); // только с мод-сервером
            }
            @Override public void send(String move, int ms) {
                PacketDistributor.sendToServer(new DancePayload(0, move, ms)); // id навязывает сервер
            }
        };
    }

    public record DancePayload(int entity, String move, int ms) implements CustomPacketPayload {
        public static final Type<DancePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("vorda_nexus", "dance"));
        /**
         * Fields are encoded in the order entity, move, ms, and that order must match the record
         * constructor; a move longer than 40 characters exceeds the string limit and fails to
         * encode or decode.
         */
        public static final StreamCodec<RegistryFriendlyByteBuf, DancePayload> CODEC = StreamCodec.composite(
                ByteBufCodecs.VAR_INT, DancePayload::entity,
                ByteBufCodecs.stringUtf8(40), DancePayload::move,
                ByteBufCodecs.VAR_INT, DancePayload::ms,
                DancePayload::new);

        @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
    }
}
