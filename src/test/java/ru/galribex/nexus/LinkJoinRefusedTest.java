/*
 * With the link-join property on port 25600, sixty ticks on the title screen print nothing, so no
 * connection starts.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LinkJoinRefusedTest {

    @TempDir
    static Path dir;

    @Test
    void port25600IsNoLinkWorld() throws Exception {
        System.setProperty("vorda.linkJoin", "game-host.example:25600");
        assertEquals("", new Play("forge", dir).run("tick 60"));
    }
}
