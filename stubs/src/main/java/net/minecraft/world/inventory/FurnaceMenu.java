// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.FurnaceMenu
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.crafting.RecipeType;

public class FurnaceMenu extends AbstractFurnaceMenu {
    public FurnaceMenu(int containerId, Inventory playerInventory, Container container, ContainerData data) {
        super(MenuType.f_39970_, RecipeType.f_44108_, containerId, playerInventory, container, data);
    }
}
