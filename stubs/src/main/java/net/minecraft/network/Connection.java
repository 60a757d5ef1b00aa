// Stand-in for Minecraft 1.20.1's Connection: one end of a client-server link. It keeps the ids of the mod
// channels the other end has (the loaders' networking asks for them) and whether it is still open.
package net.minecraft.network;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import host.Host;

import net.minecraft.network.chat.Component;

public class Connection {
    /** The channel ids ("vorda_nexus:dance") the other end has registered. */
    public final Set<String> remoteChannels = ConcurrentHashMap.newKeySet();
    private volatile boolean connected = true;

    /** disconnect. */
    public void m_129507_(Component reason) {
        if (!connected) return;
        connected = false;
        Host.print("disconnected: " + reason.getString());
    }
}
