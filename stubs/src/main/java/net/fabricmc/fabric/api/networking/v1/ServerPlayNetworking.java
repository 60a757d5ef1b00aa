// Stand-in for the Fabric API's ServerPlayNetworking: raw packets on named channels between the server and
// each player's client. Sending copies the buffer's bytes and hands them to the host's wire; the host delivers
// them to the player's client, and client packets to receive() here.
package net.fabricmc.fabric.api.networking.v1;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import host.Host;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public final class ServerPlayNetworking {
    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(MinecraftServer server, ServerPlayer player, ServerGamePacketListenerImpl handler, class_2540 buf,
                PacketSender responseSender);
    }

    /** Host: carries a packet's bytes to one player's client. */
    @FunctionalInterface
    public interface Wire {
        void deliver(class_3222 to, class_2960 channel, byte[] bytes);
    }

    private static final Map<String, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();
    /** Set by the host while the server runs. */
    public static volatile Wire wire;

    private ServerPlayNetworking() {
    }

    /** Returns false when the channel already has a receiver, as Fabric does. */
    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel.toString(), handler) == null;
    }

    /** Whether the player's client has this channel (the host fills Connection.remoteChannels on join). */
    public static boolean canSend(class_3222 player, class_2960 channel) {
        ServerGamePacketListenerImpl listener = ((ServerPlayer) player).f_8906_;
        return listener != null && listener.f_9742_.remoteChannels.contains(channel.toString());
    }

    public static void send(class_3222 player, class_2960 channel, class_2540 buf) {
        Wire w = wire;
        if (w == null) throw new IllegalStateException("Cannot send packets without a running server");
        byte[] bytes = ByteBufUtil.getBytes(buf);
        Host.print("packet sent " + channel + " to a client (" + bytes.length + " bytes)");
        w.deliver(player, channel, bytes);
    }

    /** Host: the channels the server has receivers for, which it announces to joining clients ("namespace:path"). */
    public static Set<String> channels() { return Set.copyOf(RECEIVERS.keySet()); }

    /** Host: a client packet arrived from player; runs the channel's receiver. Returns false when there is none. */
    public static boolean receive(class_2960 channel, byte[] bytes, MinecraftServer server, ServerPlayer player,
            ServerGamePacketListenerImpl handler, PacketSender responseSender) {
        PlayChannelHandler h = RECEIVERS.get(channel.toString());
        if (h == null) return false;
        Host.print("packet received " + channel + " from a client (" + bytes.length + " bytes)");
        h.receive(server, player, handler, new class_2540(Unpooled.wrappedBuffer(bytes)), responseSender);
        return true;
    }
}
