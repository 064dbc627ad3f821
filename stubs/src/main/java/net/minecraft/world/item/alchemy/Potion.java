// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.alchemy.Potion (SRG-named members the mod uses)
package net.minecraft.world.item.alchemy;

import java.util.List;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import org.jetbrains.annotations.Nullable;

public class Potion {
    @Nullable
    private final String baseName;
    private final List<MobEffectInstance> effectList;

    public Potion(MobEffectInstance... effects) {
        this(null, effects);
    }

    public Potion(@Nullable String name, MobEffectInstance... effects) {
        this.baseName = name;
        this.effectList = List.of(effects);
    }

    public static Potion m_43489_(String name) {
        ResourceLocation id = ResourceLocation.m_135820_(name);
        Potion potion = id == null ? null : BuiltInRegistries.f_256980_.m_7745_(id);
        return potion == null ? Potions.f_43598_ : potion;
    }

    public List<MobEffectInstance> m_43488_() { return effectList; }
}
