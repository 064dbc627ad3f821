// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.ChestMenu (SRG-named members)
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;

public class ChestMenu extends AbstractContainerMenu {
    private final Container chest;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        // Unlike the game, the container's size is not checked here and its startOpen is not
        // called.
        this.chest = container;
        for (int i = 0; i < rows * 9; i++) m_38897_(new Slot(container, i, 8 + i % 9 * 18, 18 + i / 9 * 18));
        addPlayerSlots(playerInventory);
    }

    public static ChestMenu m_39237_(int containerId, Inventory playerInventory, Container container) {
        return new ChestMenu(MenuType.f_39959_, containerId, playerInventory, container, 3);
    }

    public static ChestMenu m_39246_(int containerId, Inventory playerInventory, Container container) {
        return new ChestMenu(MenuType.f_39962_, containerId, playerInventory, container, 6);
    }

    public Container m_39261_() { return chest; }
}
