/*
 * Runs the sacrifice scenario. takenThroughTheEye marks Dev, summons a seraphim, waits for it to
 * hunt and moves Dev onto its eye, which carries Dev into the sacrifice dimension. One test then
 * uses the altar there and the other waits out the time limit; both then call land, which puts Dev
 * back on the ground saved before being taken.
 */
package com.dormevio.god.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBlocks;
import com.dormevio.god.entity.SeraphimEntity;
import com.dormevio.god.karma.Config;
import com.dormevio.god.karma.Karma;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class SacrificeTest {

    /** Marked with QUESTION, Dev is hunted by a seraphim and touches its eye; returns where Dev stood. */
    private static Vec3 takenThroughTheEye(ServerPlayer dev) {
        // Karma is forgiven first so the mark and the hunt begin from a known state.
        Karma.forgive(dev);
        Vec3 ground = dev.m_20182_();
        ServerLevel home = dev.m_284548_();
        // A duration of -1 makes the effect last with no timeout, and the test later asserts it is
        // removed on arrival.
        dev.m_7292_(new MobEffectInstance(GodEffects.QUESTION.get(), -1, 0, false, false, true));
        SeraphimEntity.summon(dev);
        // The filter picks the seraphim that targets Dev, not any other seraphim in the level.
        SeraphimEntity god = home.m_143280_(GodMod.SERAPHIM.get(), s -> dev.equals(s.targetEntity())).get(0);
        HelpTest.until(() -> god.phase() == SeraphimEntity.HUNTING, 220, "hunting");
        Vec3 eye = god.eye();
        // Dev is placed one block below the eye so the touch registers on the next tick.
        dev.m_6021_(eye.f_82479_, eye.f_82480_ - 1, eye.f_82481_);
        Game.ticks(1);
        assertEquals(Sacrifice.DIM, dev.m_284548_().m_46472_(), "taken into the sacrifice dimension");
        assertTrue(god.m_213877_(), "the seraphim is gone");
        assertFalse(dev.m_21023_(GodEffects.QUESTION.get()));
        assertTrue(dev.m_284548_().m_8055_(new BlockPos(0, Sacrifice.FLOOR + 2, 0)).m_60713_(HolyBlocks.SACRIFICE_ALTAR.get()));
        // Dev arrives at z -10.5 in front of the altar at x 0, z 0.
        assertEquals(-10.5, dev.m_20189_(), 0.01);
        return ground;
    }

    /** Back home from the sky where the eye was: Dev is put down where Dev stood. */
    private static void land(ServerPlayer dev, Vec3 ground) {
        dev.m_6021_(ground.f_82479_, ground.f_82480_, ground.f_82481_);
        // The altar test sets this same field to 40 and then expects the fall to be forgiven;
        // zeroing it here keeps the landing from costing health.
        dev.f_19789_ = 0;
    }

    @Test
    void theAltarThereCleansesAndSendsHome() {
        ServerPlayer dev = Game.dev();
        ServerLevel home = dev.m_284548_();
        // Karma of -50 gives the cleansing something to reset, since afterwards it must equal
        // Config.START.
        Game.type("/karma Dev set -50");
        Vec3 ground = takenThroughTheEye(dev);
        // Dev is dropped to y 30 with 40 already set in the fall field, to check that falling off
        // the platform is caught and costs no health.
        dev.m_6021_(.5, 30, -10.5);
        dev.f_19789_ = 40;
        Game.ticks(3);
        assertEquals(Sacrifice.FLOOR + 1, dev.m_20186_(), 0.01, "put back on the platform");
        assertEquals(dev.m_21233_(), dev.m_21223_(), "the fall is forgiven");
        // The test waits up to 130 ticks for this line, and the greeting must already be in chat
        // by then.
        HelpTest.until(() -> Game.chat().contains("Give yourself to the altar."), 130, "give");
        assertTrue(Game.chat().contains("You have come."));

        BlockPos altar = new BlockPos(0, Sacrifice.FLOOR + 2, 0);
        ServerLevel there = dev.m_284548_();
        // The altar block is used as if Dev clicked its top face with the main hand.
        there.m_8055_(altar).m_60664_(there, dev, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(altar), Direction.UP, altar, false));
        HelpTest.until(() -> dev.m_284548_() == home, 70, "sent home");
        land(dev, ground);
        assertEquals("You are cleansed. Go.", Game.chat().get(0));
        assertEquals(Config.START.get().floatValue(), Karma.get(dev));
        assertEquals(dev.m_21233_(), dev.m_21223_());
    }

    @Test
    void outOfTimeDevIsSentHomeHurtAtMinus95() {
        ServerPlayer dev = Game.dev();
        ServerLevel home = dev.m_284548_();
        Vec3 ground = takenThroughTheEye(dev);
        // The wait allows Sacrifice.TIME plus 40 ticks of slack for the send-home.
        HelpTest.until(() -> dev.m_284548_() == home, Sacrifice.TIME + 40, "time up");
        land(dev, ground);
        assertTrue(Game.chat().contains("TIME IS UP."));
        // After the forgive at the start, running out of time leaves karma at exactly -95.
        assertEquals(-95f, Karma.get(dev));
        assertTrue(dev.m_21223_() < dev.m_21233_(), "hurt");
        // Health is restored so later tests start unhurt.
        dev.m_21153_(dev.m_21233_());
    }
}
