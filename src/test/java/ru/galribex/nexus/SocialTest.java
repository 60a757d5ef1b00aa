/*
 * Drives the friends overlay end to end, with animations off and a launcher from host.launcher
 * beside the game. The tests run in a fixed order, each building on the last: a thread with Alex,
 * then calls, toasts and finally an accepted invite that leaves the world. The helpers turn screen
 * actions into play commands and wait on NexusSocial's statics. They also place friend rows below
 * however many invite and call cards are showing.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.launcher.Launcher;
import net.minecraft.client.Minecraft;

/**
 * The social overlay, with the stand-in launcher beside the game. The game stays in one world
 * throughout; accepting an invite closes it, so that test runs last.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SocialTest {
    @TempDir
    static Path dir;
    static Path gameDir;
    static Play play;
    static Minecraft mc;
    /**
     * Null until the first test starts it, after that test has checked the overlay with no
     * launcher. The last test replaces it with one started from changed state.
     */
    static Launcher launcher;
    /** Where the player is, as the launcher sees it: a world being opened to the network, not open yet. */
    static final JsonObject STATE = JsonParser.parseString("""
            {"me": "Steve", "where": {"lan": 1},
             "friends": [{"id": "u1", "nickname": "Alex", "online": true, "unread": 2}, {"id": "u2", "nickname": "Bob"}]}
            """).getAsJsonObject();

    @BeforeAll
    static void start() throws Exception {
        gameDir = dir.resolve("a/b");
        // Drawers, dialogs and toasts stand still at once, so clicks and frames need no waiting for them.
        Files.createDirectories(gameDir.resolve("config"));
        Files.writeString(gameDir.resolve("config/vorda-nexus.json"), "{\"animations\": false}");
        play = new Play("forge", gameDir);
        mc = play.game.mc;
        play.run("join single");
    }

    @AfterAll
    static void stop() {
        // Guards the case where the first test stopped before starting the launcher.
        if (launcher != null) launcher.stop();
    }

    /** Lets real time pass, up to 6 s, until the condition holds. */
    static void until(BooleanSupplier done) throws Exception {
        // Fails with "timed out" if the condition is still false after the last wait. The closing
        // tick draws a frame after the change, before the caller reads anything.
        for (int i = 0; i < 120 && !done.getAsBoolean(); i++) play.run("wait 0.05");
        assertTrue(done.getAsBoolean(), "timed out");
        play.run("tick");
    }

    /** The pointer moves there, then clicks what the frame drew. */
    static void click(int x, int y) throws Exception {
        // The move and tick come first, so a frame is drawn with the pointer there before the
        // click.
        play.run("mouse " + x + " " + y, "tick", "click " + x + " " + y, "tick");
    }

    /** The top of friend row i in the drawer: below where, the call card and the invite cards. */
    static int row(int i) {
        // Rows start at 86, and each invite card, plus the call card when the call is not idle,
        // adds 52; each friend row is 40 tall. With one invite and an idle call, row(0) is 86 + 52
        // = 138 and row(1) is 178. It reads live state, so call it once the cards have settled.
        return 86 + 52 * (NexusSocial.invites.size() + (NexusSocial.callStatus.equals("idle") ? 0 : 1)) + 40 * i;
    }

    /** The strings the next frame shows, one "text: ..." line each. */
    static String shown() throws Exception {
        return play.run("text");
    }

    static int count(String text, String line) {
        // Splitting on the line wrapped in newlines, with limit -1, gives one more piece than
        // there are matches. A match at the very start, with no newline before it, is missed. Two
        // identical lines in a row count once, because they share a newline.
        return text.split(Pattern.quote("\ntext: " + line + "\n"), -1).length - 1;
    }

    @Test
    @Order(1)
    void altVOpensTheFriendsWithOnlineStateUnreadCountsAndWhereThePlayerIs() throws Exception {
        play.run("key V", "tick");
        assertNull(mc.f_91080_, "V without Alt");
        play.run("key V alt");
        assertTrue(mc.f_91080_ instanceof NexusSocialScreen);
        assertTrue(shown().contains("text: Открой VORDA Launcher — "), "no bridge.json");

        play.run("key ESCAPE");
        // Started only after the overlay closed; reopening it then makes it poll the new launcher.
        launcher = Launcher.start(gameDir, STATE);
        play.run("key V alt");
        until(() -> NexusSocial.friends.size() == 2);
        // The "lan": 1 in STATE shows as a world being opened. Alex is online with 2 unread, and
        // that count follows the status line.
        assertTrue(shown().contains("""
                text: ТЫ СЕЙЧАС
                text: Открываем мир друзьям…
                text: ДРУЗЬЯ
                text: 1 в сети
                text: A
                text: Alex
                text: В сети
                text: 2
                """), "Alex online with 2 unread");
        assertTrue(shown().contains("text: Bob\ntext: Не в сети\n"));
    }

    @Test
    @Order(2)
    void aMessageSentWithEnterShowsInTheThreadAndABlankOneIsNotSent() throws Exception {
        click(650, row(0) + 12);
        play.run("type hello Alex", "key ENTER");
        assertEquals(1, count(shown(), "hello Alex"), "shown at once");
        // Waits until the launcher holds the thread, so the blank send below is compared against a
        // message already stored.
        until(() -> launcher.state().getAsJsonObject("threads").has("u1"));
        // The text typed is spaces only. The wait gives a wrongly sent blank time to reach the
        // launcher.
        play.run("type    ", "key ENTER", "wait 0.2");
        JsonArray thread = launcher.state().getAsJsonObject("threads").getAsJsonArray("u1");
        assertEquals(1, thread.size(), "the blank one is not sent");
        assertEquals("hello Alex", thread.get(0).getAsJsonObject().get("text").getAsString());
        assertEquals(1, count(shown(), "hello Alex"), "still in the thread once it reloads");
    }

    @Test
    @Order(3)
    void aCallStartsMutesAndHangsUpAndARingingCallCanBeAnsweredOrDeclined() throws Exception {
        click(836, row(0) + 17);
        until(() -> NexusSocial.callStatus.equals("calling"));
        assertTrue(shown().contains("text: Соединяем с Alex…\n"));
        // While the game is calling, "ring Alex" from the launcher lets the call connect; the
        // check below waits for that together with the mute.
        launcher.type("ring Alex");
        click(602, 101);
        until(() -> NexusSocial.callMuted && NexusSocial.callStatus.equals("connected"));
        // Only the first digit of the seconds is matched, so this holds for any call time under 10
        // s.
        assertTrue(shown().contains("text: Звонок · Alex · 00:0"));
        click(720, 101);
        until(() -> NexusSocial.callStatus.equals("idle"));

        play.run("key ESCAPE");
        launcher.type("ring Alex");
        play.run("key V alt");
        until(() -> NexusSocial.callStatus.equals("ringing"));
        play.run("key ESCAPE");
        assertEquals(1, count(shown(), "Alex звонит"), "the toast, once the overlay is closed");
        play.run("key V alt");
        // The call card's buttons sit at y 101: 648 answers here, 720 hangs up, and 776 declines
        // further down.
        click(648, 101);
        until(() -> NexusSocial.callStatus.equals("connected"));
        click(720, 101);
        until(() -> NexusSocial.callStatus.equals("idle"));
        launcher.type("ring Alex");
        play.run("key ESCAPE", "key V alt");
        until(() -> NexusSocial.callStatus.equals("ringing"));
        click(776, 101);
        until(() -> NexusSocial.callStatus.equals("idle"));
    }

    @Test
    @Order(4)
    void whileTheOverlayIsClosedANewInviteAndANewMessageEachRaiseOneToast() throws Exception {
        // The overlay polls when it opens; closed, the next poll comes 4 s after that one.
        JsonObject polled = launcher.last("social");
        play.run("key V alt");
        // Opening triggers a poll and restarts the 4 s wait, so the invite and message queued next
        // arrive in a later poll, while the overlay is closed.
        until(() -> launcher.last("social") != polled);
        play.run("key ESCAPE");
        launcher.type("invite Alex Arena");
        launcher.type("msg Alex are you there?");
        until(() -> NexusSocial.invites.size() == 1);
        String toasts = shown();
        assertEquals(1, count(toasts, "Arena · Alt+V — ответить"), toasts);
        assertEquals(1, count(toasts, "Новое сообщение · Alt+V — открыть"), toasts);
    }

    @Test
    @Order(5)
    void invitesGoOutOnlyWhereThePlaceAllowsThemAndAnAcceptedInviteLeavesTheGame() throws Exception {
        play.run("key V alt");
        click(773, row(0) + 17);
        play.run("wait 0.3");
        assertNull(launcher.last("socialInvite"), "a world still being opened to the network");

        // The launcher is restarted to change where. It gets its current state, threads included,
        // with a link in place of lan.
        JsonObject opened = launcher.state();
        opened.add("where", JsonParser.parseString("{\"link\": \"vorda-link\"}"));
        launcher.stop();
        launcher = Launcher.start(gameDir, opened);
        launcher.type("online Bob on");
        launcher.type("invite Bob");
        play.run("key ESCAPE", "key V alt");
        // Bob's invite joins Alex's Arena invite, and the call is idle, so row(0) is now 86 + 104
        // = 190.
        until(() -> NexusSocial.canInvite && NexusSocial.invites.size() == 2);
        click(773, row(0) + 17);
        until(() -> launcher.last("socialInvite") != null);
        assertEquals("{\"userId\":\"u1\"}", launcher.last("socialInvite").toString());
        assertTrue(shown().contains("text: Alex получит приглашение.\n"));

        // Invite cards start at 72 and are 52 apart; x 776, 35 below the second card's top,
        // declines Bob's invite.
        click(776, 72 + 52 + 35);
        until(() -> NexusSocial.invites.size() == 1);
        assertFalse(shown().contains("text: Bob зовёт тебя\n"), "declined");
        click(648, 72 + 35);
        assertTrue(shown().contains("text: Перейти к Alex?\n"));
        click(355, 264);
        until(() -> !mc.m_91396_());
        assertNull(mc.f_91073_, "the world is left");
        assertEquals("{\"from\":\"Alex\",\"where\":\"Arena\",\"fromGame\":true}", launcher.state().get("going").toString());
    }
}
