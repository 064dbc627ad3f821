/*
 * Registers the mod's building blocks, ores, furnace, six bells and unbreakable liminal blocks,
 * plus the block entity types for the furnace and the bells. Most blocks go through block(), which
 * also registers a matching item; the liminal blocks and the rift door go straight to
 * GodMod.BLOCKS and so get no item. Every registration takes a supplier, so objects are built
 * later, when the registries fire. Cross-references therefore go through get() inside those
 * suppliers: the stair base states and the valid blocks of each entity type.
 */
package com.dormevio.god.block;

import com.dormevio.god.GodMod;

import java.util.EnumMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.util.valueproviders.UniformInt;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DropExperienceBlock;
import net.minecraft.world.level.block.GlassBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.WallBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.MapColor;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** The mod's blocks, their block items and their block entity types. */
public final class HolyBlocks {
    /**
     * Holds only static registrations and is never instantiated.
     */
    private HolyBlocks() {}

    /**
     * Builds a fresh Properties object on every call, so blocks that chain extra settings onto it
     * do not affect each other; settings chained later replace the ones made here, as the ores and
     * the furnace do with their second strength call.
     */
    private static BlockBehaviour.Properties holy() {
        return BlockBehaviour.Properties.m_284310_()
                .m_284180_(MapColor.f_283942_)
                .m_280658_(NoteBlockInstrument.BASEDRUM)
                .m_60999_()
                .m_60913_(1.8F, 6.0F)
                .m_60918_(SoundType.f_154660_);
    }

    // --- Blocks + their items ---
    public static final RegistryObject<Block> HOLY_STONE = block("holy_stone", () -> new Block(holy()));
    public static final RegistryObject<Block> HOLY_STONE_BRICKS = block("holy_stone_bricks", () -> new Block(holy()));
    /**
     * The stair gets a supplier of the bricks' default state, which is read only when that
     * supplier runs, so the bricks must already be registered by then.
     */
    public static final RegistryObject<StairBlock> HOLY_STONE_BRICK_STAIRS = block("holy_stone_brick_stairs",
            () -> new StairBlock(() -> HOLY_STONE_BRICKS.get().m_49966_(), holy()));
    public static final RegistryObject<SlabBlock> HOLY_STONE_BRICK_SLAB = block("holy_stone_brick_slab",
            () -> new SlabBlock(holy()));
    public static final RegistryObject<WallBlock> HOLY_STONE_BRICK_WALL = block("holy_stone_brick_wall",
            () -> new WallBlock(holy().m_280606_()));
    public static final RegistryObject<Block> POLISHED_HOLY_STONE = block("polished_holy_stone", () -> new Block(holy()));
    public static final RegistryObject<Block> CHISELED_HOLY_STONE = block("chiseled_holy_stone", () -> new Block(holy()));
    public static final RegistryObject<RotatedPillarBlock> HOLY_STONE_PILLAR = block("holy_stone_pillar",
            () -> new RotatedPillarBlock(holy()));
    public static final RegistryObject<Block> GILDED_HOLY_STONE = block("gilded_holy_stone",
            () -> new Block(holy().m_284180_(MapColor.f_283757_)));
    public static final RegistryObject<GlassBlock> EYE_GLASS = block("eye_glass",
            () -> new GlassBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50058_).m_284180_(MapColor.f_283832_)));
    public static final RegistryObject<IronBarsBlock> EYE_GLASS_PANE = block("eye_glass_pane",
            () -> new IronBarsBlock(BlockBehaviour.Properties.m_60926_(Blocks.f_50185_).m_284180_(MapColor.f_283832_)));
    /**
     * The light function ignores the state and always returns 6.
     */
    public static final RegistryObject<Block> WATCHING_EYE = block("watching_eye",
            () -> new Block(holy().m_60953_(s -> 6)));
    public static final RegistryObject<Block> EMBER_BRICKS = block("ember_bricks",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50735_).m_60953_(s -> 4)));
    public static final RegistryObject<Block> ASHEN_STONE = block("ashen_stone",
            () -> new Block(BlockBehaviour.Properties.m_60926_(Blocks.f_50069_).m_284180_(MapColor.f_283818_)));
    /**
     * Drops an experience amount drawn uniformly from 0 to 2 inclusive; the divine ore below uses
     * 3 to 7.
     */
    public static final RegistryObject<DropExperienceBlock> HOLY_COAL_ORE = block("holy_coal_ore",
            () -> new DropExperienceBlock(holy().m_60913_(3.0F, 6.0F), UniformInt.m_146622_(0, 2)));
    public static final RegistryObject<DropExperienceBlock> DIVINE_ORE = block("divine_ore",
            () -> new DropExperienceBlock(holy().m_60913_(4.0F, 6.0F).m_60953_(s -> 5), UniformInt.m_146622_(3, 7)));
    /**
     * Light follows the furnace's lit boolean: 14 while it is true and 0 otherwise. The same
     * property also gates the furnace's particles.
     */
    public static final RegistryObject<HolyFurnaceBlock> HOLY_FURNACE = block("holy_furnace",
            () -> new HolyFurnaceBlock(holy().m_60913_(3.5F, 6.0F)
                    .m_60953_(s -> s.m_61143_(AbstractFurnaceBlock.f_48684_) ? 14 : 0)));

    /**
     * Holds both block entity types in this class under the "god" namespace.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.f_256922_, "god");
    /**
     * A single valid block, the holy furnace, built with a null data-fixer type; HolyFurnaceBlock
     * only returns a ticker when the type it is asked about is this one.
     */
    public static final Supplier<BlockEntityType<HolyFurnaceBlockEntity>> HOLY_FURNACE_ENTITY =
            BLOCK_ENTITIES.register("holy_furnace",
                    () -> BlockEntityType.Builder.m_155273_(HolyFurnaceBlockEntity::new, HOLY_FURNACE.get()).m_58966_(null));

    // --- The blessing bells ---
    public static final Map<HolyBellBlock.Kind, RegistryObject<HolyBellBlock>> BELLS =
            new EnumMap<>(HolyBellBlock.Kind.class);

    static {
        // Registers one bell per Kind in declaration order, named from the lowercased enum name;
        // for example, DAWN becomes "dawn_bell". Each supplier captures its own kind. Only
        // ASCENSION and DAWN bells give light, at level 6.
        for (HolyBellBlock.Kind kind : HolyBellBlock.Kind.values()) {
            BELLS.put(kind, block(kind.name().toLowerCase() + "_bell", () -> new HolyBellBlock(kind,
                    BlockBehaviour.Properties.m_284310_()
                            .m_284180_(MapColor.f_283757_)
                            .m_60913_(5.0F, 6.0F)
                            .m_60999_()
                            .m_60918_(SoundType.f_56749_)
                            .m_60955_()
                            .m_60953_(s -> kind == HolyBellBlock.Kind.ASCENSION
                                    || kind == HolyBellBlock.Kind.DAWN ? 6 : 0))));
        }
    }

    // --- Unbreakable liminal blocks, without items ---
    /** Unbreakable white block with light level 15. */
    public static final RegistryObject<Block> LIMINAL_WHITE = GodMod.BLOCKS.register("liminal_white",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283811_).m_60913_(-1.0F, 3_600_000.0F)
                    .m_222994_().m_60953_(s -> 15)));
    /** Unbreakable block without collision. */
    public static final RegistryObject<Block> LIMINAL_DOOR = GodMod.BLOCKS.register("liminal_door",
            () -> new Block(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_).m_60913_(-1.0F, 3_600_000.0F)
                    .m_222994_().m_60910_()));
    /** Unbreakable rift door without collision. */
    public static final RegistryObject<RiftDoorBlock> RIFT_DOOR = GodMod.BLOCKS.register("rift_door",
            () -> new RiftDoorBlock(BlockBehaviour.Properties.m_284310_().m_284180_(MapColor.f_283927_)
                    .m_60913_(-1.0F, 3_600_000.0F).m_222994_().m_60910_()));

    /**
     * Lists all six bells from BELLS as valid blocks, calling get() on each when the type is
     * built, so every bell must already be registered by then. HolyBellBlock compares against this
     * type before it hands out its client ticker.
     */
    public static final Supplier<BlockEntityType<HolyBellBlockEntity>> BELL_ENTITY =
            BLOCK_ENTITIES.register("holy_bell",
                    () -> BlockEntityType.Builder.m_155273_(HolyBellBlockEntity::new,
                            BELLS.values().stream().map(RegistryObject::get).toArray(Block[]::new)).m_58966_(null));

    public static final RegistryObject<Block> ROOF_TILES = block("roof_tiles",
            () -> new Block(holy().m_284180_(MapColor.f_283913_)));
    public static final RegistryObject<StairBlock> ROOF_TILE_STAIRS = block("roof_tile_stairs",
            () -> new StairBlock(() -> ROOF_TILES.get().m_49966_(), holy().m_284180_(MapColor.f_283913_)));
    public static final RegistryObject<SlabBlock> ROOF_TILE_SLAB = block("roof_tile_slab",
            () -> new SlabBlock(holy().m_284180_(MapColor.f_283913_)));
    public static final RegistryObject<SacrificeAltarBlock> SACRIFICE_ALTAR = block("sacrifice_altar",
            () -> new SacrificeAltarBlock(holy().m_60913_(3.0F, 9.0F).m_60955_()
                    .m_60953_(s -> 3)));

    /**
     * Registers the block, then a BlockItem with default properties under the same name. The item
     * supplier calls registered.get() only when the item is built, so this works as long as blocks
     * are built before items.
     */
    private static <T extends Block> RegistryObject<T> block(String name, Supplier<T> block) {
        RegistryObject<T> registered = GodMod.BLOCKS.register(name, block);
        GodMod.ITEMS.register(name, () -> new BlockItem(registered.get(), new Item.Properties()));
        return registered;
    }

    /**
     * Calling this loads the class, which runs every field initialiser and the static block, so
     * all register() calls happen before the deferred registers fire.
     */
    public static void init() {
        // Class-load side effect: ensures the registrations above run.
    }
}
