// Stand-in for Forge's NetworkRegistry: creates the mod's simple channels (one per name) and lists them for the
// host's connection handshake.
package net.minecraftforge.network;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public final class NetworkRegistry {
    /** The version a side reports for a channel it does not have. */
    public static final String ABSENT = "ABSENT \uD83E\uDD14";

    private static final Map<String, SimpleChannel> CHANNELS = new LinkedHashMap<>();

    private NetworkRegistry() {
    }

    public static synchronized SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion,
            Predicate<String> clientAcceptedVersions, Predicate<String> serverAcceptedVersions) {
        // Both ends of the stand-in game run this same mod, so the versions always agree and are not exchanged.
        SimpleChannel channel = new SimpleChannel(name);
        if (CHANNELS.putIfAbsent(name.toString(), channel) != null)
            throw new IllegalArgumentException("Network channel " + name + " already registered");
        return channel;
    }

    /** Accepts the given version or a peer that lacks the channel. */
    public static Predicate<String> acceptMissingOr(String protocolVersion) {
        return v -> protocolVersion.equals(v) || ABSENT.equals(v);
    }

    /** Host: every channel, for the connection handshake. */
    public static synchronized Collection<SimpleChannel> channels() { return List.copyOf(CHANNELS.values()); }
}
