// Stand-in for the Fabric API's FabricClientCommandSource: the source client commands run for. The mod's
// commands read nothing from it.
package net.fabricmc.fabric.api.client.command.v2;

public interface FabricClientCommandSource {
}
