// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.Recipe
package net.minecraft.world.item.crafting;

import net.minecraft.world.Container;

public interface Recipe<C extends Container> {
}
