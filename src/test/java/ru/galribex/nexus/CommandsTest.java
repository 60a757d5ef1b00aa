package ru.galribex.nexus;

import static java.util.stream.Collectors.toSet;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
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
        Minecraft mc = play.game.mc;
        play.run("join single");
        String hint = "chat: [VORDA AI] Привет! Я помогу с модами";
        assertTrue(play.run("chat /vorda").contains(hint));
        assertTrue(play.run("key K", "tick").contains(hint));

        play.run("chat /vemote Wave");
        assertEquals("Wave", NexusWardrobe.playing);

        // What the player is told, with its styles: the host prints it plain.
        LocalPlayer player = mc.f_91074_;
        Map<String, Style> told = new HashMap<>();
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, player.m_20148_(), "Player") {
            @Override
            public void m_5661_(Component message, boolean actionBar) {
                message.visit(Style.f_131099_, told::put);
            }
        };
        play.run("chat /vemote nope");
        mc.f_91074_ = player;
        assertEquals(ChatFormatting.RED.m_126665_(), told.get("Нет движения «nope».").color());

        // Brigadier sorts them.
        Set<String> suggested = play.run("suggest /vemote ").lines().map(line -> line.substring("suggest: ".length())).collect(toSet());
        assertEquals(Moves.all().stream().map(m -> m.id()).collect(toSet()), suggested);
    }
}
