/*
 * Seeds the config with the server last seen an hour ago and the launcher with seven join events
 * ten minutes old, then joins that server and causes a death, an advancement and a join. It checks
 * that these three reach the launcher in one "diary" batch, in the order they happened, and that
 * chat then lists what happened meanwhile, capped at five lines.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import host.launcher.Launcher;

/** The world diary of a server. */
class DiaryTest {
    @TempDir
    static Path dir;

    @Test
    void serverEventsGoOutInABatchAndComingBackListsWhatHappenedMeanwhile() throws Exception {
        String server = "mc.example:25565";
        Path gameDir = dir.resolve("a/b");
        // The player was here an hour ago; since then others' events reached the launcher's diary.
        Instant now = Instant.now();
        Files.createDirectories(gameDir.resolve("config"));
        // diarySeen maps a server address to the moment it was last seen, as an ISO instant.
        Files.writeString(gameDir.resolve("config/vorda-nexus.json"),
                "{\"diarySeen\": {\"" + server + "\": \"" + now.minusSeconds(3600) + "\"}}");
        JsonArray others = new JsonArray();
        for (String who : List.of("Alex", "Bob", "Carl", "Dan", "Eve", "Fay", "Gus")) {
            JsonObject e = new JsonObject();
            e.addProperty("kind", "join");
            e.addProperty("text", who + " joined the game");
            // 600 s ago is after the 3600 s mark, so all seven events count as unseen.
            e.addProperty("at", now.minusSeconds(600).toString());
            others.add(e);
        }
        JsonObject diary = new JsonObject(), state = new JsonObject();
        diary.add(server, others);
        state.add("diary", diary);
        // The state object preloads the launcher's diary with the seeded events for this server.
        Launcher launcher = Launcher.start(gameDir, state);
        Play play = new Play("forge", gameDir);

        String out = play.run("join server " + server, "die", "system chat.type.advancement.task Player [Diamonds!]",
                "system multiplayer.player.joined Bob");
        // Polls up to 200 × 0.05 s = 10 s for the batch, keeping the output, since chat may arrive
        // while waiting.
        for (int i = 0; i < 200 && launcher.last("diary") == null; i++) out += play.run("wait 0.05");
        List<String> sent = new ArrayList<>();
        for (JsonElement e : launcher.last("diary").getAsJsonArray("events")) {
            JsonObject o = e.getAsJsonObject();
            // Each sent event carries kind, actor and text; the join's actor is the name taken
            // from the system message.
            sent.add(o.get("kind").getAsString() + " " + o.get("actor").getAsString() + ": " + o.get("text").getAsString());
        }
        assertEquals(server, launcher.last("diary").get("server").getAsString());
        assertEquals(List.of("death Player: Player died", "advancement Player: Player has made the advancement [Diamonds!]",
                "join Bob: Bob joined the game"), sent);

        // Ten matches the seven seeded events plus the three sent in this session.
        String header = "chat: [Дневник мира] Пока тебя не было: 10 событий. Весь дневник — на сайте VORDA.\n";
        // Another poll of up to 10 s, this time for the header.
        for (int i = 0; i < 200 && !out.contains(header); i++) out += play.run("wait 0.05");
        // The list keeps the seeded order and stops after the first five.
        assertTrue(out.contains(header + "chat:  • Alex joined the game\nchat:  • Bob joined the game\n"
                + "chat:  • Carl joined the game\nchat:  • Dan joined the game\nchat:  • Eve joined the game\n"), out);
        // Splitting on the bullet prefix yields one more piece than there are bullets.
        assertEquals(5, out.split("chat:  • ").length - 1, "up to five");
        launcher.stop();
    }
}
