package ru.galribex.nexus.fabric;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PacketByteBufs;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

import ru.galribex.nexus.NexusNetServer;

/**
 * Танец онлайн на Fabric — ТРАНСПОРТ. Вся логика —
 * общие NexusNetServer / NexusNetClient, здесь только пакеты Fabric.
 */
public final class NexusFabricNet implements ModInitializer {
    public static final class_2960 ID = new class_2960("vorda_nexus", "dance");

    /** entity · move · ms. */
    public static class_2540 write(int entity, String move, int ms) {
        // Order: entity, move (up to 40 chars), ms. Both receivers read the fields in this order
        // with the same limit.
        class_2540 buf = PacketByteBufs.create();
        buf.method_10804(entity);
        buf.method_10788(move, 40);
        buf.method_10804(ms);
        return buf;
    }

    @Override
    public void onInitialize() {
        // The server entry point also registers the appearance channel, so one initializer sets up
        // both channels.
        NexusFabricAppearance.register(); // внешность — отдельный канал
        ServerPlayNetworking.registerGlobalReceiver(ID, (server, player, handler, buf, sender) -> {
            buf.method_10816();              // id не верим — шлём id отправителя
            String move = buf.method_10800(40);
            int ms = buf.method_10816();
            server.execute(() -> {           // сеть не мутирует мир напрямую
                // ms from the client is passed through NexusNetServer.clampMs before it is
                // forwarded. Targets that cannot receive the channel are skipped.
                for (class_3222 to : NexusNetServer.targets(player, move))
                    if (ServerPlayNetworking.canSend(to, ID))
                        ServerPlayNetworking.send(to, ID,
                                write(player.method_5628(), move, NexusNetServer.clampMs(ms)));
            });
        });
    }
}
