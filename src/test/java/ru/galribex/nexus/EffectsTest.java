/*
 * Writes a config that turns on seven effect modules, starts a Fabric game and checks each effect
 * through what Play reports: particles for a jump, a walk trail, a hit and a kill, a hit sound,
 * heart particles from a move. With particles set to minimal it reads pixels from a saved frame to
 * find the kill's red crosshair, and finally checks that two deaths in one world leave one death
 * waypoint.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.minecraft.client.ParticleStatus;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Movement, combat and move effects with their modules on, under Fabric. */
class EffectsTest {

    @TempDir
    static Path dir;

    @Test
    void jumpsWalksHitsKillsAndMovesShowTheirParticlesAndADeathKeepsOneWaypointAWorld() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // Only these modules are named, each set true.
        Files.writeString(dir.resolve("config/vorda-nexus.json"), "{\"modules\":{\"jumpRing\":true,\"trails\":true,"
                + "\"hitParticles\":true,\"hitSound\":true,\"killBurst\":true,\"deathPoint\":true,\"crosshair\":true}}");
        Play play = new Play("fabric", dir);
        play.run("join single");

        // A single tick with Space held is enough for the jump ring's spark.
        assertTrue(play.run("keydown SPACE", "tick", "keyup SPACE").contains("particle: minecraft:electric_spark"));
        play.run("tick 20");
        // Six ticks of walking leave the trail's dust.
        assertTrue(play.run("keydown W", "tick 6", "keyup W").contains("particle: minecraft:dust_color_transition"));
        play.run("tick 20", "mob chicken 0.5 64 2", "tick 6");
        String hit = play.run("attack");
        assertTrue(hit.contains("particle: minecraft:crit") && hit.contains("sound: minecraft:block.amethyst_block.chime"));
        // The first hit only wounds the chicken, so the kill burst must not show yet.
        assertFalse(hit.contains("particle: minecraft:firework"));
        // The chicken has 4 health: the fourth charged hit kills it.
        assertTrue(play.run("tick 6", "attack", "tick 6", "attack", "tick 6", "attack", "tick")
                .contains("particle: minecraft:firework"));
        // With minimal particles there is no burst, but the kill still marks the crosshair red.
        play.game.mc.f_91066_.m_231929_().m_231514_(ParticleStatus.MINIMAL);
        play.run("wait 0.5", "mob chicken 0.5 64 2", "tick 6", "attack", "tick 6", "attack", "tick 6", "attack", "tick 6",
                "attack", "tick", "frame " + dir.resolve("kill.png"));
        BufferedImage frame = ImageIO.read(dir.resolve("kill.png").toFile());
        int red = 0;
        // A 30x30 box from 412,225 to 441,254, centred on 427,240, the middle of the 854x480
        // window where the crosshair sits.
        for (int x = 412; x < 442; x++) for (int y = 225; y < 255; y++) {
            int rgb = frame.getRGB(x, y);
            // Counts a pixel as red when its red channel exceeds 200 and its green stays under
            // 120; blue is not checked.
            if ((rgb >> 16 & 0xFF) > 200 && (rgb >> 8 & 0xFF) < 120) red++;
        }
        assertTrue(red > 0);
        // Particles are set back to all, so the heart particles below can show.
        play.game.mc.f_91066_.m_231929_().m_231514_(ParticleStatus.ALL);

        assertTrue(play.run("chat /vemote Heart", "wait 1").contains("particle: minecraft:heart"));

        // Two deaths in the same world: the second one's point replaces the first's.
        for (int x : new int[] {10, 20}) play.run("join single", "tick", "goto " + x + " 70 -5", "die", "tick");
        // Death points are told apart by the name they are given.
        var deaths = NexusConfig.load().waypoints.stream().filter(w -> w.name().equals("Последняя смерть")).toList();
        assertEquals(1, deaths.size());
        // The remaining point is the second death's, at x = 20.
        assertEquals(20, deaths.get(0).x());
    }
}
