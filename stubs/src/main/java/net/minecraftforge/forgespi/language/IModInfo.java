// Stand-in for Forge's IModInfo: one mod's entry (modId, displayName, version) from its mods.toml. Forge's
// getVersion() gives a Maven ArtifactVersion; here the version text itself, which prints the same.
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    String getVersion();
}
