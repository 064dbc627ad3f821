// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Item (SRG-named members the mod uses, Forge's getBurnTime)
package net.minecraft.world.item;

import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public class Item implements ItemLike {
    private final int stackLimit;
    private final int durability;

    public Item(Properties properties) {
        this.stackLimit = properties.stackLimit;
        this.durability = properties.durability;
    }

    @Override
    public Item m_5456_() { return this; }

    public int m_41459_() { return stackLimit; }

    public int m_41462_() { return durability; }

    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }

    /** When an entity finishes using (eating, drinking) the item. */
    public ItemStack m_5922_(ItemStack stack, Level level, net.minecraft.world.entity.LivingEntity entity) {
        return stack;
    }

    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
    }

    /** Whether the anvil repairs this item with the other stack. */
    public boolean m_6832_(ItemStack stack, ItemStack repair) { return false; }

    public int getBurnTime(ItemStack stack, @Nullable RecipeType<?> recipeType) { return -1; }

    public static class Properties {
        int stackLimit = 64;
        int durability;
        /**
         * Kept only here, because Item's constructor does not copy the rarity, unlike the game, so
         * no item can report it.
         */
        Rarity rarityLevel = Rarity.COMMON;

        public Properties m_41487_(int size) {
            this.stackLimit = size;
            return this;
        }

        public Properties m_41499_(int damage) {
            return durability == 0 ? m_41503_(damage) : this;
        }

        public Properties m_41503_(int damage) {
            this.durability = damage;
            this.stackLimit = 1;
            return this;
        }

        public Properties m_41497_(Rarity rarity) {
            this.rarityLevel = rarity;
            return this;
        }
    }
}
