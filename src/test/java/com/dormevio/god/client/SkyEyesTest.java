/*
 * Sets the world to night (day time 14000), starts the skywatch test event and checks that SkyEyes
 * is watching and its music is playing. Setting 24000, the next dawn, ends the watch within a
 * tick. Day time goes back to 1000 for later tests.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;

import net.minecraft.sounds.Music;

import org.junit.jupiter.api.Test;

class SkyEyesTest {

    @Test
    void theSkyWatchesThroughTheNight() {
        Game.dev().m_284548_().m_8615_(14000);
        Game.type("/karma Dev test skywatch");
        Game.ticks(20);
        assertTrue(Client.<Boolean>field(SkyEyes.class, "watching"));
        // The music is matched against one built with delays of 20 and 200 and replacement on.
        assertTrue(Game.client().m_91397_().m_120187_(new Music(GodMod.NIGHT_WATCH.getHolder().orElseThrow(), 20, 200, true)));
        Game.dev().m_284548_().m_8615_(24000);
        Game.ticks(1);
        assertFalse(Client.<Boolean>field(SkyEyes.class, "watching"), "dawn ends it");
        Game.dev().m_284548_().m_8615_(1000);
    }
}
