// Stand-in for Minecraft 1.20.1's ServerPlayer: a player as the server holds it, with its connection.
package net.minecraft.server.level;

import java.util.UUID;

import net.minecraft.class_3222;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class ServerPlayer extends class_3222 {
    /** connection: set when a ServerGamePacketListenerImpl is made for this player. */
    public ServerGamePacketListenerImpl f_8906_;

    public ServerPlayer(ServerLevel level, UUID uuid, String name) {
        super(level, uuid, name);
    }
}
