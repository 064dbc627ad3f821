// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.SmeltingRecipe
package net.minecraft.world.item.crafting;

public class SmeltingRecipe extends AbstractCookingRecipe {
}
