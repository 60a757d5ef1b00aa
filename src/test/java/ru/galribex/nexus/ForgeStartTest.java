/*
 * Starts the game under Forge with a config file that sets only clock to false. It then checks the
 * platform name and version, and that clock was read while fps kept its default. The last seven
 * entries of the key array must equal VordaNexus.keys(), in that order.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ForgeStartTest {

    @TempDir
    static Path dir;

    @Test
    void forgeConstructsTheModWhichReadsItsConfigAndRegistersSevenKeys() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/vorda-nexus.json"), "{\"clock\":false}");
        new Play("forge", dir);

        assertEquals("Forge", NexusPlatform.loader);
        assertEquals("1.0.0", NexusPlatform.version);
        assertTrue(!VordaNexus.CONFIG.clock && VordaNexus.CONFIG.fps, "read, the rest defaulted");
        java.util.List<?> bindings = java.util.Arrays.asList(net.minecraft.client.Minecraft.m_91087_().f_91066_.f_92059_);
        assertEquals(VordaNexus.keys(), bindings.subList(bindings.size() - 7, bindings.size()));
    }
}
