/*
 * Checks the screamer scene on the client while Client.paced is active. A cow is spawned 3 blocks
 * east of Dev and the event fires; after 20 ticks the cow sits on the god_doom team in the client
 * scoreboard and glows, Dev is on no team, and the fog end is 0.1. Forty ticks later the scene's
 * at is -1, the team is gone and the glow is off.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.events.Events;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.scores.Scoreboard;

import org.junit.jupiter.api.Test;

class ScreamerTest {

    @Test
    void theNearestCreatureBleedsRedInTheDarkUntilTheFlash() {
        Client.paced();
        ServerPlayer dev = Game.dev();
        Cow cow = EntityType.f_20557_.m_20615_(dev.m_9236_());
        cow.m_6034_(dev.m_20185_() + 3, dev.m_20186_(), dev.m_20189_());
        dev.m_9236_().m_7967_(cow);
        Scoreboard board = Game.client().f_91073_.m_6188_();
        Events.screamer(dev);
        Game.ticks(20);
        // Teams are looked up by scoreboard name, which for the cow is its own id and not a player
        // name.
        assertEquals("god_doom", board.m_83500_(cow.m_6302_()).m_5758_());
        assertTrue(cow.m_142038_());
        assertNull(board.m_83500_(dev.m_6302_()), "never the player himself");
        assertEquals(0.1f, RenderSystem.m_157199_(), "black fog");
        Game.ticks(40);
        assertEquals(-1L, Client.<Long>field(Screamer.class, "at"));
        assertNull(board.m_83500_(cow.m_6302_()));
        assertFalse(cow.m_142038_());
        // The cow is discarded so it does not linger into other tests.
        cow.m_146870_();
        Client.unpaced();
    }
}
