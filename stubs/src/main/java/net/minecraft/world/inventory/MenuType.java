// Stand-in for Minecraft 1.20.1 net.minecraft.world.inventory.MenuType (the constants the stand-in menus use, each carrying its id)
package net.minecraft.world.inventory;

public class MenuType<T extends AbstractContainerMenu> {
    public static final MenuType<ChestMenu> f_39959_ = new MenuType<>("minecraft:generic_9x3");
    public static final MenuType<ChestMenu> f_39962_ = new MenuType<>("minecraft:generic_9x6");
    public static final MenuType<FurnaceMenu> f_39970_ = new MenuType<>("minecraft:furnace");

    private final String id;

    private MenuType(String id) { this.id = id; }

    @Override
    public String toString() { return id; }
}
