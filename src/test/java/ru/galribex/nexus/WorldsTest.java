/*
 * Gives Play a temporary config naming server addresses for two worlds, one of which contains a
 * space. It opens NexusScreen with Right Shift and picks Naruto Modern, then checks that the
 * choice is saved and that the message pointing at config/vorda-nexus.json appears. It then picks
 * Naruto Classic and checks that a connect to its address is reported, the choice is saved and a
 * ConnectScreen opens.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.client.gui.screens.ConnectScreen;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WorldsTest {

    /**
     * Static, so one directory serves every test in the class; the config must be written under it
     * before Play is built.
     */
    @TempDir
    static Path dir;

    @Test
    void aChosenWorldIsSavedAndPlaysThroughItsAddressOrSaysTheAddressIsBad() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/vorda-nexus.json"),
                "{\"serverAddresses\":{\"naruto\":\"play.example.net:25570\",\"naruto-modern\":\"a b\"}}");
        Play play = new Play("forge", dir);
        // Right Shift, then Миры VORDA at the foot of the rail.
        play.run("join single", "key RIGHT_SHIFT", "tick", "click 69 425");
        assertInstanceOf(NexusScreen.class, play.game.mc.f_91080_);

        play.run("click 720 370", "click 748 440");  // Naruto Modern, Играть через лаунчер
        assertEquals("naruto-modern", NexusConfig.load().selectedWorld);
        assertTrue(play.run("text").contains("Проверь адрес в config/vorda-nexus.json."));

        play.run("click 500 370");  // Naruto Classic
        assertTrue(play.run("click 748 440").contains("connect: play.example.net:25570"));
        assertEquals("naruto", NexusConfig.load().selectedWorld);
        assertInstanceOf(ConnectScreen.class, play.game.mc.f_91080_);
    }
}
