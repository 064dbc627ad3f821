// Stand-in for Forge 47 net.minecraftforge.common.brewing.BrewingRecipeRegistry (recipes kept, first matching output wins)
package net.minecraftforge.common.brewing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class BrewingRecipeRegistry {
    private static final List<IBrewingRecipe> recipes = new ArrayList<>();

    public static boolean addRecipe(IBrewingRecipe recipe) { return recipes.add(recipe); }

    public static ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        // Unlike Forge, empty or stacked inputs and empty ingredients still reach the recipes
        // here.
        for (IBrewingRecipe r : recipes) {
            ItemStack out = r.getOutput(input, ingredient);
            if (!out.m_41619_()) return out;
        }
        return ItemStack.f_41583_;
    }
}
