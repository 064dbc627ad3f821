/*
 * A single tick at height 300 must build a mesh for each of the 10 island kinds, and kind 0 must
 * have more faces than kind 9.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;

import org.junit.jupiter.api.Test;

class HeavenIslandsTest {

    @Test
    void theIslandsAboveTheFirmamentAreBuiltAndDrawn() {
        Game.dev().m_6021_(0.5, 300, 0.5);
        Game.ticks(1);
        // Back to 64 straight away, with a field reset after the drop, so later tests start on the
        // ground.
        Game.dev().m_6021_(0.5, 64, 0.5);
        Game.dev().f_19789_ = 0;
        for (int kind = 0; kind < 10; kind++) {
            assertNotNull(HeavenIslands.MESHES[kind], "island " + kind + " drawn");
            assertTrue(HeavenIslands.FACES[kind] > 0);
        }
        assertTrue(HeavenIslands.FACES[0] > HeavenIslands.FACES[9], "main islands are bigger than the small ones");
    }
}
