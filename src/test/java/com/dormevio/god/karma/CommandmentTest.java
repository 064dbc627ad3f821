/*
 * Checks the break subcommand. A known rule name posts the broken message and reaches the client's
 * synced state, while an unknown name is refused with its name shown in upper case. Forgive is
 * typed before and after the checks.
 */
package com.dormevio.god.karma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;

import org.junit.jupiter.api.Test;

class CommandmentTest {

    @Test
    void breakOneSaysBrokenAndUnknownRuleIsRefused() {
        Game.type("/karma Dev forgive");
        Game.type("/karma Dev break no_kill");
        assertEquals("You have broken My commandment: " + Commandment.NO_KILL.title().getString(), Game.chat().get(0));
        assertTrue(KarmaSync.client.isBroken(Commandment.NO_KILL));
        Game.type("/karma Dev break nothing");
        assertEquals("Unknown rule: NOTHING", Game.chat().get(0));
        Game.type("/karma Dev forgive");
    }
}
