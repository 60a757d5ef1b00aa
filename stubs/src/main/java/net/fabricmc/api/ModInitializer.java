// Stand-in for Fabric's ModInitializer: the "main" entrypoint of fabric.mod.json (both sides).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
