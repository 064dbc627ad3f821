/*
 * Checks the judgement that follows breaking every commandment. There is a chat warning, then a
 * countdown and the ascent that the client tracks through KarmaSync.client, then the seraphim's
 * arrival, and finally forgiveness, which removes the seraphim. GOD_DELAY is shortened for the run
 * and restored in finally, so a failing assertion doesn't leave other tests with the short delay.
 */
package com.dormevio.god.karma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class JudgementTest {

    private static long seraphim() {
        // Counts the seraphim in Dev's level whose target is Dev.
        return Game.dev().m_284548_().m_143280_(GodMod.SERAPHIM.get(), s -> Game.dev().equals(s.targetEntity())).size();
    }

    @Test
    void breakingAllBringsTheSeraphimAfterAscentAndCountdown() {
        Game.type("/karma Dev forgive");
        // With a delay of 2, the countdown is 40 ticks (2 × 20), and the god timer adds
        // ASCEND_TICKS on top of that.
        Config.GOD_DELAY.set(2);
        try {
            Game.type("/karma Dev break all");
            assertEquals("Every commandment broken. I am coming.", Game.chat().get(0));
            assertTrue(KarmaSync.client.coming());
            assertEquals(40, KarmaSync.client.countdownTicks());
            assertEquals(40 + Karma.ASCEND_TICKS, KarmaSync.client.godTicks());
            assertTrue(KarmaSync.client.ascending());

            Game.ticks(49);
            assertEquals("Pray.", Game.chat().get(0));
            // After 49 + 50 ticks and then ASCEND_TICKS - 100 more, ASCEND_TICKS - 1 ticks have
            // passed in all. The ascent is over, and the timer shows only the 40-tick countdown.
            Game.ticks(50);
            assertEquals(Component.m_237115_("god.say.punish3").getString(), Game.chat().get(0));

            Game.ticks(Karma.ASCEND_TICKS - 100);
            assertEquals(40, KarmaSync.client.godTicks(), "the countdown itself begins");
            assertFalse(KarmaSync.client.ascending());
            Game.ticks(40);
            assertTrue(KarmaSync.client.here());
            assertEquals(0, KarmaSync.client.broken(), "the slate is wiped when He arrives");
            // The seraphim appears exactly 60 ticks after the arrival, so there is none after 59
            // ticks and one after 60.
            Game.ticks(59);
            assertEquals(0, seraphim());
            Game.ticks(1);
            assertEquals(1, seraphim());
        } finally {
            Config.GOD_DELAY.set(57);
            Game.type("/karma Dev forgive");
        }
        // Forgiving in finally dismisses the seraphim and ends the coming state.
        assertEquals(0, seraphim());
        assertFalse(KarmaSync.client.coming());
    }
}
