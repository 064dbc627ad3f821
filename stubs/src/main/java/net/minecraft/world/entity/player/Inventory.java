// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.player.Inventory (SRG-named members the mod uses)
package net.minecraft.world.entity.player;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    public final List<ItemStack> f_35974_ = slots(36);
    public final List<ItemStack> f_35975_ = slots(4);
    public final List<ItemStack> f_35976_ = slots(1);
    public int f_35977_;
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static List<ItemStack> slots(int size) {
        ItemStack[] stacks = new ItemStack[size];
        Arrays.fill(stacks, ItemStack.f_41583_);
        return Arrays.asList(stacks);
    }

    private static boolean same(ItemStack a, ItemStack b) {
        return a.m_41720_() == b.m_41720_() && Objects.equals(a.m_41783_(), b.m_41783_());
    }

    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    @Override
    public int m_6643_() { return f_35974_.size() + f_35975_.size() + f_35976_.size(); }

    @Override
    public ItemStack m_8020_(int slot) {
        for (List<ItemStack> part : List.of(f_35974_, f_35975_, f_35976_)) {
            if (slot < part.size()) return part.get(slot);
            slot -= part.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        for (List<ItemStack> part : List.of(f_35974_, f_35975_, f_35976_)) {
            if (slot < part.size()) {
                part.set(slot, stack);
                return;
            }
            slot -= part.size();
        }
    }

    /**
     * Empty in this stub, whereas the game's version bumps the inventory's change counter.
     */
    @Override
    public void m_6596_() {
    }

    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int before = stack.m_41613_();
        // Unlike the game, merging only looks at the 36 main slots in index order; the game tries
        // the selected slot and the offhand first, and sends damaged items straight to a free
        // slot.
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++) {
            for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
                ItemStack here = f_35974_.get(i);
                if (pass == 0 && !here.m_41619_() && same(here, stack) && here.m_41613_() < here.m_41741_()) {
                    int moved = Math.min(stack.m_41613_(), here.m_41741_() - here.m_41613_());
                    here.m_41764_(here.m_41613_() + moved);
                    stack.m_41774_(moved);
                } else if (pass == 1 && here.m_41619_()) {
                    f_35974_.set(i, stack.m_41777_());
                    stack.m_41764_(0);
                }
            }
        }
        return stack.m_41613_() < before;
    }

    public boolean m_36063_(ItemStack stack) {
        for (List<ItemStack> part : List.of(f_35974_, f_35975_, f_35976_))
            for (ItemStack here : part)
                if (!here.m_41619_() && same(here, stack)) return true;
        return false;
    }

    public void m_150079_(ItemStack stack) {
        m_36054_(stack);
        if (!stack.m_41619_()) f_35978_.m_36176_(stack, false);
    }
}
