/*
 * Starts the game under the Fabric loader and checks that the mod's entrypoints ran. The platform
 * reports Fabric and a single mod line, and the keys registered through KeyBindingHelper equal
 * VordaNexus.keys(). Once a single-player world is joined, a tick opens NexusDashboard after
 * RIGHT_SHIFT and /vemote answers in chat.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FabricStartTest {

    @TempDir
    static Path dir;

    @Test
    void fabricRunsTheEntrypointsWhoseHooksTickAndTakeCommands() throws Exception {
        Play play = new Play("fabric", dir);

        assertEquals("Fabric", NexusPlatform.loader);
        assertEquals(List.of("VORDA Nexus 1.0.0"), NexusPlatform.mods.get());
        assertEquals(VordaNexus.keys(), KeyBindingHelper.registered());
        // The tick hook drains the menu key; the command hook answers /vemote.
        play.run("join single", "key RIGHT_SHIFT", "tick");
        assertInstanceOf(NexusDashboard.class, play.game.mc.f_91080_);
        assertTrue(play.run("chat /vemote nope").contains("Нет движения «nope»."));
    }
}
