package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The wardrobe (dashboard → Мастерская) and config/vorda-wardrobe.json. */
class WardrobeTest {

    @TempDir
    static Path dir;
    static Play play;

    /** Points at x y, lets a frame see the pointer, clicks. */
    private static void click(int x, int y) throws Exception {
        play.run("mouse " + x + " " + y, "tick", "click " + x + " " + y, "tick");
    }

    private static String file() throws Exception {
        return Files.readString(dir.resolve("config/vorda-wardrobe.json"));
    }

    @Test
    void cardsTryOnWhenHoveredAreWornTakenOffAndUndoneInTheFileWhichIsAlsoReadWhenEditedOutside() throws Exception {
        play = new Play("forge", dir);
        play.run("join single", "key RIGHT_SHIFT", "tick", "click 70 93");
        for (int i = 0; i < 100 && !NexusCosmetics.ready(); i++) Thread.sleep(20);
        click(340, 88);  // Голова
        click(469, 70);  // Шляпы
        play.run("mouse 562 140", "tick");  // over the second card
        String shown = play.run("text");
        assertTrue(shown.contains("Снять") && shown.contains("Корона") && !shown.contains("Кошачьи ушки"), shown);
        assertTrue(shown.contains("Примерка: Колпак мага"), shown);

        click(562, 140);
        assertTrue(file().contains("\"hat\": \"wizard\""));
        click(453, 140);  // Снять
        assertTrue(file().contains("\"hat\": \"none\""));
        click(670, 444);  // Вернуть как было: the look the wardrobe opened on
        assertFalse(file().contains("extended"));
        click(340, 268);  // Эмоции
        click(453, 140);  // Согласен becomes the favourite
        assertEquals("Nod", NexusWardrobe.equipped());
        assertTrue(file().contains("\"emote\": \"Nod\""));

        // Edited outside the game: read within 20 ticks, its emote played; an invalid file changes nothing.
        play.run("key ESCAPE", "key ESCAPE");
        String look = "{'version':1,'skin':'sakura','hat':'%s','cape':'none','emote':'%s','model':'default','aura':'none'}";
        Files.writeString(dir.resolve("config/vorda-wardrobe.json"), look.formatted("crown", "Wave").replace('\'', '"'));
        play.run("tick 20");
        assertEquals("crown", NexusWardrobe.look.hat);
        assertEquals("Wave", NexusWardrobe.playing);
        Files.writeString(dir.resolve("config/vorda-wardrobe.json"), look.formatted("bogus", "Clap").replace('\'', '"'));
        play.run("tick 20");
        assertEquals("crown", NexusWardrobe.look.hat);
        assertEquals("Wave", NexusWardrobe.playing);
    }
}
