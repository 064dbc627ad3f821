// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.AbstractFurnaceMenu
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.AbstractCookingRecipe;
import net.minecraft.world.item.crafting.RecipeType;

public abstract class AbstractFurnaceMenu extends RecipeBookMenu<Container> {
    protected AbstractFurnaceMenu(MenuType<?> type, RecipeType<? extends AbstractCookingRecipe> recipeType, int containerId,
                                  Inventory playerInventory, Container container, ContainerData data) {
        super(type, containerId);
        // These are plain slots, and the container data is ignored, unlike the game's fuel and
        // result slots and tracked data.
        m_38897_(new Slot(container, 0, 56, 17));
        m_38897_(new Slot(container, 1, 56, 53));
        m_38897_(new Slot(container, 2, 116, 35));
        addPlayerSlots(playerInventory);
    }
}
