// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.alchemy.Potions (the constants the mod uses, registered under their ids)
package net.minecraft.world.item.alchemy;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Potions {
    public static final Potion f_43598_ = register("empty", new Potion());
    public static final Potion f_43602_ = register("awkward", new Potion());

    private static Potion register(String name, Potion potion) {
        return Registry.m_122961_(BuiltInRegistries.f_256980_, name, potion);
    }
}
