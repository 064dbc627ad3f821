// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.InventoryMenu (the player's own slots; no crafting grid)
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class InventoryMenu extends RecipeBookMenu<CraftingContainer> {
    public InventoryMenu(Inventory playerInventory, boolean active, Player owner) {
        super(null, 0);
        // These armor slots lack the game's per-slot item checks.
        for (int i = 0; i < 4; i++) m_38897_(new Slot(playerInventory, 39 - i, 8, 8 + i * 18));
        addPlayerSlots(playerInventory);
        m_38897_(new Slot(playerInventory, 40, 77, 62));
    }
}
