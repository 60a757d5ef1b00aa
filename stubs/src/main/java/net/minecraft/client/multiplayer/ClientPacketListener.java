// Stand-in for Minecraft 1.20.1's ClientPacketListener: the client's side of the game connection and the tab list
// of players it was told about.
package net.minecraft.client.multiplayer;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.network.Connection;

public class ClientPacketListener {
    private final Connection connection;
    private final Map<UUID, PlayerInfo> players = new ConcurrentHashMap<>();

    public ClientPacketListener(Connection connection) {
        this.connection = connection;
    }

    /** getConnection. */
    public Connection m_104910_() {
        return connection;
    }

    /** getPlayerInfo, or null for a player not in the list. */
    public PlayerInfo m_104949_(UUID id) {
        return players.get(id);
    }

    /** A player joins the tab list (the server's player-info packet). */
    public void addPlayerInfo(PlayerInfo info) {
        players.put(info.profileId(), info);
    }
}
