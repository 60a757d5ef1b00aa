// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl: the server's side of one player's connection.
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** connection. */
    public final Connection f_9742_;

    /** Links the player to its connection (sets the player's f_8906_), as the server does on login. */
    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        f_9742_ = connection;
        player.f_8906_ = this;
    }
}
