package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The wardrobe's layers while the cosmetics catalogue is not ready, through Fabric's mixin config. The catalogue
 * loads on a thread started in the frame that first draws a player, so that frame races it; one that cannot be
 * parsed keeps the game in the state before it is ready.
 */
class LegacyHatTest {

    @TempDir
    static Path dir;

    @Test
    void beforeTheCatalogueIsReadyALegacyHatDrawsThroughTheHatLayer() throws Exception {
        Path resources = dir.resolve("resources/assets/vorda_nexus/cosmetics");
        Files.createDirectories(resources);
        Files.writeString(resources.resolve("catalog.json"), "{}");
        Files.createDirectories(dir.resolve("game/config"));
        Files.writeString(dir.resolve("game/config/vorda-wardrobe.json"), "{\"version\":1,\"hat\":\"wizard\"}");
        Play play = new Play("fabric", dir.resolve("game"), true, dir.resolve("resources"));

        String frame = play.run("join single", "key F5", "wait 0.3", "frame " + dir.resolve("frame.png"));
        assertTrue(frame.contains("render: Player NexusHatLayer entity_cutout_no_cull"
                + "[vorda_nexus:textures/wardrobe/hat-palette.png] 168 vertices"), frame);
        assertFalse(frame.contains("NexusVoxelLayer"), frame);
    }
}
