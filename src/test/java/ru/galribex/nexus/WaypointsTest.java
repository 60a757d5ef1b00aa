/*
 * Works the waypoint screens by clicks at fixed spots. Each step is checked against the file that
 * NexusConfig.load reads, and the HUD by printed text and one pixel of the frame. Both tests share
 * one game started once, so neither may assume the list is empty when it begins.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Точки мира in the dashboard (clicks at 854/860 of its canvas) and the point editor (fields at X 320, Y 420, Z 530). */
class WaypointsTest {

    @TempDir
    static Path dir;
    static Play play;

    @BeforeAll
    static void start() throws Exception {
        play = new Play("forge", dir);
        play.run("join single");
    }

    /** Back in the game, then Right Shift and the Точки мира tab. */
    private static void points() throws Exception {
        // The two escapes leave any open screen, and the wait lets the quarter-second guard on
        // Right Shift pass before the dashboard opens.
        play.run("key ESCAPE", "key ESCAPE", "wait 0.3", "key RIGHT_SHIFT", "tick", "click 60 290");
    }

    private static boolean beam() {
        // Column 427 is the middle of the 854-wide window; anything but opaque black there, at
        // height 100, counts as the beam.
        return play.game.frame().getRGB(427, 100) != 0xFF000000;
    }

    @Test
    void pointsAreAddedEditedHiddenRemovedAndRestoredAndTheHudMarksThem() throws Exception {
        points();
        String name = "abcdefghijklmnopqrstuvwxyzabcdefghijklmn";
        play.run("click 762 71", "key A ctrl", "type " + name, "click 350 295");  // Добавить точку: 40 letters, Сохранить
        NexusData.Waypoint added = NexusConfig.load().waypoints.get(0);
        assertEquals(name.substring(0, 32), added.name(), "the box takes 32");
        // Its row opens the editor: another name, 20 blocks south, where the player looks (yaw 0).
        play.run("click 400 118", "key A ctrl", "type Дом", "click 530 234", "key A ctrl", "type 20", "click 350 295");
        // Only the name and z change: id, world, dimension, x and y stay as added, and the point
        // stays visible.
        assertEquals(List.of(new NexusData.Waypoint(added.id(), "Дом", added.world(), added.dimension(), added.x(), added.y(), 20, true)),
                NexusConfig.load().waypoints);
        play.run("key ESCAPE", "tick");
        assertTrue(play.run("text").contains("Дом") && beam(), "the marker, and the beam above it");

        points();
        play.run("click 753 119");  // HUD ✓
        assertFalse(NexusConfig.load().waypoints.get(0).visible());
        play.run("key ESCAPE", "tick");
        assertFalse(play.run("text").contains("Дом") || beam());

        points();
        play.run("click 810 119");  // Убрать
        assertTrue(NexusConfig.load().waypoints.isEmpty());
        play.run("click 213 456");  // Вернуть точку
        assertEquals("Дом", NexusConfig.load().waypoints.get(0).name());
    }

    @Test
    void theEditorTellsWhatIsWrongAndSavesNothing() throws Exception {
        points();
        play.run("click 762 71");
        // Read from memory before anything is typed, then compared with the file after both failed
        // saves.
        int saved = VordaNexus.CONFIG.waypoints.size();
        play.run("click 320 234", "key A ctrl", "type 1,5", "click 350 295");
        assertTrue(play.run("text").contains("Координаты должны быть целыми числами."));
        play.run("click 320 234", "key A ctrl", "type 0", "click 420 234", "key A ctrl", "type 5000", "click 350 295");
        // With x now 0, the error moves on to y, since 5000 is outside −2048…2048; the editor
        // stays open.
        assertTrue(play.run("text").contains("Y: \u22122048\u20262048."));
        assertInstanceOf(NexusPointEditor.class, play.game.mc.f_91080_);
        assertEquals(saved, NexusConfig.load().waypoints.size());
    }
}
