/*
 * Starts each dread scene, either by packet or by a /karma event, and checks that Dread.kind is
 * set and later returns to -1. The fog and storm are checked on the way. The last test shows that
 * turning around ends the breathing scene early.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.events.Events;
import com.mojang.blaze3d.systems.RenderSystem;

import org.junit.jupiter.api.Test;

class DreadTest {

    @Test
    void theDreadScenesPlayOutTheirLength() {
        PacketDistributor.sendToPlayer(Game.dev(), new Events.Scene(Events.Scene.BLOOD_RAIN));
        Game.ticks(100);
        assertEquals(Events.Scene.BLOOD_RAIN, Dread.kind);
        // The blood-rain storm is past half strength after 100 ticks, and the fog's first colour
        // part is above its third.
        assertTrue(BloodRain.level(1) > 0.5f, "the storm rolls in");
        assertTrue(RenderSystem.m_157198_()[0] > RenderSystem.m_157198_()[2], "red fog");
        // 1200 ticks in all from the packet, after which the scene is over.
        Game.ticks(1100);
        assertEquals(-1, Dread.kind);

        Game.type("/karma Dev event dying_light");
        assertEquals(Events.Scene.DARKNESS, Dread.kind);
        Game.ticks(300);
        // The fog value drops below 10 by 300 ticks. At 600 the scene ends and the value is back
        // to 192.
        assertTrue(RenderSystem.m_157199_() < 10, "black fog closes in");
        Game.ticks(300);
        assertEquals(-1, Dread.kind);
        assertEquals(192, RenderSystem.m_157199_());

        Game.type("/karma Dev event interference");
        assertEquals(Events.Scene.INTERFERENCE, Dread.kind);
        Game.ticks(160);
        assertEquals(-1, Dread.kind);

        PacketDistributor.sendToPlayer(Game.dev(), new Events.Scene(Events.Scene.GLITCH_ABSORB));
        // GLITCH_ABSORB still holds at 63 ticks and is gone at 64.
        Game.ticks(63);
        assertEquals(Events.Scene.GLITCH_ABSORB, Dread.kind);
        Game.ticks(1);
        assertEquals(-1, Dread.kind);
    }

    @Test
    void turningToFaceWhatBreathesTearsItAway() {
        Game.type("/karma Dev event behind");
        assertEquals(Events.Scene.BEHIND, Dread.kind);
        Game.ticks(20);
        // Turning the player 180° to face the thing ends the scene 35 ticks after it began.
        Game.dev().m_146922_(Game.dev().m_146908_() + 180);
        Game.ticks(15);
        assertEquals(-1, Dread.kind, "gone long before its 160 ticks");
    }
}
