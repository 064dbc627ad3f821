/*
 * Checks the sky watch. At night the test command removes a nearby unnamed zombie, keeps a distant
 * one and a named one, refuses new zombies and turns on the client's private watching flag.
 * Morning ends the watch, after which zombies can be added again. The finally block removes every
 * zombie and restores the clock.
 */
package com.dormevio.god.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.client.SkyEyes;

import java.lang.reflect.Field;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.Test;

class SkyWatchTest {

    @Test
    void theWatchClearsTheNightOfMonstersAndTheSkyLooksBack() throws ReflectiveOperationException {
        ServerPlayer dev = Game.dev();
        ServerLevel level = dev.m_284548_();
        long time = level.m_46468_();
        // The zombies stand at x 20, 300 and 30, so the near and named ones are at similar range
        // and only the name separates them.
        Zombie near = zombie(level, 20), far = zombie(level, 300), named = zombie(level, 30);
        named.m_6593_(Component.m_237113_("Greg"));
        try {
            // Tick 87000 is day 3 with 15000 ticks into it.
            level.m_8615_(3 * 24_000 + 15_000);
            Game.type("/karma Dev test skywatch");
            assertEquals("Test: skywatch", Game.chat().get(0));
            assertTrue(near.m_213877_());
            assertFalse(far.m_213877_() || named.m_213877_(), "the far one and the named one stay");
            Zombie late = EntityType.f_20501_.m_20615_(level);
            late.m_6034_(40, 64, 0);
            // Adding the entity returns false while the watch is on.
            assertFalse(level.m_7967_(late), "none comes that night");
            Field watching = SkyEyes.class.getDeclaredField("watching");
            watching.setAccessible(true);
            assertTrue(watching.getBoolean(null), "Scene 26: the eyes in the sky");

            // Tick 97000 is day 4 with 1000 ticks into it.
            level.m_8615_(4 * 24_000 + 1_000); // morning ends the watch
            Game.ticks(20);
            assertFalse(watching.getBoolean(null));
            // The same zombie object that was refused earlier can now be added.
            assertTrue(level.m_7967_(late));
        } finally {
            for (Entity z : List.of(near, far, named)) z.m_146870_();
            // This also removes any zombie that appeared during the test, including the late one.
            level.m_143280_(EntityType.f_20501_, z -> true).forEach(Entity::m_146870_);
            level.m_8615_(time);
        }
    }

    private static Zombie zombie(ServerLevel level, double x) {
        Zombie z = EntityType.f_20501_.m_20615_(level);
        z.m_6034_(x, 64, 0);
        level.m_7967_(z);
        return z;
    }
}
