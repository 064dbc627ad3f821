// Stand-in for Minecraft 1.20.1 net.minecraft.sounds.SoundEvents (the constants the mod uses, registered by id)
package net.minecraft.sounds;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11907_ = register("block.furnace.fire_crackle");
    public static final SoundEvent f_11676_ = register("item.armor.equip_gold");
    public static final SoundEvent f_12566_ = register("entity.villager.work_cleric");

    private static SoundEvent register(String id) {
        ResourceLocation rl = new ResourceLocation(id);
        return Registry.m_122965_(BuiltInRegistries.f_256894_, rl, SoundEvent.m_262824_(rl));
    }
}
