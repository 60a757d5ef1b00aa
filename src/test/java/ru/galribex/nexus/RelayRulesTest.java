/*
 * Checks the server's relay choices and the validators under them without a client.
 * NexusNetServer.targets and NexusAppearanceServer.targets are asked which players get a move or a
 * look. DanceNet.Limiter is driven with explicit nanosecond times, and AppearanceNet.valid and
 * Dances.validId are fed variants of one good input. Each relay test builds a fresh server and
 * level with three players on one line, so distance, flood count and validity can each be switched
 * alone.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;

import ru.galribex.nexus.core.AppearanceNet;
import ru.galribex.nexus.core.DanceNet;
import ru.galribex.nexus.core.Dances;

/** The server's rules for relaying moves and looks, and the checks a move id and a look pass on the way. */
class RelayRulesTest {

    /**
     * A look that passes every check. Each failing case below changes one piece of it with
     * String.replace, so a replace that matched nothing would leave it valid and make that
     * assertion fail.
     */
    private static final String LOOK = "{\"version\":1,\"skin\":\"explorer\",\"hat\":\"crown\",\"cape\":\"none\","
            + "\"emote\":\"Idle\",\"model\":\"default\",\"aura\":\"none\",\"customSkin\":\"\"}";

    private static ServerPlayer player(ServerLevel level, double x) {
        ServerPlayer p = new ServerPlayer(level, UUID.randomUUID(), "P" + x);
        p.m_6034_(x, 64, 0);
        level.m_7967_(p);
        return p;
    }

    @Test
    void aMoveGoesToTheOthersWithin160BlocksUnlessItsIdIsMalformedOrItsSenderFloods() {
        ServerLevel level = new MinecraftServer(Path.of("world")).m_129783_();
        // near is 159 and far is 161 from the sender along x, one inside and one outside the
        // 160-block reach in the test's name. near and far are 320 apart, so far gets nothing in
        // this test.
        ServerPlayer from = player(level, 0), near = player(level, 159), far = player(level, -161);
        for (int i = 0; i < 12; i++) assertEquals(List.of(near), NexusNetServer.targets(from, "Wave"));
        assertEquals(List.of(), NexusNetServer.targets(from, "Wave"), "the 13th move in 2 s");
        // The trailing ! makes the id malformed, so no one receives it even though near has sent
        // nothing yet.
        assertEquals(List.of(), NexusNetServer.targets(near, "Wave!"));
        assertEquals(List.of(from), NexusNetServer.targets(near, "Wave"), "another sender has its own count");
    }

    @Test
    void aLookGoesToTheOthersWithin160BlocksUnlessItFailsItsCheckOrItsSenderFloods() {
        ServerLevel level = new MinecraftServer(Path.of("world")).m_129783_();
        ServerPlayer from = player(level, 0), near = player(level, 159), far = player(level, -161);
        for (int i = 0; i < 12; i++) assertEquals(List.of(near), NexusAppearanceServer.targets(from, LOOK));
        assertEquals(List.of(), NexusAppearanceServer.targets(from, LOOK), "the 13th look in 2 s");
        assertEquals(List.of(), NexusAppearanceServer.targets(near, LOOK.replace("crown", "crown!")));
        assertEquals(List.of(from), NexusAppearanceServer.targets(near, LOOK), "another sender has its own count");
    }

    @Test
    void theLimitOfTwelvePacketsStartsAgainAfterTwoSeconds() {
        DanceNet.Limiter limit = new DanceNet.Limiter();
        // Times are in nanoseconds, so this window is 2 s. The second round starts 2 s plus 1 ns
        // after the first, just past the window, and must again allow 12 before refusing the 13th
        // at start + window − 1.
        long window = 2_000_000_000L;
        for (long start : new long[] {5_000_000_000L, 5_000_000_000L + window + 1}) {
            for (int i = 0; i < 12; i++) assertTrue(limit.allow("a", start + i));
            assertFalse(limit.allow("a", start + window - 1), "the 13th within 2 s of " + start);
        }
    }

    @Test
    void aLookFailsItsCheckOnABadVersionSlotExtraSkinOrSize() {
        assertTrue(AppearanceNet.valid(LOOK));
        assertFalse(AppearanceNet.valid(LOOK.replace("\"version\":1", "\"version\":2")));
        assertFalse(AppearanceNet.valid(LOOK.replace(",\"aura\":\"none\"", "")), "a slot missing");
        assertFalse(AppearanceNet.valid(LOOK.replace("\"cape\":\"none\"", "\"cape\":\"a b\"")));
        assertFalse(AppearanceNet.valid(LOOK.replace("{", "{\"extended\":{\"boots\":\"x\"},")), "a slot of no wardrobe");
        assertFalse(AppearanceNet.valid(LOOK.replace("\"customSkin\":\"\"", "\"customSkin\":\"http://x/skin.png\"")));
        // Under 30000 characters, over 30000 bytes.
        assertFalse(AppearanceNet.valid(LOOK.replace("}", ",\"note\":\"" + "я".repeat(15_000) + "\"}")));
        assertFalse(AppearanceNet.valid("[" + LOOK + "]"));
    }

    @Test
    void aMoveIdIsUpTo40LettersDigitsOrDashesAndOnlyAKnownOneIsShown() {
        assertTrue(Dances.validId("wave-both") && Dances.validId("a".repeat(40)));
        assertFalse(Dances.validId("a".repeat(41)) || Dances.validId("") || Dances.validId("wave_both")
                || Dances.validId("волна") || Dances.validId(null));
        // Id 7 is sent a well-formed but unknown move, and at finds nothing to show for it at the
        // same moment.
        DanceNet.received(7, "no-such-move", 0, System.nanoTime());
        assertNull(DanceNet.at(7, System.nanoTime()));
    }
}
