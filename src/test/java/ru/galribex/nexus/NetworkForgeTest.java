/*
 * Checks the same emote and look syncing over the Forge channels, in three tests that share one
 * Play built in @BeforeAll. Each test joins the server again, with Bob near and Far far away. The
 * tests check that a wheel emote and a wardrobe hat reach only Bob and come back, and that
 * stopping the emote sends Idle so Bob's dance clears. They also check that leaving the world
 * removes Bob's dance and look.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.player.AbstractClientPlayer;

import ru.galribex.nexus.core.DanceNet;

/** Emotes and looks seen by another player, over the Forge channels: Bob stands 10 blocks away, Far 200. */
class NetworkForgeTest {

    @TempDir
    static Path dir;
    /**
     * Shared by all three tests, so a file or state left by one can still be seen by whichever
     * runs after it.
     */
    static Play play;

    @BeforeAll
    static void start() throws Exception {
        play = new Play("forge", dir);
    }

    /** Joins a server with the two bots; returns Bob as the local world holds him. */
    private static AbstractClientPlayer join() throws Exception {
        play.run("join server localhost:25565", "bot Bob 10.5 64 0.5", "bot Far 200.5 64 0.5");
        return play.game.mc.f_91073_.m_6907_().stream().filter(p -> p.m_7755_().getString().equals("Bob"))
                .findFirst().orElseThrow();
    }

    @Test
    void anEmotePlayedFromTheWheelComesBackAsTheNearBotsMoveAndStoppingSendsIdle() throws Exception {
        // Only Bob's entity id is kept, since DanceNet.at looks dances up by that id and a time in
        // nanoseconds.
        int bob = join().m_19879_();
        String played = play.run("key B", "tick", "key 1", "tick 3");
        assertTrue(played.contains("bot Bob got vorda_nexus:dance and sends it back"), played);
        assertFalse(played.contains("bot Far got"), played);
        assertEquals("Wave", DanceNet.at(bob, System.nanoTime()).move());

        // SPACE on the open wheel stops the move; five ticks let Idle go out and return, and 0.3 s
        // lets the fade finish.
        play.run("key B", "tick", "key SPACE", "key ESCAPE", "tick 5", "wait 0.3");
        assertNull(DanceNet.at(bob, System.nanoTime()), "Bob's Idle came back and his 12 s wave faded out");
    }

    @Test
    void aLookWornInTheWardrobeComesBackAsTheNearBotsLook() throws Exception {
        AbstractClientPlayer bob = join();
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/vorda-wardrobe.json"), "{\"version\":1,\"hat\":\"crown\"}");
        // The file is read within 20 ticks; the look goes out at most every 0.5 s.
        String sent = play.run("tick 20", "wait 0.6", "tick 3");
        assertTrue(sent.contains("bot Bob got vorda_nexus:appearance and sends it back"), sent);
        assertFalse(sent.contains("bot Far got vorda_nexus:appearance"), sent);
        assertEquals("crown", NexusAppearance.lookFor(bob).hat);
    }

    @Test
    void leavingTheWorldClearsTheRemoteDancesAndLooks() throws Exception {
        AbstractClientPlayer bob = join();
        // Clap is started with the /vemote command rather than the wheel; three ticks carry it to
        // Bob and back.
        play.run("chat /vemote Clap", "tick 3");
        assertNotNull(DanceNet.at(bob.m_19879_(), System.nanoTime()));
        assertNotNull(NexusAppearance.lookFor(bob));

        play.run("leave");
        assertNull(DanceNet.at(bob.m_19879_(), System.nanoTime()));
        assertNull(NexusAppearance.lookFor(bob));
    }
}
