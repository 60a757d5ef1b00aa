// Stand-in for the Fabric API's PacketSender: answers a connection's other side. The mod sends nothing
// through it, so it carries nothing.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
