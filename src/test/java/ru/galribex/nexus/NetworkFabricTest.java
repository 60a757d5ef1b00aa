/*
 * Checks emote and look syncing over Fabric networking on a server with two bots, Bob nearby and
 * Far out of range. A wardrobe hat and a wheel emote reach Bob, who echoes both back, while Far
 * gets neither. The local state then holds Bob's Wave move and crown hat until leaving clears
 * both.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.client.player.AbstractClientPlayer;

import ru.galribex.nexus.core.DanceNet;

/** The jobs of NetworkForgeTest over Fabric's play networking: Bob stands 10 blocks away, Far 200. */
class NetworkFabricTest {

    @TempDir
    static Path dir;

    @Test
    void anEmoteAndALookComeBackAsTheNearBotsAndLeavingClearsThem() throws Exception {
        Play play = new Play("fabric", dir);
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/vorda-wardrobe.json"), "{\"version\":1,\"hat\":\"crown\"}");
        play.run("join server localhost:25565", "bot Bob 10.5 64 0.5", "bot Far 200.5 64 0.5");
        // Finds Bob by the string his name gives; orElseThrow fails the test if joining did not
        // add him.
        AbstractClientPlayer bob = play.game.mc.f_91073_.m_6907_().stream()
                .filter(p -> p.m_7755_().getString().equals("Bob")).findFirst().orElseThrow();

        // The file is read within 20 ticks (its emote, Idle, plays); the look goes out at most every 0.5 s.
        String sent = play.run("tick 20", "key B", "tick", "key 1", "wait 0.6", "tick 3");
        assertTrue(sent.contains("bot Bob got vorda_nexus:dance and sends it back"), sent);
        assertTrue(sent.contains("bot Bob got vorda_nexus:appearance and sends it back"), sent);
        assertFalse(sent.contains("bot Far got"), sent);
        assertEquals("Wave", DanceNet.at(bob.m_19879_(), System.nanoTime()).move());
        assertEquals("crown", NexusAppearance.lookFor(bob).hat);

        play.run("leave");
        assertNull(DanceNet.at(bob.m_19879_(), System.nanoTime()));
        assertNull(NexusAppearance.lookFor(bob));
    }
}
