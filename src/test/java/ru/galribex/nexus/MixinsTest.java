package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MixinsTest {

    @TempDir
    static Path dir;

    @Test
    void aFlipPosesTheArmsAndTurnsTheWholeBody() throws Exception {
        Play play = new Play("forge", dir, true);
        play.run("join single", "tick", "chat /vemote backflip", "wait 0.3");
        String frame = play.run("frame " + dir.resolve("f.png"));
        assertTrue(frame.contains("player Player: head"), frame);
        assertTrue(!frame.contains("whole body turned 0.00 -0.00 0.00 moved 0.0 0.0 0.0"), frame);
    }
}
