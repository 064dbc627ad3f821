// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.ChestBlockEntity (27 slots; lid controller under its SRG name)
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    private final ItemStack[] f_59073_ = new ItemStack[27];
    private final ChestLidController f_155325_ = new ChestLidController();

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        Arrays.fill(f_59073_, ItemStack.f_41583_);
    }

    public ChestBlockEntity(BlockPos pos, BlockState state) {
        this(BlockEntityType.f_58918_, pos, state);
    }

    @Override
    public int m_6643_() {
        return f_59073_.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        // No pending loot table is rolled first, unlike the real chest.
        return f_59073_[slot];
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Stored as given, without the real chest's loot roll, stack-size clamp or change mark.
        f_59073_[slot] = stack;
    }

    @Override
    protected Component m_6820_() {
        return Component.m_237115_("container.chest");
    }

    @Override
    protected AbstractContainerMenu m_6555_(int id, Inventory inventory) {
        return ChestMenu.m_39237_(id, inventory, this);
    }
}
