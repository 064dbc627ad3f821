// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.RecipeBookMenu
package net.minecraft.world.inventory;

import net.minecraft.world.Container;

public abstract class RecipeBookMenu<C extends Container> extends AbstractContainerMenu {
    protected RecipeBookMenu(MenuType<?> type, int containerId) {
        super(type, containerId);
    }
}
