package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonObject;

import host.launcher.Launcher;

/** The playtime heartbeat, and a VORDA world opened through the launcher. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class PlaytimeTest {
    @TempDir
    static Path dir;
    static Play play;
    static Launcher launcher;

    @BeforeAll
    static void start() throws Exception {
        Path gameDir = dir.resolve("a/b");
        launcher = Launcher.start(gameDir, null);
        play = new Play("forge", gameDir);
        play.run("join single");
    }

    @AfterAll
    static void stop() {
        launcher.stop();
    }

    /**
     * The heartbeat runs on the wall clock: NexusPlaytime keeps the time of the last beat and of the last
     * move. Turning those back stands for a minute (or 90 s idle) passing; then the game ticks on.
     */
    static boolean beat(long idleMs) throws Exception {
        for (String name : new String[] {"lastBeat", "lastActive"}) {
            Field f = NexusPlaytime.class.getDeclaredField(name);
            f.setAccessible(true);
            f.setLong(null, f.getLong(null) - (name.equals("lastBeat") ? 60_000 : idleMs));
        }
        JsonObject before = launcher.last("beat");
        for (int i = 0; i < 100 && launcher.last("beat") == before; i++) play.run("wait 0.05");
        return launcher.last("beat").get("active").getAsBoolean();
    }

    @Test
    @Order(1)
    void theHeartbeatSaysActiveOnlyWhilePlayingAndNotIdle() throws Exception {
        play.run("goto 10 64 10", "tick");
        assertTrue(beat(0), "moved just now");
        assertFalse(beat(90_000), "then no move for 90 s");
        play.run("goto 12 64 10", "key RIGHT_SHIFT", "tick");
        assertFalse(beat(0), "moved, then the game paused on a menu");
    }

    @Test
    @Order(2)
    void theWorldsScreenAsksTheLauncherToOpenAWorldWithNoAddress() throws Exception {
        // Out of the paused menu, then Right Shift again once its quarter-second guard is over.
        play.run("key ESCAPE", "wait 0.3", "key RIGHT_SHIFT", "tick", "click 68 424", "tick");
        assertTrue(play.game.mc.f_91080_ instanceof NexusScreen);
        play.run("click 501 369", "tick", "click 748 439");
        String shown = "";
        for (int i = 0; i < 100 && !shown.contains("text: Лаунчер открыл «Naruto Classic»: нажми там «Играть»"); i++)
            shown = play.run("wait 0.05", "text");
        assertTrue(shown.contains("text: Лаунчер открыл «Naruto Classic»: нажми там «Играть»"), shown);
        assertEquals("{\"world\":\"naruto\"}", launcher.last("openWorld").toString());
    }
}
