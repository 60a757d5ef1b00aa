/*
 * Checks F6 and F7 in a single-player world. The screenshot from F6 is written on the third tick
 * after the key, and its name shows in the actionbar and in the dashboard's Моменты tab. Clicking
 * its row opens the file, and F7 only prints a message about the rewind.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MomentsTest {

    @TempDir
    static Path dir;

    @Test
    void f6SavesAScreenshotThreeTicksLaterThatMomentsListsAndF7TellsOfTheRewind() throws Exception {
        Play play = new Play("forge", dir);
        play.run("join single", "key F6", "tick 2");
        // After two ticks the screenshots folder does not exist yet, which pins the save to the
        // third tick.
        assertFalse(Files.exists(dir.resolve("screenshots")));
        String shot = play.run("tick");
        File[] files = dir.resolve("screenshots").toFile().listFiles();
        assertEquals(1, files.length);
        assertTrue(shot.contains("actionbar: Saved screenshot as " + files[0].getName()), shot);

        play.run("key RIGHT_SHIFT", "tick", "click 60 266");  // Моменты
        assertTrue(play.run("text").contains(files[0].getName()));
        assertTrue(play.run("click 400 112").contains("open: " + files[0]));  // its row

        assertTrue(play.run("key ESCAPE", "key F7", "tick").contains("actionbar: Перемотка пока работает только в Minecraft 1.21.11"));
    }
}
