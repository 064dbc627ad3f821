// Stand-in for Minecraft 1.20.1 net.minecraft.tags.BlockTags (the tags the mod uses)
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    public static final TagKey<Block> f_13061_ = create("base_stone_overworld");
    public static final TagKey<Block> f_13073_ = create("crops");
    public static final TagKey<Block> f_13087_ = create("campfires");
    public static final TagKey<Block> f_13104_ = create("saplings");
    public static final TagKey<Block> f_144265_ = create("candles");
    public static final TagKey<Block> f_144268_ = create("candle_cakes");
    public static final TagKey<Block> f_144284_ = create("needs_diamond_tool");

    private BlockTags() {
    }

    private static TagKey<Block> create(String id) {
        return TagKey.m_203882_(Registries.f_256747_, new ResourceLocation(id));
    }
}
