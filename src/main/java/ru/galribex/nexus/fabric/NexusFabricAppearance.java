/*
 * Serves the appearance channel on the server. A client packet carries a uuid and JSON; the
 * receiver discards the uuid and, on the server thread, relays the JSON to each player
 * NexusAppearanceServer.targets returns that can receive the channel. The relayed packet is
 * stamped with the sender's uuid, and write builds the same layout for both directions.
 */
package ru.galribex.nexus.fabric;

import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import ru.galribex.nexus.NexusAppearanceServer;
import ru.galribex.nexus.core.AppearanceNet;

/** Канал внешности на сервере Fabric. */
final class NexusFabricAppearance {
    static final class_2960 ID = new class_2960("vorda_nexus", "appearance");

    /** S2C/C2S: игрок (uuid) · json. */
    static class_2540 write(UUID player, String json) {
        class_2540 buf = PacketByteBufs.create();
        buf.method_10797(player);
        buf.method_10788(json, AppearanceNet.MAX_CHARS);
        return buf;
    }

    /**
     * Called from NexusFabricNet.onInitialize, so this channel is registered together with the
     * dance channel.
     */
    static void register() {
        ServerPlayNetworking.registerGlobalReceiver(ID, (server, player, handler, buf, sender) -> {
            buf.method_10790();                                  // uuid от клиента не верим
            String json = buf.method_10800(AppearanceNet.MAX_CHARS);
            // сетью не мутируем мир напрямую — в главный поток
            server.execute(() -> {
                for (class_3222 to : NexusAppearanceServer.targets(player, json))
                    if (ServerPlayNetworking.canSend(to, ID))
                        ServerPlayNetworking.send(to, ID, write(player.method_5667(), json));
            });
        });
    }
}
