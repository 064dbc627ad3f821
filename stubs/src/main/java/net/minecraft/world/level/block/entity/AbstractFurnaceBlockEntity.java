// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity (3 slots, the furnace data, fuel and cooking; vanilla's recipes are not here: it knows the smelting below)
package net.minecraft.world.level.block.entity;

import java.util.Arrays;
import java.util.Map;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.core.BlockPos;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.state.BlockState;

public abstract class AbstractFurnaceBlockEntity extends BaseContainerBlockEntity {
    protected final ItemStack[] f_58310_ = new ItemStack[3];
    int f_58316_;
    int f_58317_;
    int f_58318_;
    int f_58319_;
    private final RecipeType<? extends AbstractCookingRecipe> f_222691_;
    protected final ContainerData f_58311_ = new ContainerData() {
        @Override
        public int m_6413_(int index) {
            return switch (index) {
                case 0 -> f_58316_;
                case 1 -> f_58317_;
                case 2 -> f_58318_;
                case 3 -> f_58319_;
                default -> 0;
            };
        }

        @Override
        public void m_8050_(int index, int value) {
            switch (index) {
                case 0 -> f_58316_ = value;
                case 1 -> f_58317_ = value;
                case 2 -> f_58318_ = value;
                case 3 -> f_58319_ = value;
                default -> { }
            }
        }

        @Override
        public int m_6499_() {
            return 4;
        }
    };

    protected AbstractFurnaceBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, RecipeType<? extends AbstractCookingRecipe> recipeType) {
        super(type, pos, state);
        this.f_222691_ = recipeType;
        Arrays.fill(f_58310_, ItemStack.f_41583_);
    }

    /** The vanilla smelting the stand-in knows: input, result (200 ticks each). */
    private static final Map<Item, Item> SMELTING = Map.of(Items.f_42579_, Items.f_42580_);

    /** Burn time of a fuel: Forge asks the item, else vanilla's coal. */
    protected int m_7743_(ItemStack fuel) {
        int ticks = fuel.m_41619_() ? 0 : fuel.m_41720_().getBurnTime(fuel, f_222691_);
        // When the item gives a negative time, only coal falls back to a burn time here; the real
        // furnace checks the full vanilla fuel table.
        return ticks >= 0 ? ticks : fuel.m_150930_(Items.f_42413_) ? 1600 : 0;
    }

    private boolean cooks(Item result) {
        ItemStack out = f_58310_[2];
        return result != null && (out.m_41619_() || out.m_150930_(result) && out.m_41613_() < out.m_41741_());
    }

    public static void m_155013_(Level level, BlockPos pos, BlockState state, AbstractFurnaceBlockEntity furnace) {
        if (furnace.f_58316_ > 0) furnace.f_58316_--;
        ItemStack[] items = furnace.f_58310_;
        Item result = SMELTING.get(items[0].m_41720_());
        if (furnace.f_58316_ <= 0 && furnace.cooks(result) && !items[1].m_41619_()) {
            furnace.f_58316_ = furnace.f_58317_ = furnace.m_7743_(items[1]);
            // Shrinks the fuel by one without leaving a container item such as an empty bucket,
            // unlike the real furnace.
            if (furnace.f_58316_ > 0) items[1].m_41774_(1);
        }
        if (furnace.f_58316_ > 0 && furnace.cooks(result)) {
            furnace.f_58319_ = 200;
            if (++furnace.f_58318_ >= furnace.f_58319_) {
                furnace.f_58318_ = 0;
                if (items[2].m_41619_()) items[2] = new ItemStack(result);
                else items[2].m_41769_(1);
                items[0].m_41774_(1);
            }
        } else {
            // Resets progress at once, where the real furnace, when unlit, winds progress down by
            // two per tick.
            furnace.f_58318_ = 0;
        }
        boolean lit = furnace.f_58316_ > 0;
        if (state.m_61143_(AbstractFurnaceBlock.f_48684_) != lit) {
            level.m_7731_(pos, state.m_61124_(AbstractFurnaceBlock.f_48684_, lit), 3);
            furnace.m_6596_();
        }
    }

    @Override
    public int m_6643_() {
        return f_58310_.length;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return f_58310_[slot];
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        f_58310_[slot] = stack;
    }
}
