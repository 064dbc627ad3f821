// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.crafting.RecipeType (the constants the mod uses, each carrying its id)
package net.minecraft.world.item.crafting;

public interface RecipeType<T extends Recipe<?>> {
    RecipeType<SmeltingRecipe> f_44108_ = m_44119_("smelting");

    static <T extends Recipe<?>> RecipeType<T> m_44119_(String id) {
        // Minecraft's toString gives the bare id, without the minecraft: prefix.
        return new RecipeType<>() {
            @Override
            public String toString() { return "minecraft:" + id; }
        };
    }
}
