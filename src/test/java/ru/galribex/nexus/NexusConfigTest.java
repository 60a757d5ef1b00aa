/*
 * Feeds NexusConfig.load a hand-written file and checks what it drops. Of eight waypoints only two
 * survive. Points are dropped for a name that is empty or longer than 32 characters, for x or z
 * beyond ±30,000,000, for y of -2049, or for no world and dimension. A y of 2048 is kept. Friend
 * nicks keep only 3–16 characters of Latin letters, digits or _, each once, with no null. An
 * accent of 5 reads back as 1 and a hudScale of 3 as 1.5.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class NexusConfigTest {

    @TempDir
    static Path dir;

    @Test
    void loadDropsBadPointsAndNicksAndClampsStyle() throws Exception {
        // NexusConfig binds its file to the config dir when the class loads.
        NexusPlatform.configDir = dir;
        String point = "{\"id\":\"%s\",\"name\":\"%s\",\"world\":\"local:/w\",\"dimension\":\"minecraft:overworld\","
                + "\"x\":%d,\"y\":%d,\"z\":%d,\"visible\":true}";
        // 32 x's is the longest name that survives, while the "long" point's 33 characters get it
        // dropped.
        String edge = "x".repeat(32);
        Files.writeString(dir.resolve("vorda-nexus.json"), "{\"accent\":5,\"hudScale\":3,\"waypoints\":["
                + point.formatted("home", "Дом", 10, 64, -5) + "," + point.formatted("far", "Даль", 30_000_001, 64, -5) + ","
                + point.formatted("blank", "", 0, 64, -5) + "," + point.formatted("long", edge + "x", 0, 64, -5) + ","
                + point.formatted("edge", edge, -30_000_000, 2048, 30_000_000) + ","
                + point.formatted("deep", "Низ", 0, -2049, -5) + "," + point.formatted("south", "Юг", 0, 64, -30_000_001) + ","
                + "{\"id\":\"lost\",\"name\":\"Нет мира\",\"x\":1,\"y\":1,\"z\":1}],"
                + "\"friends\":[\"Steve\",\"ab\",\"Alex_2024_abcdef\",\"Alex_2024_abcdefg\",\"alex-1\",\"Steve\",\"Стив\",null]}");

        NexusConfig config = NexusConfig.load();

        assertEquals(List.of(new NexusData.Waypoint("home", "Дом", "local:/w", "minecraft:overworld", 10, 64, -5, true),
                new NexusData.Waypoint("edge", edge, "local:/w", "minecraft:overworld", -30_000_000, 2048, 30_000_000, true)),
                config.waypoints);
        assertEquals(List.of("Steve", "Alex_2024_abcdef"), config.friends);
        assertEquals(1, config.accent);
        assertEquals(1.5f, config.hudScale);
    }
}
