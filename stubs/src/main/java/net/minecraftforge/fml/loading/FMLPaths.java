// Stand-in for Forge's FMLPaths: the game directory and its config/ folder.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public enum FMLPaths {
    GAMEDIR(""),
    CONFIGDIR("config");

    private final String relative;
    private Path path;

    FMLPaths(String relative) {
        this.relative = relative;
    }

    /** Called by the host with --gameDir before the mod loads; makes the folders, as FML does. */
    public static void loadAbsolutePaths(Path gameDir) {
        for (FMLPaths p : values()) {
            p.path = gameDir.resolve(p.relative).toAbsolutePath().normalize();
            try {
                Files.createDirectories(p.path);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
    }

    public Path get() { return path; }
}
