/*
 * Drives the dashboard's Друзья tab with simulated clicks against a config seeded with 63 nicks. A
 * nick that is too short is refused, as is a duplicate that differs only in case, while a valid
 * nick becomes the 64th and a 65th is refused. A row can then be copied to the clipboard, removed
 * and restored at the end of the list. The static play is shared with save, which types into the
 * box at fixed screen coordinates.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.IntStream;

import com.google.gson.Gson;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FriendsTest {

    @TempDir
    static Path dir;
    static Play play;

    /** Types the nick into the box of the Друзья tab and presses Сохранить; returns what the screen then shows. */
    private static String save(String nick) throws Exception {
        // "key A ctrl" selects whatever the box already holds, so the typed nick replaces the last
        // one instead of being appended to it.
        play.run("click 300 113", "key A ctrl", "type " + nick, "click 796 113");
        return play.run("text");
    }

    @Test
    void theNotebookKeepsUpTo64NicksToCopyRemoveAndRestore() throws Exception {
        // Wrapped in an ArrayList because toList() gives an unmodifiable list and "Steve" is added
        // to it below.
        List<String> nicks = new ArrayList<>(IntStream.rangeClosed(1, 63).mapToObj(i -> "Friend" + i).toList());
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/vorda-nexus.json"), new Gson().toJson(Map.of("friends", nicks)));
        play = new Play("forge", dir);
        play.run("join single", "key RIGHT_SHIFT", "tick", "click 60 315");  // Друзья

        assertTrue(save("ab").contains("В нике нужны 3–16 латинских букв, цифр или _."));
        // FRIEND1 matches Friend1 only when case is ignored, so the duplicate check compares nicks
        // without case.
        assertTrue(save("FRIEND1").contains("Этот ник уже есть в списке."));
        assertTrue(save("Steve").contains("Ник сохранён локально."));
        nicks.add("Steve");
        assertTrue(save("Alex").contains("В списке уже 64 ника."));
        assertEquals(nicks, NexusConfig.load().friends);

        assertTrue(play.run("click 300 178").contains("clipboard: Friend1"));  // the first row
        play.run("click 800 178");  // Убрать
        assertEquals(nicks.subList(1, 64), NexusConfig.load().friends);
        play.run("click 213 456");  // Вернуть ник
        assertEquals(64, NexusConfig.load().friends.size());
        assertEquals("Friend1", NexusConfig.load().friends.get(63));
    }
}
