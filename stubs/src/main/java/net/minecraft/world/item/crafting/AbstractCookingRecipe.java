// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.AbstractCookingRecipe
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

public abstract class AbstractCookingRecipe implements Recipe<Container> {
}
