/*
 * Registers one dance payload type in both directions and relays each dance a client sends to the
 * other players tracking that client. The receiver drops a message if the move is invalid or the
 * sender is over the limit. It then rebuilds the payload with the server-side method_5628 value of
 * the sender and a clamped duration, so the entity field the client sent is ignored.
 */
package ru.galribex.nexus;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.PlayerLookup;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

import ru.galribex.nexus.core.DanceNet;
import ru.galribex.nexus.core.Dances;

/** Server-side relay: forwards a client dance to every player tracking the dancer. */
public final class NexusNet implements ModInitializer {
    private static final DanceNet.Limiter LIMIT = new DanceNet.Limiter();

    @Override
    public void onInitialize() {
        // The same record travels from client to server and back out again, so it must be
        // registered for both directions.
        PayloadTypeRegistry.playC2S().register(DancePayload.TYPE, DancePayload.CODEC);
        PayloadTypeRegistry.playS2C().register(DancePayload.TYPE, DancePayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(DancePayload.TYPE, (payload, context) -> relay(context.player(), payload));
    }

    private static void relay(class_3222 from, DancePayload payload) {
        // Because of short-circuit order, the limiter is only asked about valid move ids, and
        // nanoTime gives it a monotonic clock.
        if (!Dances.validId(payload.move()) || !LIMIT.allow(from.method_5667(), System.nanoTime())) return;
        // duration is clamped to at most one hour
        DancePayload out = new DancePayload(from.method_5628(), payload.move(), Math.max(0, Math.min(payload.ms(), 3600000)));
        for (class_3222 to : PlayerLookup.tracking(from)) {
            // Skips the sender and any player whose client cannot receive this payload type.
            if (to != from && ServerPlayNetworking.canSend(to, DancePayload.TYPE)) ServerPlayNetworking.send(to, out);
        }
    }

    public record DancePayload(int entity, String move, int ms) implements class_8710 {
        public static final class_8710.class_9154<DancePayload> TYPE =
                new class_8710.class_9154<>(class_2960.method_60655("vorda_nexus", "dance"));
        /**
         * The wire order is entity, move, ms, and both sides must agree on it.
         */
        public static final class_9139<class_9129, DancePayload> CODEC = class_9139.method_56436(
                class_9135.field_48550, DancePayload::entity,
                class_9135.method_56364(40), DancePayload::move,
                class_9135.field_48550, DancePayload::ms,
                DancePayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return TYPE;
        }
    }
}
