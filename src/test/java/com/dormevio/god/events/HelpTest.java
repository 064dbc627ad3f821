/*
 * Drives the help hall on a running game through Game's command, tick and chat helpers. It checks
 * what happens when Dev is sent in, walks up to the god and is sent back, and what happens to a
 * player who enters the hall with no return point stored. Both tests rely on until, which advances
 * the game one tick at a time, and SacrificeTest reuses it.
 */
package com.dormevio.god.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.entity.NewGodEntity;

import java.util.function.BooleanSupplier;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class HelpTest {

    /** Ticks until the condition holds, at most max ticks. */
    static void until(BooleanSupplier done, int max, String what) {
        // The condition is checked before each tick, so one that already holds costs no ticks. At
        // most max ticks pass: with max 120 and a condition that turns true after 7 ticks, the
        // loop stops at 7.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) Game.ticks(1);
        // The condition is evaluated once more after the loop, so the failure message names what
        // never happened.
        assertTrue(done.getAsBoolean(), what);
    }

    @Test
    void theHallWakesHimCollapsesAndSendsDevBackInDarkness() {
        ServerPlayer dev = Game.dev();
        ServerLevel home = dev.m_284548_();
        // Dev's x and z are recorded before the test command so the return can be compared with
        // the exact spot Dev left.
        double x = dev.m_20185_(), z = dev.m_20189_();
        // The karma test command sends Dev into the hall, and the first chat line confirms it.
        Game.type("/karma Dev test help");
        assertEquals("Test: help", Game.chat().get(0));

        // The same call is made again after the command; the next assert requires it to give the
        // hall's dimension now.
        ServerLevel hall = dev.m_284548_();
        assertEquals(Help.DIM, hall.m_46472_());
        // Dev arrives three and a half blocks along z from the entrance wall checked on the next
        // line.
        assertEquals(3.5, dev.m_20189_(), 0.01);
        assertTrue(hall.m_8055_(new BlockPos(0, Help.FLOOR + 1, 0)).m_60713_(Blocks.f_152589_), "entrance wall");
        // Takes the first NewGodEntity in the hall; if there is none, get(0) throws and the test
        // fails.
        NewGodEntity god = hall.m_143280_(GodMod.NEW_GOD.get(), e -> true).get(0);
        assertEquals(Help.GOD_Z, god.m_20189_(), 0.01);
        // nothing can be broken or placed in the hall
        BlockPos floor = new BlockPos(0, Help.FLOOR, 10);
        // Posting returns true when a listener cancels the event, so both asserts require breaking
        // and placing to be cancelled.
        assertTrue(MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(hall, floor, hall.m_8055_(floor), dev)));
        assertTrue(MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(
                BlockSnapshot.create(Help.DIM, hall, floor.m_7494_()), hall.m_8055_(floor), dev)));

        // Dev walks up to him: he wakes in four stages, then the door opens
        dev.m_6021_(0.5, Help.FLOOR + 1, 61.5);
        // Each stage gets its own 120-tick budget, and s copies the loop variable because the
        // lambda needs an effectively final value.
        for (int stage = 1; stage <= 4; stage++) {
            int s = stage;
            until(() -> god.stage() == s, 120, "stage " + s);
        }
        // The door is checked at the same block that held the entrance wall.
        until(() -> hall.m_8055_(new BlockPos(0, Help.FLOOR + 1, 0)).m_60795_(), 120, "the door opens");
        assertFalse(dev.m_21023_(MobEffects.f_19597_), "slowness lifted when he wakes");

        // Dev runs for the door: the floor gives way and Dev is sent back
        dev.m_6021_(0.5, Help.FLOOR + 1, 5.5);
        // A budget of 260 ticks covers the collapse and the return; the level is compared by
        // identity with the one saved at the start.
        until(() -> dev.m_284548_() == home, 260, "sent back");
        assertEquals(x, dev.m_20185_(), 0.01);
        assertEquals(z, dev.m_20189_(), 0.01);
        assertTrue(dev.m_21023_(MobEffects.f_216964_), "darkness");
        assertTrue(god.m_213877_(), "he is gone");
        assertFalse(Help.inside(dev));
    }

    @Test
    void aStrayWithNoWayBackLandsOnTheWorldSpawn() {
        ServerPlayer dev = Game.dev();
        ServerLevel home = dev.m_284548_();
        // The stored god_return entry is removed so the hall has no recorded place to send Dev
        // back to.
        dev.getPersistentData().m_128473_("god_return");
        // Dev is moved straight into the hall's dimension, without the command that would have
        // recorded a return.
        dev.m_8999_(dev.f_8924_.m_129880_(Help.DIM), 0.5, Help.FLOOR + 1, 0.5, 0, 0);
        Game.ticks(1);
        assertEquals(home, dev.m_284548_());
        // According to the message, 65 is one block above the flat surface.
        assertEquals(65, dev.m_20186_(), 0.01, "above the flat surface, not in stone");
    }
}
