/*
 * Checks the log watcher. Old error lines are already in latest.log when the game starts beside a
 * launcher, and errors are then logged through Log4j in bursts of 15. The test reads the chat
 * warnings the game prints, and the context it sends the launcher after a /vorda question.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import com.google.gson.JsonObject;

import host.launcher.Launcher;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WatchTest {

    @TempDir
    static Path root;

    @Test
    void errorFloodsWarnOnceAndReachTheAiContext() throws Exception {
        Path dir = root.resolve("a/b");
        // Errors of an earlier run stay in the file and do not count.
        Files.createDirectories(dir.resolve("logs"));
        // Twenty old lines, more than the burst of 15 that does warn later, so counting them would
        // warn right after joining.
        Files.writeString(dir.resolve("logs/latest.log"), "[09:00:00] [Render thread/ERROR]: old\n".repeat(20));
        Launcher launcher = Launcher.start(dir, new JsonObject());
        Play play = new Play("forge", dir);
        Logger log = LogManager.getLogger("Some mod");
        try {
            assertFalse(play.run("join single", "tick 100").contains("ошибок"));
            for (int i = 0; i < 15; i++) log.error("Texture missing: {}", i);
            assertTrue(play.run("tick 100").contains("В журнале игры за последние секунды 15 ошибок."));
            for (int i = 0; i < 15; i++) log.error("Texture missing: {}", i);
            assertFalse(play.run("tick 100").contains("ошибок"), "two minutes pass between warnings");

            // The wait gives the request time to reach the launcher, whose last kubik entry holds
            // the context.
            play.run("chat /vorda что за ошибки?", "wait 1");
            String context = launcher.last("kubik").get("context").getAsString();
            for (String fact : new String[] {"Minecraft 1.20.1, Forge", "VORDA Nexus 1.0.0", "minecraft:overworld",
                    "Сервер: одиночная игра", "[Render thread/ERROR]: Texture missing: 14"}) {
                assertTrue(context.contains(fact), fact + " in " + context);
            }
        } finally {
            launcher.stop();
        }
    }
}
