/*
 * Follows SacrificeScene's private timestamps while Dev is taken into the sacrifice dimension and
 * let go again, with Client.paced active until the end. Arrival sets arrivedAt and a close fog,
 * and the time limit leaves four cracks and starts the scream. Fifty ticks later the scream is
 * over and Dev is back in the overworld. A SACRIFICE_SELF scene sent straight to Dev then starts
 * the fade read from gaveAt, which ends within 72 ticks.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.events.Events;
import com.dormevio.god.events.Sacrifice;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class SacrificeSceneTest {

    private static long at(String moment) {
        // A value of -1 means that moment is not running; any value of 0 or more is its start.
        return Client.<Long>field(SacrificeScene.class, moment);
    }

    @Test
    void theCountdownBreaksTheScreenUntilTheFollowerScreams() {
        Client.paced();
        Sacrifice.take(Game.dev());
        Game.ticks(1);
        assertEquals(Sacrifice.DIM, Game.client().f_91073_.m_46472_());
        // The shader fog end is pulled in to 26 blocks while in the dimension.
        assertEquals(26, RenderSystem.m_157199_(), "close dark fog");
        assertTrue(at("arrivedAt") >= 0);
        Game.ticks(Sacrifice.TIME);
        assertEquals(4, Client.<Integer>field(SacrificeScene.class, "cracks"), "the screen creaked apart");
        assertEquals(-1, at("arrivedAt"));
        assertTrue(at("screamAt") >= 0, "time up: the follower screams");
        Game.ticks(50);
        assertEquals(-1, at("screamAt"));
        assertEquals(Level.f_46428_, Game.client().f_91073_.m_46472_());
        // Karma 0 and full health are set before the self-sacrifice scene is sent.
        Game.type("/karma Dev set 0");
        Game.dev().m_21153_(Game.dev().m_21233_());

        PacketDistributor.sendToPlayer(Game.dev(), new Events.Scene(Events.Scene.SACRIFICE_SELF));
        Game.ticks(1);
        assertTrue(at("gaveAt") >= 0, "life given: the black and white fade");
        Game.ticks(71);
        assertEquals(-1, at("gaveAt"));
        Client.unpaced();
    }
}
