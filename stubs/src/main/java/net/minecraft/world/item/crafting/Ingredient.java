// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.Ingredient (SRG-named members the mod uses)
package net.minecraft.world.item.crafting;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import org.jetbrains.annotations.Nullable;

/**
 * An empty ingredient still rejects an empty stack, where Minecraft's empty ingredient accepts it.
 */
public class Ingredient implements Predicate<ItemStack> {
    private final List<Item> accepted;

    private Ingredient(List<Item> accepted) { this.accepted = accepted; }

    public static Ingredient m_43929_(ItemLike... items) {
        List<Item> list = new ArrayList<>();
        for (ItemLike item : items) list.add(item.m_5456_());
        return new Ingredient(list);
    }

    @Override
    public boolean test(@Nullable ItemStack stack) {
        return stack != null && !stack.m_41619_() && accepted.contains(stack.m_41720_());
    }
}
