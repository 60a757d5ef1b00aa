package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.client.Options;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The dashboard as a player clicks it; the 854x480 window gives a canvas of 860x483, so clicks land at 854/860 of it. */
class DashboardTest {

    @TempDir
    static Path dir;
    static Play play;

    @BeforeAll
    static void start() throws Exception {
        play = new Play("forge", dir);
        play.run("join single");
    }

    /** Right Shift toggles the dashboard, at most once in 0.25 s: from no screen, it opens. */
    private static void open() throws Exception {
        play.run("key ESCAPE", "wait 0.3", "key RIGHT_SHIFT", "tick");
    }

    @Test
    void rightShiftTogglesTheDashboardWhoseTabsDrawAndWhoseModulesSearchAndPagesWork() throws Exception {
        open();
        assertInstanceOf(NexusDashboard.class, play.game.mc.f_91080_);
        play.run("wait 0.3", "key RIGHT_SHIFT", "tick");
        assertNull(play.game.mc.f_91080_);
        play.run("wait 0.3", "key RIGHT_SHIFT", "tick");
        for (int i = 0; i < 13; i++) {
            // Every rail row draws its tab; Мастерская and Эмоции open their own screens, Esc comes back.
            play.run("click 60 " + (68 + 25 * i) * 854 / 860, "frame " + dir.resolve("tab" + i + ".png"));
            if (!(play.game.mc.f_91080_ instanceof NexusDashboard)) play.run("key ESCAPE");
            assertInstanceOf(NexusDashboard.class, play.game.mc.f_91080_);
        }

        play.run("click 60 191", "click 668 133");  // Экран и HUD, the Координаты card
        assertTrue(NexusConfig.load().coordinates);
        play.run("click 820 456", "click 663 288");  // ›, then the CPS card of page 2
        assertTrue(play.run("text").contains("2 / 3"));
        assertEquals(Map.of("cps", true), NexusConfig.load().modules);
        play.run("click 300 72", "type zzz");
        assertTrue(play.run("text").contains("Ничего не найдено."));
    }

    @Test
    void speedPresetsSetTheOptionsUntilRestoredAndThemeAndHudSizeAreSaved() throws Exception {
        Options options = play.game.mc.f_91066_;
        open();
        play.run("click 60 241", "click 263 123", "click 725 123");  // Лёгкий, then Детальный
        assertEquals(16, options.m_231984_().m_231551_());
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("renderDistance:16"));
        // The backup holds what was set before the first preset, not the second.
        assertEquals("12", NexusConfig.load().performanceBackup.get("distance"));
        play.run("click 292 243");  // Вернуть мои настройки
        assertEquals(12, options.m_231984_().m_231551_());
        assertTrue(Files.readString(dir.resolve("options.txt")).contains("renderDistance:12"));
        assertTrue(NexusConfig.load().performanceBackup.isEmpty());

        open();
        play.run("click 60 117", "click 298 231");  // Цветение сакуры
        assertEquals(2, NexusConfig.load().accent);
        open();
        play.run("click 60 365", "click 663 211", "click 663 211", "click 663 211");  // Размер HUD: 1.25, 1.5, then back to 0.75
        assertEquals(0.75f, NexusConfig.load().hudScale);
    }
}
