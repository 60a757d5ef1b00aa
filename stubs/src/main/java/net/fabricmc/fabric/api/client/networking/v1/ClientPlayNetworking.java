// Stand-in for the Fabric API's ClientPlayNetworking: raw packets on named channels between this client and
// its server. Sending copies the buffer's bytes and hands them to the host's wire; the host delivers them to
// ServerPlayNetworking.receive on the server, and server packets for this client to receive() here.
package net.fabricmc.fabric.api.client.networking.v1;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

import host.Host;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;

public final class ClientPlayNetworking {
    @FunctionalInterface
    public interface PlayChannelHandler {
        void receive(Minecraft client, ClientPacketListener handler, class_2540 buf, PacketSender responseSender);
    }

    private static final Map<String, PlayChannelHandler> RECEIVERS = new ConcurrentHashMap<>();
    /** Set by the host while connected: carries a packet's bytes to the server. */
    public static volatile BiConsumer<class_2960, byte[]> wire;

    private ClientPlayNetworking() {
    }

    /** Returns false when the channel already has a receiver, as Fabric does. */
    public static boolean registerGlobalReceiver(class_2960 channel, PlayChannelHandler handler) {
        return RECEIVERS.putIfAbsent(channel.toString(), handler) == null;
    }

    /** Whether the connected server has this channel (the host fills Connection.remoteChannels on join). */
    public static boolean canSend(class_2960 channel) {
        ClientPacketListener listener = Minecraft.m_91087_().m_91403_();
        return listener != null && listener.m_104910_().remoteChannels.contains(channel.toString());
    }

    public static void send(class_2960 channel, class_2540 buf) {
        BiConsumer<class_2960, byte[]> w = wire;
        if (w == null) throw new IllegalStateException("Cannot send packets when not in game!");
        byte[] bytes = ByteBufUtil.getBytes(buf);
        Host.print("packet sent " + channel + " to server (" + bytes.length + " bytes)");
        w.accept(channel, bytes);
    }

    /** Host: the channels this client has receivers for, which it announces to a server ("namespace:path"). */
    public static Set<String> channels() { return Set.copyOf(RECEIVERS.keySet()); }

    /** Host: a server packet arrived; runs the channel's receiver. Returns false when there is none. */
    public static boolean receive(class_2960 channel, byte[] bytes, Minecraft client, ClientPacketListener handler,
            PacketSender responseSender) {
        PlayChannelHandler h = RECEIVERS.get(channel.toString());
        if (h == null) return false;
        Host.print("packet received " + channel + " from server (" + bytes.length + " bytes)");
        h.receive(client, handler, new class_2540(Unpooled.wrappedBuffer(bytes)), responseSender);
        return true;
    }
}
