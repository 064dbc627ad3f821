// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.AbstractContainerMenu (SRG-named members the mod uses)
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractContainerMenu {
    public final List<Slot> f_38839_ = new ArrayList<>();
    public final int f_38840_;
    @Nullable
    private final MenuType<?> type;
    /**
     * Always the empty stack here, unlike the game, where the carried stack changes as items are
     * picked up.
     */
    private final ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(@Nullable MenuType<?> type, int containerId) {
        this.type = type;
        this.f_38840_ = containerId;
    }

    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    protected void addPlayerSlots(Container playerInventory) {
        for (int i = 9; i < 36; i++) m_38897_(new Slot(playerInventory, i, 8 + i % 9 * 18, 84 + (i / 9 - 1) * 18));
        for (int i = 0; i < 9; i++) m_38897_(new Slot(playerInventory, i, 8 + i * 18, 142));
    }

    public ItemStack m_142621_() { return carried; }
}
