// Stand-in for Minecraft 1.20.1 net.minecraft.core.registries.BuiltInRegistries (real id <-> value registries, filled by registration)
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.levelgen.feature.Feature;

public class BuiltInRegistries {
    public static final Registry<Registry<?>> f_257047_ = new MappedRegistry<>(ResourceKey.m_135788_(new ResourceLocation("root")));
    public static final Registry<SoundEvent> f_256894_ = create(Registries.f_256840_);
    public static final Registry<MobEffect> f_256974_ = create(Registries.f_256929_);
    public static final Registry<Block> f_256975_ = create(Registries.f_256747_);
    public static final Registry<EntityType<?>> f_256780_ = create(Registries.f_256939_);
    public static final Registry<Item> f_257033_ = create(Registries.f_256913_);
    public static final Registry<Potion> f_256980_ = create(Registries.f_256973_);
    public static final Registry<ParticleType<?>> f_257034_ = create(Registries.f_256890_);
    public static final Registry<BlockEntityType<?>> f_257049_ = create(Registries.f_256922_);
    public static final Registry<VillagerProfession> f_256735_ = create(Registries.f_256749_);
    public static final Registry<Feature<?>> f_256810_ = create(Registries.f_256833_);
    public static final Registry<CreativeModeTab> f_279662_ = create(Registries.f_279569_);

    static {
        create(Registries.f_256805_); // point of interest types: the mod registers its own
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <T> Registry<T> create(ResourceKey<? extends Registry<T>> key) {
        // Every registry here is a plain MappedRegistry that starts empty; in Minecraft the block,
        // item, entity type and potion registries are defaulted registries filled at bootstrap,
        // which return a default entry for an unknown id.
        MappedRegistry<T> registry = new MappedRegistry<>(key);
        Registry.m_122965_((Registry) f_257047_, key.m_135782_(), registry);
        return registry;
    }
}
