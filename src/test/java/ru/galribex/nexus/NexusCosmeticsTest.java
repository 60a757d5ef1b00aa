/*
 * Loads the cosmetics catalogue shipped with the mod. Before loadAsync it reports not ready and
 * returns null or 0, and afterwards the test polls every 25 ms, up to 400 times (10 s), until it
 * is ready. It then checks the wizard hat's first chunk: quad and color counts, face winding
 * against each normal, and the box's bounds. Lookups of aura, emote and missing items finish the
 * test.
 */
package ru.galribex.nexus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class NexusCosmeticsTest {

    @Test
    void loadsTheShippedCatalogue() throws Exception {
        assertFalse(NexusCosmetics.ready());
        assertNull(NexusCosmetics.model("hat", "wizard"));
        assertEquals(0, NexusCosmetics.capeFrames("night"));

        NexusCosmetics.loadAsync();
        for (int i = 0; i < 400 && !NexusCosmetics.ready(); i++) Thread.sleep(25);

        assertTrue(NexusCosmetics.ready());

        // The legacy wizard hat: six solid boxes and an emissive buckle, each box six quads.
        NexusCosmetics.Part hat = NexusCosmetics.model("hat", "wizard").parts[0];
        assertEquals("head", hat.bone);
        NexusCosmetics.Chunk chunk = hat.chunks[0];
        assertEquals(36, chunk.colors[0].length);
        // Each quad takes 15 floats: four x,y,z corners at 0–11 and the outward normal at 12–14,
        // so 36 quads fill 540.
        assertEquals(36 * 15, chunk.quads[0].length);
        assertEquals(6, chunk.colors[2].length);
        float[] q = chunk.quads[0];
        Vector3f lo = new Vector3f(Float.MAX_VALUE), hi = new Vector3f(-Float.MAX_VALUE);
        // Only the first six quads, one box, are checked; lo and hi collect the minimum and
        // maximum of their corners.
        for (int f = 0; f < 6; f++) {
            Vector3f[] c = new Vector3f[4];
            for (int k = 0; k < 4; k++) {
                c[k] = new Vector3f(q[f * 15 + k * 3], q[f * 15 + k * 3 + 1], q[f * 15 + k * 3 + 2]);
                lo.min(c[k]);
                hi.max(c[k]);
            }
            // Counter-clockwise seen from outside: the corners turn about the outward normal.
            Vector3f turn = new Vector3f(c[1]).sub(c[0]).cross(new Vector3f(c[3]).sub(c[0]));
            assertTrue(turn.dot(q[f * 15 + 12], q[f * 15 + 13], q[f * 15 + 14]) > 0, "face " + f);
        }
        assertEquals(new Vector3f(-5.5f, 8, -5), lo);
        assertEquals(new Vector3f(5.5f, 9, 5), hi);

        assertNotNull(NexusCosmetics.item("aura", "crystal").aura());
        assertNull(NexusCosmetics.item("hat", "none"));
        assertNull(NexusCosmetics.model("pet", "nope"));

        // Every move but Idle is a card; a dance is its own kind.
        assertEquals("dance", NexusCosmetics.item("emote", "moonwalk").kind());
        assertNull(NexusCosmetics.item("emote", "Idle"));
    }
}
