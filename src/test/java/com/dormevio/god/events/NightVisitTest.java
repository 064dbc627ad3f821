/*
 * Checks the night visit with a bed and a chest placed far from spawn. Dev sleeps through a test
 * visit; the test then inspects the chest, a nearby sign and a private static field of
 * NightVisitClient read by reflection, and finally walks Dev toward the chest. The finally block
 * restores the clock and Dev's position even when an assert fails.
 */
package com.dormevio.god.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.client.NightVisitClient;

import java.lang.reflect.Field;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;

import org.junit.jupiter.api.Test;

class NightVisitTest {

    @Test
    void aVisitWhileDevSleepsLeavesTheSignAndTheChestAjarUntilHeComes() throws ReflectiveOperationException {
        ServerPlayer dev = Game.dev();
        ServerLevel level = dev.m_284548_();
        // The clock is saved so the finally block can put it back.
        long time = level.m_46468_();
        // The chest sits 8 blocks along x from the bed, at x 208.
        BlockPos bed = new BlockPos(200, 64, 0), chest = bed.m_7918_(8, 0, 0);
        level.m_46597_(bed, Blocks.f_50066_.m_49966_());
        level.m_46597_(chest, Blocks.f_50087_.m_49966_());
        ChestBlockEntity box = (ChestBlockEntity) level.m_7702_(chest);
        // A stack of five in slot 0 lets the test find it again later: exactly one slot must still
        // hold five.
        box.m_6836_(0, new ItemStack(Items.f_42000_, 5));
        // The client's private chest field holds the position of the chest left ajar, or null once
        // it has shut.
        Field ajar = NightVisitClient.class.getDeclaredField("chest");
        ajar.setAccessible(true);
        try {
            dev.m_6021_(bed.m_123341_() + 0.5, 64, bed.m_123343_() + 0.5);
            // 3 * 24_000 + 15_000 is tick 87000, which is day 3 with 15000 ticks into it. Dividing
            // by 24_000 gives 3 before the night and 4 after sleeping through.
            level.m_8615_(3 * 24_000 + 15_000);
            Game.type("/karma Dev test visit");
            PlayerSleepInBedEvent sleep = new PlayerSleepInBedEvent(dev, Optional.of(bed)); // Dev uses the bed
            MinecraftForge.EVENT_BUS.post(sleep);
            // A null result status means no listener refused the bed, so the test then lays Dev in
            // it directly.
            assertNull(sleep.getResultStatus());
            dev.m_5802_(bed);
            Game.ticks(110);

            // Integer division of the clock by 24_000 gives the day index, and 4 means the night
            // has passed.
            assertTrue(!dev.m_5803_() && level.m_46468_() / 24_000 == 4, "slept through to the morning");
            assertTrue(box.m_8020_(0).m_41619_(), "rummaged");
            // Slot 0 must be empty and exactly one of the 27 slots must still hold five items, so
            // the stack moved within the chest.
            assertEquals(1, java.util.stream.IntStream.range(0, 27).filter(i -> box.m_8020_(i).m_41613_() == 5).count());
            String sign = null;
            // Scans a 7 by 3 by 7 box around the bed; if several signs are found, the last one
            // scanned is kept.
            for (BlockPos q : BlockPos.m_121940_(bed.m_7918_(-3, -1, -3), bed.m_7918_(3, 1, 3))) {
                BlockEntity be = level.m_7702_(q);
                if (be != null && level.m_8055_(q).m_60713_(Blocks.f_50153_)) sign = be.m_187482_().toString();
            }
            // The text form of the sign's block entity must contain the first visit key and a red
            // colour; the whole text is printed when the check fails.
            assertTrue(sign != null && sign.contains("god.visit.1") && sign.toLowerCase().contains("color:\"red\""), sign);
            assertEquals(chest, ajar.get(null));

            // The client field must still name the chest after these 40 ticks and turn null once
            // Dev is three blocks from it.
            Game.ticks(40); // he waits, then goes to the chest
            dev.m_6021_(chest.m_123341_() - 3.5, 64, chest.m_123343_() + 0.5);
            Game.ticks(10);
            assertNull(ajar.get(null), "it slammed shut");
        } finally {
            level.m_8615_(time);
            dev.m_7678_(0.5, 64, 0.5, 0, 0);
            Game.ticks(1);
        }
    }
}
