/*
 * Sets the link-join system property to an address on port 25650. The first 29 ticks print
 * nothing, and the next 60 open ConnectScreen and print exactly one connect line. Joining
 * therefore waits about thirty ticks and happens only once.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LinkJoinTest {

    @TempDir
    static Path dir;

    @Test
    void aLinkAddressConnectsOnceAfterThirtyTicksOnTheTitleScreen() throws Exception {
        System.setProperty("vorda.linkJoin", "game-host.example:25650");
        Play play = new Play("forge", dir);
        assertEquals("", play.run("tick 29"));
        String out = play.run("tick 60");
        assertTrue(out.startsWith("screen: ConnectScreen\nconnect: game-host.example:25650\n"), out);
        assertEquals(1, out.split("connect:").length - 1);
    }
}
