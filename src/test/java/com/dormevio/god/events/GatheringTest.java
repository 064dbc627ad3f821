package com.dormevio.god.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBlocks;
import com.dormevio.god.client.FollowerKill;
import com.dormevio.god.entity.Acolyte;
import com.dormevio.god.entity.Follower;
import com.dormevio.god.karma.Karma;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Tests the night gathering rite: eight acolytes ring an altar, notice Dev, give their souls in
 * turn and die, and a follower rises; by day no rite starts; once risen, the follower stalks Dev
 * and kills him. Dev, the level and the day time are captured when each test instance is built,
 * and dawn resets the rite, removes acolytes and followers, restores that time and returns Dev to
 * the origin after each test.
 */
class GatheringTest {

    private final ServerPlayer dev = Game.dev();
    private final ServerLevel level = dev.m_284548_();
    /**
     * The day time before the test, put back in dawn.
     */
    private final long time = level.m_46468_();

    @AfterEach
    void dawn() {
        Game.type("/karma Dev test unrisen");
        // Every follower and acolyte left in the level is removed, whether the test passed or not.
        level.m_143280_(GodMod.FOLLOWER.get(), f -> true).forEach(Entity::m_146870_);
        level.m_143280_(GodMod.ACOLYTE.get(), a -> true).forEach(Entity::m_146870_);
        level.m_8615_(time);
        dev.m_7678_(0.5, 64, 0.5, 0, 0);
        Game.ticks(1);
    }

    @Test
    void theRingGivesItsSoulsAndTheFollowerRises() {
        Game.type("/karma Dev test unrisen");
        // 18000 is night, when the rite may start.
        level.m_8615_(18_000);
        Game.type("/karma Dev test gathering");
        assertEquals("Test: gathering", Game.chat().get(0));
        List<? extends Acolyte> ring = level.m_143280_(GodMod.ACOLYTE.get(), a -> true);
        assertEquals(8, ring.size());
        // The altar is taken at the mean x and z of the eight acolytes, at y 64, since they stand
        // round it.
        BlockPos altar = BlockPos.m_274561_(ring.stream().mapToDouble(Entity::m_20185_).average().orElseThrow(),
                64, ring.stream().mapToDouble(Entity::m_20189_).average().orElseThrow());
        assertTrue(level.m_8055_(altar).m_60713_(HolyBlocks.SACRIFICE_ALTAR.get()));
        // A second gathering while one is already out must be refused.
        Game.type("/karma Dev test gathering");
        assertEquals("No place for it here (or one is out already)", Game.chat().get(0));

        // 6.5 along x puts Dev six blocks from the centre of the altar block.
        dev.m_6021_(altar.m_123341_() + 6.5, 64, altar.m_123343_() + 0.5); // Dev walks up to the ring
        Game.ticks(100);
        assertTrue(ring.stream().allMatch(a -> a.phase() >= Acolyte.NOTICED && a.m_6084_()));
        Set<Acolyte> gave = new HashSet<>();
        // Each acolyte's GIVING phase is watched for 150 ticks; the set holds each acolyte once
        // however many ticks it spends giving.
        for (int i = 0; i < 150; i++) {
            Game.ticks(1);
            ring.stream().filter(a -> a.phase() == Acolyte.GIVING).forEach(gave::add);
        }
        assertEquals(8, gave.size(), "each in its turn gives its soul");
        assertTrue(ring.stream().allMatch(a -> a.m_21224_() && a.m_213877_()), "each gave its soul, died and dissolved");
        assertTrue(Karma.followerRisen(dev));
        assertEquals(1, level.m_143280_(GodMod.FOLLOWER.get(), Follower::rising).size());
    }

    @Test
    void byDayTheRiteBreaksUp() {
        Game.type("/karma Dev test unrisen");
        // 6000 is day, so the command must start no rite: no acolytes and no risen follower.
        level.m_8615_(6_000);
        Game.type("/karma Dev test gathering");
        assertTrue(level.m_143280_(GodMod.ACOLYTE.get(), a -> true).isEmpty());
        assertFalse(Karma.followerRisen(dev));
    }

    @Test
    void theFollowerStalksDevAndTakesHim() throws ReflectiveOperationException {
        Karma.setFollowerRisen(dev, true);
        // 13500 is night, when the follower hunts.
        level.m_8615_(13_500);
        List<DamageSource> deaths = new ArrayList<>();
        // The listener stays on the bus after the test, so this flag, cleared in finally, switches
        // it off.
        boolean[] armed = {true};
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, LivingDeathEvent.class, e -> {
            if (!armed[0] || e.getEntity() != dev) return;
            deaths.add(e.getSource());
            // Each death is recorded and cancelled with health set to 20, so the loop can stop
            // after the first.
            e.setCanceled(true);
            dev.m_21153_(20);
        });
        try {
            Game.type("/karma Dev test gathering");
            Follower follower = level.m_143280_(GodMod.FOLLOWER.get(), f -> true).get(0);
            assertTrue(dev.m_20270_(follower) > 20, "it comes out of sight, far off");
            // The client's FollowerKill keeps the id of the entity whose kill it plays in a static
            // field named entity, read here by reflection.
            Field seen = FollowerKill.class.getDeclaredField("entity");
            seen.setAccessible(true);
            // Waits up to 1200 ticks, stopping at the first recorded death.
            for (int i = 0; i < 1200 && deaths.isEmpty(); i++) Game.ticks(1);
            assertEquals(1, deaths.size());
            assertTrue(deaths.get(0).m_276093_(Follower.DAMAGE));
            assertEquals(follower.m_19879_(), seen.getInt(null), "the client plays the kill");
            assertTrue(dev.m_20270_(follower) < 2, "it took Dev from behind");
        } finally {
            armed[0] = false;
        }
    }
}
