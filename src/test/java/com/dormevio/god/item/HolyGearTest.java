/*
 * Checks the holy items. A holy furnace fed one holy coal smelts exactly 16 of 20 beef and then
 * goes out. Each holy tool has 1800 durability and is repaired by a holy shard but not by the
 * other item tried, and each armour piece has the listed durability and defense and is repaired by
 * the shard.
 */
package com.dormevio.god.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBlocks;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;

import org.junit.jupiter.api.Test;

class HolyGearTest {

    @Test
    void holyCoalBurnsTwiceAsLongAsCoal() {
        ServerLevel level = Game.dev().m_284548_();
        BlockPos pos = new BlockPos(-3, 64, -3);
        level.m_46597_(pos, HolyBlocks.HOLY_FURNACE.get().m_49966_());
        AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) level.m_7702_(pos);
        furnace.m_6836_(0, new ItemStack(Items.f_42579_, 20));
        furnace.m_6836_(1, new ItemStack(GodMod.HOLY_COAL.get()));
        // Coal's 1600 burn ticks smelt 8 items at 200 ticks each; twice as long gives 3200 ticks
        // and 16 beef, within 1600 game ticks.
        Game.ticks(1600); // 3200 furnace ticks: 16 beef
        assertEquals(16, furnace.m_8020_(2).m_41613_());
        // One tick later the furnace's lit state is false, and no seventeenth beef has been made.
        Game.ticks(1);
        assertFalse(level.m_8055_(pos).m_61143_(net.minecraft.world.level.block.AbstractFurnaceBlock.f_48684_), "burnt out");
        assertEquals(16, furnace.m_8020_(2).m_41613_());
        level.m_7471_(pos, false);
    }

    @Test
    void holyGearWearsAsItsTierAndMaterialAndMendsWithShards() {
        Game.dev();
        ItemStack shard = new ItemStack(GodMod.HOLY_SHARD.get());
        // The five tools are covered in one loop, and the comparison item must repair none of
        // them.
        for (Item tool : List.of(HolyGear.SWORD.get(), HolyGear.PICKAXE.get(), HolyGear.AXE.get(), HolyGear.SHOVEL.get(), HolyGear.HOE.get())) {
            assertEquals(1800, tool.m_41462_());
            assertTrue(tool.m_6832_(new ItemStack(tool), shard));
            assertFalse(tool.m_6832_(new ItemStack(tool), new ItemStack(Items.f_42416_)));
        }
        // Durability is a per-piece base times 35: helmet 11 * 35 = 385, chestplate 560, leggings
        // 525, boots 455. The values line up by index with the armour list below.
        int[] durability = {11 * 35, 16 * 35, 15 * 35, 13 * 35}, defense = {3, 8, 6, 3};
        List<ArmorItem> armour = List.of(HolyGear.HELMET.get(), HolyGear.CHESTPLATE.get(), HolyGear.LEGGINGS.get(), HolyGear.BOOTS.get());
        for (int i = 0; i < 4; i++) {
            assertEquals(durability[i], armour.get(i).m_41462_());
            assertEquals(defense[i], armour.get(i).m_40404_());
            assertTrue(armour.get(i).m_6832_(new ItemStack(armour.get(i)), shard));
        }
    }
}
