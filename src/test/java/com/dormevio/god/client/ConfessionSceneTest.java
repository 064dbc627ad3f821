/*
 * Plays the confession scene on a paced clock and checks its stages by reflection. By 20 s all 9
 * wounds have sounded, by 25 s the breath has begun, and by 28 s the scene is over.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.events.Events;

import org.junit.jupiter.api.Test;

class ConfessionSceneTest {

    @Test
    void theConfessionWoundsTheScreenThenFadesToABreath() {
        // Pacing makes 20 ticks equal one second for the scene's wall-clock timers. Unpacing at
        // the end gives later tests the wall clock back.
        Client.paced();
        PacketDistributor.sendToPlayer(Game.dev(), new Events.Scene(Events.Scene.CONFESS));
        Game.ticks(20 * 20);
        assertEquals(9, Client.<Integer>field(ConfessionScene.class, "woundsHeard"), "every wound has torn open");
        Game.ticks(20 * 5);
        assertTrue(Client.<Boolean>field(ConfessionScene.class, "breathed"));
        assertTrue(Client.<Long>field(ConfessionScene.class, "since") >= 0);
        Game.ticks(20 * 3);
        assertEquals(-1L, Client.<Long>field(ConfessionScene.class, "since"), "over after 27.5 s");
        Client.unpaced();
    }
}
