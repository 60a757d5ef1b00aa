/*
 * Sends /vorda questions to a launcher started in the test. While an answer is pending, a second
 * question gets a busy reply and is not kept in the history. The next question carries the first
 * exchange as history. Answer lines are printed with the first after the [VORDA AI] prefix and the
 * rest indented. Once the launcher stops, the error line comes back in red. until polls the shared
 * play in 0.05 s waits so that real time passes for the answer.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonArray;

import host.launcher.Launcher;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Style;

/** Questions to VORDA AI with /vorda, answered by the launcher. */
class KubikTest {
    @TempDir
    static Path dir;
    static Play play;

    /** Runs the commands, then lets real time pass (up to 6 s) until the output has the line; returns it all. */
    static String until(String line, String... commands) throws Exception {
        String out = play.run(commands);
        // 120 waits of 0.05 s allow about 6 s; if the line never appears, the assertion prints
        // everything that was output.
        for (int i = 0; i < 120 && !out.contains(line); i++) out += play.run("wait 0.05");
        assertTrue(out.contains(line), out);
        return out;
    }

    @Test
    void answersArePrintedTheNextQuestionCarriesTheHistoryAndErrorsAreShown() throws Exception {
        // The game dir sits two levels below the temp dir, and Launcher.start is given the same
        // path.
        Path gameDir = dir.resolve("a/b");
        play = new Play("forge", gameDir);
        Launcher launcher = Launcher.start(gameDir, null);
        play.run("join single");

        String out = until("chat:   ", "chat /vorda как скрафтить маяк?", "chat /vorda и ещё вопрос");
        assertTrue(out.contains("chat: [VORDA AI] Я ещё думаю над прошлым вопросом, секунду."), out);
        until("chat:   ", "chat /vorda а зачем он?");
        JsonArray history = launcher.last("kubik").getAsJsonArray("history");
        assertEquals(2, history.size(), "the question asked while waiting is not remembered");
        assertEquals("{\"role\":\"user\",\"text\":\"как скрафтить маяк?\"}", history.get(0).toString());
        String[] answer = history.get(1).getAsJsonObject().get("text").getAsString().split("\n");
        assertTrue(out.contains("chat: [VORDA AI] " + answer[0] + "\n"), out);
        for (int i = 1; i < answer.length; i++) assertTrue(out.contains("chat:   " + answer[i] + "\n"), out);

        launcher.stop();
        String error = "Открой VORDA Launcher — эта функция работает через него.";
        Map<String, Style> told = play.told("chat /vorda ты тут?");
        // putAll merges the lines each wait returns, so the loop ends as soon as the error line
        // has appeared once.
        for (int i = 0; i < 120 && !told.containsKey(error); i++) told.putAll(play.told("wait 0.05"));
        assertEquals(ChatFormatting.RED.m_126665_(), told.get(error).color());
    }
}
