// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSources (SRG-named members the mod uses)
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import org.jetbrains.annotations.Nullable;

public class DamageSources {
    private final Registry<DamageType> types;

    public DamageSources(RegistryAccess registries) {
        this.types = registries.m_175515_(Registries.f_268580_);
    }

    private DamageSource source(String id, @Nullable Entity direct, @Nullable Entity causing) {
        ResourceKey<DamageType> key = ResourceKey.m_135785_(Registries.f_268580_, new ResourceLocation(id));
        return new DamageSource(types.m_246971_(key), direct, causing);
    }

    public DamageSource m_269387_() { return source("in_fire", null, null); }

    public DamageSource m_269549_() { return source("on_fire", null, null); }

    public DamageSource m_269548_() { return source("lightning_bolt", null, null); }

    public DamageSource m_268989_() { return source("fall", null, null); }

    public DamageSource m_269425_() { return source("magic", null, null); }

    public DamageSource m_269333_(LivingEntity mob) { return source("mob_attack", mob, mob); }

    public DamageSource m_269075_(net.minecraft.world.entity.player.Player player) { return source("player_attack", player, player); }
}
