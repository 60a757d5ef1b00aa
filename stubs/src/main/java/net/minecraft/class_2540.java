// Stand-in for Minecraft 1.20.1's FriendlyByteBuf under its Fabric intermediary name (PacketByteBuf): the
// method_NNNN names do what their Mojang twins do.
package net.minecraft;

import java.util.UUID;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.FriendlyByteBuf;

public class class_2540 extends FriendlyByteBuf {
    public class_2540(ByteBuf source) {
        super(source);
    }

    /** writeVarInt */
    public class_2540 method_10804(int value) {
        m_130130_(value);
        return this;
    }

    /** readVarInt */
    public int method_10816() { return m_130242_(); }

    /** writeUtf with a length cap */
    public class_2540 method_10788(String text, int maxLength) {
        m_130072_(text, maxLength);
        return this;
    }

    /** readUtf with a length cap */
    public String method_10800(int maxLength) { return m_130136_(maxLength); }

    /** writeUUID */
    public class_2540 method_10797(UUID uuid) {
        m_130077_(uuid);
        return this;
    }

    /** readUUID */
    public UUID method_10790() { return m_130259_(); }
}
