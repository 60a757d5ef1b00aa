/*
 * Drives a Forge game to check that a priced dance is refused from /vemote and from the emote
 * wheel until Dances.setOwned marks it owned, while a free one plays at once; a refusal leaves
 * NexusWardrobe.playing at Idle. The second test feeds Anim.parse a small animation and samples it
 * halfway, checking that empty keyframe objects pose as zero.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.google.gson.JsonParser;

import ru.galribex.nexus.core.Anim;
import ru.galribex.nexus.core.Dances;
import ru.galribex.nexus.core.Pose;

/** The shipped dance catalogue: sway is free, starfall costs 150 and plays only once owned. */
class DancesTest {

    @TempDir
    static Path dir;
    /**
     * Shared so that pick drives the game the test has just started; it must be set before pick
     * runs.
     */
    static Play play;

    /** Right-clicks the wheel slot at x y and picks, on the picker's Танцы tab scrolled to its end, the cell at cx cy. */
    private static void pick(int x, int y, int cx, int cy) throws Exception {
        // B opens the wheel, hovering then right-clicking the slot opens the picker, 326 140 picks
        // the tab, a scroll of -10 reaches the end, the cell is clicked and ESCAPE closes it.
        play.run("key B", "tick", "mouse " + x + " " + y, "tick", "click " + x + " " + y + " right", "click 326 140",
                "scroll 427 300 -10", "click " + cx + " " + cy, "key ESCAPE");
    }

    @Test
    void theFreeDancePlaysFromVemoteAndTheWheelAndThePricedOneOnlyOnceOwned() throws Exception {
        play = new Play("forge", dir);
        play.run("join single");
        String refused = "actionbar: «Звездопад» ещё не куплено — 150 ворд";
        assertTrue(play.run("chat /vemote starfall").contains(refused));
        assertEquals("Idle", NexusWardrobe.playing);

        pick(427, 160, 590, 352);  // slot 1: Звездопад
        pick(490, 181, 470, 352);  // slot 2: Покачивание
        // The first pick lands in slot 0 of wheel page 0 and the second in slot 1, so the list
        // starts with the priced dance.
        assertEquals(List.of("starfall", "sway"), VordaNexus.CONFIG.wheel.get(0).subList(0, 2));
        // Key 1 on the open wheel plays the first slot, which is still unowned and so gives the
        // same refusal as the command.
        assertTrue(play.run("key B", "tick", "key 1").contains(refused));
        assertEquals("Idle", NexusWardrobe.playing);
        play.run("key B", "tick", "key 2");
        assertEquals("sway", NexusWardrobe.playing);

        // Ownership is read when a move is played, so no restart or reopening is needed before the
        // next command.
        Dances.setOwned(List.of("starfall"));
        play.run("chat /vemote starfall");
        assertEquals("starfall", NexusWardrobe.playing);
        play.run("chat /vemote sway");
        assertEquals("sway", NexusWardrobe.playing);
    }

    @Test
    void aBoneWithAnEmptyKeyframeObjectPosesAsIfItHadNone() {
        // Head rotation and root position have empty keyframe objects; only the body has a key, 90
        // degrees at time 0.
        Anim anim = Anim.parse(JsonParser.parseString("{\"animation_length\": 1, \"bones\": {\"head\": {\"rotation\": {}},"
                + " \"root\": {\"position\": {}}, \"body\": {\"rotation\": {\"0\": [90, 0, 0]}}}}").getAsJsonObject());
        Pose pose = anim.sample(0.5f);
        assertEquals(0f, pose.parts[Pose.HEAD]);
        assertEquals(0f, pose.lift);
        // The one key at time 0 holds for the whole 1 s length, so at 0.5 s the body is still 90
        // degrees, that is π/2 radians.
        assertEquals((float) Math.PI / 2, pose.parts[Pose.BODY], 1e-6f);
    }
}
