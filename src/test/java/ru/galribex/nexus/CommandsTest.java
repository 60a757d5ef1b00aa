/*
 * Drives a Forge game through Play in a single-player world and checks the chat commands: /vorda
 * and the K key give the same AI hint, /vemote with a known id sets NexusWardrobe.playing, an
 * unknown id is answered in red, and completion offers every move.
 */
package ru.galribex.nexus;

import static java.util.stream.Collectors.toSet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import ru.galribex.nexus.core.Moves;

class CommandsTest {

    @TempDir
    static Path dir;

    @Test
    void vordaAndKHintVemotePlaysAKnownMoveAnswersAnUnknownOneInRedAndSuggestsTheMoves() throws Exception {
        Play play = new Play("forge", dir);
        play.run("join single");
        String hint = "chat: [VORDA AI] Привет! Я помогу с модами";
        assertTrue(play.run("chat /vorda").contains(hint));
        assertTrue(play.run("key K", "tick").contains(hint));

        play.run("chat /vemote Wave");
        assertEquals("Wave", NexusWardrobe.playing);

        // told maps each output line to its Style, so the colour of this one message can be read.
        Map<String, Style> told = play.told("chat /vemote nope");
        assertEquals(ChatFormatting.RED.m_126665_(), told.get("Нет движения «nope».").color());

        // Brigadier sorts them.
        Set<String> suggested = play.run("suggest /vemote ").lines().map(line -> line.substring("suggest: ".length())).collect(toSet());
        // Compared as sets, so the order doesn't matter; Idle is expected among the suggestions
        // too, since Moves.all() is taken whole.
        assertEquals(Moves.all().stream().map(m -> m.id()).collect(toSet()), suggested);
    }
}
