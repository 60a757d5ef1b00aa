// Stand-in for Forge's SimpleChannel: numbered messages written and read with the mod's own encoder and
// decoder. Sending encodes to bytes (discriminator byte first) and hands them to the host's Wire; the host
// delivers them to the other side's receive().
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import host.Host;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    /** Host: carries a sent packet's bytes to the other side. to is the receiving player for PLAY_TO_CLIENT, else null. */
    public interface Wire {
        void deliver(SimpleChannel channel, NetworkDirection direction, ServerPlayer to, byte[] bytes);
    }

    /** Set by the host while connected; sending without it fails, as sending outside a world does in the game. */
    public static volatile Wire wire;

    private record Message<M>(int index, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
            BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
    }

    private final ResourceLocation name;
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        Message<M> m = new Message<>(index, encoder, decoder, handler);
        byIndex.put(index, m);
        byType.put(type, m);
    }

    public <M> void sendToServer(M message) {
        transmit(NetworkDirection.PLAY_TO_SERVER, null, message);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        transmit(NetworkDirection.PLAY_TO_CLIENT, target.player(), message);
    }

    /** Whether the other end of the connection has this channel (the host fills Connection.remoteChannels on join). */
    public boolean isRemotePresent(Connection connection) {
        return connection.remoteChannels.contains(name.toString());
    }

    @SuppressWarnings("unchecked")
    private <M> void transmit(NetworkDirection direction, ServerPlayer to, M message) {
        Message<M> m = (Message<M>) byType.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Invalid message " + message.getClass().getName());
        ByteBuf raw = Unpooled.buffer();
        raw.writeByte(m.index());
        m.encoder().accept(message, new FriendlyByteBuf(raw));
        byte[] bytes = ByteBufUtil.getBytes(raw);
        Wire w = wire;
        if (w == null) throw new IllegalStateException("Cannot send packets when not connected");
        Host.print("packet sent " + name + " " + direction + " (" + bytes.length + " bytes)");
        w.deliver(this, direction, to, bytes);
    }

    /** Host: the channel's name, for Connection.remoteChannels. */
    public ResourceLocation getName() { return name; }

    /**
     * Host: a packet of this channel arrived. Decodes it with the mod's decoder and runs its handler; sender is
     * the sending player for PLAY_TO_SERVER (else null), mainThread the receiving side's main thread.
     * Returns whether the handler marked the packet handled.
     */
    public boolean receive(byte[] bytes, NetworkDirection direction, ServerPlayer sender, Executor mainThread) {
        ByteBuf raw = Unpooled.wrappedBuffer(bytes);
        int index = raw.readUnsignedByte();
        Message<?> m = byIndex.get(index);
        if (m == null) throw new IllegalArgumentException("Received invalid discriminator byte " + index + " on " + name);
        Host.print("packet received " + name + " " + direction + " (" + bytes.length + " bytes)");
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender, mainThread);
        handle(m, new FriendlyByteBuf(raw), context);
        return context.getPacketHandled();
    }

    private static <M> void handle(Message<M> m, FriendlyByteBuf buf, NetworkEvent.Context context) {
        M message = m.decoder().apply(buf);
        m.handler().accept(message, () -> context);
    }
}
