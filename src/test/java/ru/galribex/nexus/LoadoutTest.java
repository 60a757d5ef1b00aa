package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The wheel's loadout screen, from the dashboard's Эмоции и танцы tab. */
class LoadoutTest {

    @TempDir
    static Path dir;

    /** The first wheel page as config/vorda-nexus.json holds it now. */
    private static List<String> saved() {
        return NexusConfig.load().wheel.get(0);
    }

    @Test
    void draggingACardOntoASlotSwappingTwoSlotsAndDraggingOneOffTheRingIsEachSaved() throws Exception {
        Play play = new Play("forge", dir);
        play.run("join single", "key RIGHT_SHIFT", "tick", "click 70 143", "tick");
        assertInstanceOf(NexusLoadoutScreen.class, play.game.mc.f_91080_);

        play.run("drag 360 340 427 80");  // the card Победная поза onto slot 1
        assertEquals(List.of("Victory", "thumbs", "Clap", "laugh", "Heart", "facepalm", "bow", "cheer"), saved());
        play.run("drag 427 80 475 105");  // slot 1 onto slot 2: swapped
        assertEquals(List.of("thumbs", "Victory", "Clap", "laugh", "Heart", "facepalm", "bow", "cheer"), saved());
        play.run("drag 490 155 700 150");  // slot 3 off the ring: cleared
        assertEquals(List.of("thumbs", "Victory", "", "laugh", "Heart", "facepalm", "bow", "cheer"), saved());
        play.run("wait 0.3", "click 360 340", "click 360 340");  // a double click moves the card to the free slot
        assertEquals(List.of("thumbs", "", "Victory", "laugh", "Heart", "facepalm", "bow", "cheer"), saved());
    }
}
