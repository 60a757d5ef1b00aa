package ru.galribex.nexus;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import host.Game;

/**
 * The stand-in game with the mod loaded, as ./play starts it, in a folder of the test's; typed
 * commands go in and what the game prints comes back. The mod keeps its state in statics, so a
 * test class starts one game (each test class runs in a JVM of its own).
 */
final class Play {
    final Game game;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    Play(String loader, Path dir) throws Exception {
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                printed.write(b);
            }
        }, true, StandardCharsets.UTF_8));
        game = Game.start(loader, dir);
    }

    /** Runs the commands in order; returns what they printed. */
    String run(String... commands) throws Exception {
        printed.reset();
        for (String c : commands) game.run(c);
        System.out.flush();
        return printed.toString(StandardCharsets.UTF_8);
    }
}
