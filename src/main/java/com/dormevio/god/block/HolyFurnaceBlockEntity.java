/*
 * Keeps the standard furnace behaviour and its recipe type, and adds its own translated title. It
 * also opens the vanilla furnace menu, which uses this entity as its container.
 */
package com.dormevio.god.block;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class HolyFurnaceBlockEntity extends AbstractFurnaceBlockEntity {

    public HolyFurnaceBlockEntity(BlockPos pos, BlockState state) {
        super(HolyBlocks.HOLY_FURNACE_ENTITY.get(), pos, state, RecipeType.f_44108_);
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.god.holy_furnace");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        // Passes the inherited data array so the vanilla furnace screen can show this furnace's
        // burn and cook progress.
        return new FurnaceMenu(id, inventory, this, this.f_58311_);
    }
}
