/*
 * Checks that the HUD follows the config and that the panel editor moves and resets panels. With
 * fps off and memory and day on, the drawn text has МБ and ДЕНЬ but no FPS. Dragging the status
 * panel stores its corner as a fraction of the 854×480 screen, and the reset button empties
 * hudPositions. At a HUD scale of 1.5, the compass draws bright pixels beyond its earlier clip.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HudTest {

    @TempDir
    static Path dir;

    @Test
    void theHudShowsWhatTheConfigTurnsOnAndTheEditorMovesAndResetsItsPanels() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/vorda-nexus.json"), "{\"fps\":false,\"memory\":true,\"day\":true}");
        Play play = new Play("forge", dir);
        play.run("join single", "frame " + dir.resolve("hud.png"));
        String hud = play.run("text");
        assertTrue(hud.contains("МБ") && hud.contains("ДЕНЬ"), hud);
        assertFalse(hud.contains("FPS"), hud);

        // Экран и HUD → Расставить панели; the status row (clock, memory) sits at 8,8.
        play.run("key RIGHT_SHIFT", "tick", "click 60 191", "click 753 71");
        assertInstanceOf(NexusHudEditor.class, play.game.mc.f_91080_);
        play.run("tick", "drag 20 20 400 240");
        // The drag grabs the panel at 20,20, 12 px inside its 8,8 corner, so dropping at 400,240
        // puts the corner at 388,228. That stores 388/854 ≈ 0.454 and 228/480 = 0.475.
        assertArrayEquals(new float[]{(400 - 12) / 854f, (240 - 12) / 480f}, NexusConfig.load().hudPositions.get("status"));
        play.run("click 500 457");  // Исходное положение
        assertTrue(NexusConfig.load().hudPositions.isEmpty());

        // Размер HUD 150 %: the compass strip spans 246..606 px; facing south, "Ю" sits at its middle, 426.
        VordaNexus.CONFIG.hudScale = 1.5f;
        play.run("key ESCAPE", "key ESCAPE", "frame " + dir.resolve("hud150.png"));
        BufferedImage frame = ImageIO.read(dir.resolve("hud150.png").toFile());
        int bright = 0;
        // Counts pixels whose lowest (blue) byte is above 200 in columns 404–605 and rows 17–29; a
        // single one proves a label was drawn there.
        for (int x = 404; x < 606; x++) for (int y = 17; y < 30; y++) if ((frame.getRGB(x, y) & 0xFF) > 200) bright++;
        assertTrue(bright > 0, "no compass label right of the strip's old clip");
    }
}
