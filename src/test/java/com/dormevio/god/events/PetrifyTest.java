/*
 * Checks the halo effect. A zombie four blocks from Dev is petrified and loses its AI while one 20
 * blocks away is not, and the petrification wears off after Petrify.TICKS. A rest follows until
 * Petrify.REST, during which a nearby monster stays flesh. The client side is read through the
 * private static STONE map of Statues.
 */
package com.dormevio.god.events;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.client.Statues;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class PetrifyTest {

    private static Zombie zombie(ServerLevel level, double x) {
        Zombie z = EntityType.f_20501_.m_20615_(level);
        z.m_7678_(x, 64, 0.5, 0, 0);
        level.m_7967_(z);
        return z;
    }

    /**
     * Returns true when the client's STONE map has the entity id as a key.
     */
    private static boolean statue(int id) throws ReflectiveOperationException {
        var f = Statues.class.getDeclaredField("STONE");
        f.setAccessible(true);
        return ((Map<?, ?>) f.get(null)).containsKey(id);
    }

    @Test
    void theHaloPetrifiesNearMonstersFreesThemAndRests() throws Exception {
        ServerPlayer dev = Game.dev();
        ServerLevel level = dev.m_284548_();
        // With Dev at x 3000.5, the zombies at 3004.5 and 3020.5 are 4 and 20 blocks away.
        dev.m_6034_(3000.5, 64, 0.5);
        Zombie near = zombie(level, 3004.5), far = zombie(level, 3020.5);
        dev.m_7292_(new MobEffectInstance(GodEffects.HALO.get(), 2000));
        Game.ticks(20);
        assertTrue(near.m_21023_(GodEffects.PETRIFIED.get()));
        assertTrue(near.m_21525_(), "no AI");
        assertTrue(statue(near.m_19879_()), "Stone reached the client");
        assertFalse(far.m_21023_(GodEffects.PETRIFIED.get()));

        Game.ticks(Petrify.TICKS);
        assertFalse(near.m_21023_(GodEffects.PETRIFIED.get()));
        assertFalse(near.m_21525_(), "freed");

        // resting: a monster at hand stays flesh until the 30 s are over
        far.m_6034_(3003.5, 64, 0.5);
        // Counting from when the halo was applied, this wait brings the total to REST minus 40
        // ticks, still inside the rest. The next 60 ticks bring it to REST plus 20, past the end
        // of the rest.
        Game.ticks(Petrify.REST - Petrify.TICKS - 60);
        assertFalse(far.m_21023_(GodEffects.PETRIFIED.get()));
        Game.ticks(60);
        assertTrue(far.m_21023_(GodEffects.PETRIFIED.get()));

        // The halo, both zombies and Dev's position are cleared so later tests start fresh.
        dev.m_21195_(GodEffects.HALO.get());
        near.m_146870_();
        far.m_146870_();
        dev.m_6034_(0.5, 64, 0.5);
    }
}
