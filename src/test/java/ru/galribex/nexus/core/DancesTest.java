package ru.galribex.nexus.core;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class DancesTest {

    @Test
    void shippedCatalogueAddsDancesAndOnlyABoughtOnePlays() {
        assertTrue(Moves.has("sway"));
        assertTrue(Dances.owned("sway"));
        assertFalse(Dances.owned("starfall"));
        Dances.setOwned(List.of("starfall"));
        assertTrue(Dances.owned("starfall"));
        Dances.setOwned(List.of());
    }
}
