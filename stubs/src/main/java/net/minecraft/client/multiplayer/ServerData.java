// Stand-in for Minecraft 1.20.1's ServerData: a server entry, its name and address.
package net.minecraft.client.multiplayer;

public class ServerData {
    /** ip: the address as typed, "host[:port]". */
    public String f_105363_;

    public ServerData(String name, String ip, boolean lan) {
        this.f_105363_ = ip;
    }
}
