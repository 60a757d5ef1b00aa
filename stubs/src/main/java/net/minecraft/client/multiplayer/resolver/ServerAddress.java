// Stand-in for Minecraft 1.20.1's ServerAddress: a host and port parsed from "host[:port]" (port 25565 by
// default; "[::1]:25565" for IPv6), with Guava's HostAndPort as in vanilla.
package net.minecraft.client.multiplayer.resolver;

import com.google.common.net.HostAndPort;

public final class ServerAddress {
    private final HostAndPort hostAndPort;

    public ServerAddress(String host, int port) {
        this.hostAndPort = HostAndPort.fromParts(host, port);
    }

    /** parseString: an address that does not parse gives "server.invalid:25565". */
    public static ServerAddress m_171864_(String text) {
        try {
            HostAndPort parsed = HostAndPort.fromString(text).withDefaultPort(25565);
            if (!parsed.getHost().isEmpty()) return new ServerAddress(parsed.getHost(), parsed.getPort());
        } catch (IllegalArgumentException e) {
            // falls through to the invalid address
        }
        return new ServerAddress("server.invalid", 25565);
    }

    @Override
    public String toString() {
        return hostAndPort.toString();
    }
}
