// Stand-in for Minecraft 1.20.1's PlayerInfo: a player in the client's tab list, with its latency.
package net.minecraft.client.multiplayer;

import java.util.UUID;

public class PlayerInfo {
    private final UUID profileId;
    private int latency;

    public PlayerInfo(UUID profileId, int latency) {
        this.profileId = profileId;
        this.latency = latency;
    }

    /** The player's UUID. */
    public UUID profileId() {
        return profileId;
    }

    /** getLatency, in ms. */
    public int m_105330_() {
        return latency;
    }
}
