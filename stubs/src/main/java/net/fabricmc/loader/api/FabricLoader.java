// Stand-in for the Fabric loader's FabricLoader: the game and config folders and the loaded mods. The host
// sets the game folder from --gameDir and adds the mods (fabric.mod.json, plus minecraft, java, fabricloader
// and the Fabric API modules), as the real loader lists them.
package net.fabricmc.loader.api;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.fabricmc.loader.api.metadata.ModMetadata;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final List<ModContainer> mods = new ArrayList<>();
    private Path gameDir;

    private FabricLoader() {
    }

    public static FabricLoader getInstance() { return INSTANCE; }

    /** Host: the game folder given with --gameDir. */
    public void setGameDir(Path dir) { gameDir = dir.toAbsolutePath().normalize(); }

    /** Host: records one loaded mod. */
    public synchronized void addMod(String id, String name, String version) {
        mods.add(new ModContainer(new ModMetadata(id, name, new Version(version))));
    }

    public Path getGameDir() { return gameDir; }

    /** gameDir/config, made on first use as the loader does. */
    public Path getConfigDir() {
        Path dir = gameDir.resolve("config");
        try {
            return Files.createDirectories(dir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized Optional<ModContainer> getModContainer(String id) {
        return mods.stream().filter(m -> m.getMetadata().getId().equals(id)).findFirst();
    }

    public synchronized Collection<ModContainer> getAllMods() { return List.copyOf(mods); }
}
