package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

/** The emote wheel (B) and what stops a playing move (last: the player dies). The wheel sits at the middle of the
 *  854x480 window. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class WheelTest {

    @TempDir
    static Path dir;
    static Play play;

    @BeforeAll
    static void start() throws Exception {
        play = new Play("forge", dir);
    }

    /** Opens the wheel with B and points at x y; a frame is drawn so the wheel sees the pointer. */
    private static void wheelAt(int x, int y) throws Exception {
        play.run("key B", "tick", "mouse " + x + " " + y, "tick");
    }

    @Test
    @Order(1)
    void slotsPlayByClickNumberKeyAndHeldKeySpaceStopsAndARightClickedSlotTakesAPickedMove() throws Exception {
        play.run("join single");
        wheelAt(427, 160);  // slot 1 of page Эмоции: Wave
        assertTrue(play.run("click 427 160").contains("camera: third_person_back"));
        assertEquals("Wave", NexusWardrobe.playing);
        play.run("key B", "tick", "key SPACE", "key ESCAPE");
        assertTrue(play.run("wait 0.4").contains("camera: first_person"));
        assertEquals("Idle", NexusWardrobe.playing);

        play.run("key B", "tick", "key E", "key E", "key Q", "key 2");  // page Танцы, slot 2
        assertEquals("floss", NexusWardrobe.playing);
        // Held B, let go over slot 3 at least 0.25 s later.
        play.run("keydown B", "tick", "wait 0.3", "mouse 500 234", "tick", "keyup B");
        assertEquals("moonwalk", NexusWardrobe.playing);

        wheelAt(500, 234);
        play.run("click 500 234 right", "click 250 210");  // the picker's Танцы list: Мельница
        assertEquals("windmill", VordaNexus.CONFIG.wheel.get(1).get(2));
        assertTrue(Files.readString(dir.resolve("config/vorda-nexus.json")).contains("\"windmill\""));
    }

    @Test
    @Order(2)
    void aMoveStopsAtItsEndOnTheBoundStopKeyAndWhenThePlayerMovesSneaksOrDies() throws Exception {
        play.run("join single");
        // Dashboard → Настройки → Назначить клавиши: the Stop emote row takes X.
        play.run("key RIGHT_SHIFT", "tick", "click 60 366", "tick", "click 300 285", "tick", "click 500 127", "key X",
                "key ESCAPE", "key ESCAPE");
        assertEquals("key.keyboard.x", NexusKeys.stop.m_90865_());

        play.run("chat /vemote spin-jump", "wait 2.2");  // 1.62 s long, then a 0.26 s fade
        assertEquals("Idle", NexusWardrobe.playing);
        String[][] stops = {{"key X"}, {"keydown W", "tick 3", "keyup W"}, {"sneak on", "tick", "sneak off"}, {"die"}};
        for (String[] stop : stops) {
            play.run("wait 0.3", "chat /vemote Dance", "tick");
            assertEquals("Dance", NexusWardrobe.playing);
            play.run(stop);
            play.run("wait 0.4");
            assertEquals("Idle", NexusWardrobe.playing, String.join(",", stop));
        }
    }
}
