package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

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
        assertArrayEquals(new float[]{(400 - 12) / 854f, (240 - 12) / 480f}, NexusConfig.load().hudPositions.get("status"));
        play.run("click 500 457");  // Исходное положение
        assertTrue(NexusConfig.load().hudPositions.isEmpty());
    }
}
