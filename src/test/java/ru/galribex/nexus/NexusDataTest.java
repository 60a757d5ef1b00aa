package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class NexusDataTest {

    private static NexusData.Waypoint at(String name, int x, int y, int z) {
        return NexusData.point(name, "local:/saves/w", "minecraft:overworld", x, y, z);
    }

    @Test
    void pointRuleKeepsTheEditorLimits() {
        assertTrue(NexusData.valid(at("a", -30_000_000, -2048, 30_000_000)));
        assertTrue(NexusData.valid(at("x".repeat(32), 30_000_000, 2048, -30_000_000)));
        assertFalse(NexusData.valid(at("", 0, 64, 0)));
        assertFalse(NexusData.valid(at("x".repeat(33), 0, 64, 0)));
        assertFalse(NexusData.valid(at("a", 30_000_001, 64, 0)));
        assertFalse(NexusData.valid(at("a", 0, 64, -30_000_001)));
        assertFalse(NexusData.valid(at("a", Integer.MIN_VALUE, 64, 0)));
        assertFalse(NexusData.valid(at("a", 0, 2049, 0)));
        assertFalse(NexusData.valid(at("a", 0, -2049, 0)));
        assertFalse(NexusData.valid(null));
        assertFalse(NexusData.valid(new NexusData.Waypoint("id", "a", null, "minecraft:overworld", 0, 64, 0, true)));
    }

    @Test
    void nickRuleTakesThreeToSixteenLatinLettersDigitsOrUnderscores() {
        assertTrue(NexusData.validName("a_1"));
        assertTrue(NexusData.validName("Alex_2024_abcdef"));
        assertFalse(NexusData.validName("ab"));
        assertFalse(NexusData.validName("Alex_2024_abcdefg"));
        assertFalse(NexusData.validName("Стив"));
        assertFalse(NexusData.validName("alex-1"));
        assertFalse(NexusData.validName(null));
    }
}
