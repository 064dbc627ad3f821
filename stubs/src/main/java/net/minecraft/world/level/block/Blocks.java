// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.Blocks (the constants the mod uses, registered by id)
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Fluids;

/**
 * Only some of Minecraft's block constants exist here. Several blocks whose real classes add
 * behaviour are plain Block instances here, keeping only the strength, sound, light and collision
 * set in their properties: the sapling, grass, grass block, flowers, torches, fire, redstone wire,
 * fences, trapdoor, skull, carpets, barrel and dirt path.
 */
public class Blocks {
    public static final Block f_50016_ = m_50795_("air", new AirBlock(of().m_280170_().m_60910_().m_222994_()));
    public static final Block f_50746_ = m_50795_("oak_sapling", new Block(of().m_60910_()));
    public static final Block f_49990_ = m_50795_("water", new LiquidBlock(Fluids.f_76193_, of().m_280170_().m_60910_().m_60978_(100.0F).m_222994_()));
    public static final Block f_49991_ = m_50795_("lava", new LiquidBlock(Fluids.f_76195_, of().m_280170_().m_60910_().m_60978_(100.0F).m_60953_(s -> 15).m_222994_()));
    public static final Block f_50000_ = m_50795_("spruce_log", log());
    public static final Block f_50005_ = m_50795_("stripped_spruce_log", log());
    public static final Block f_50009_ = m_50795_("stripped_dark_oak_log", log());
    public static final Block f_50033_ = m_50795_("cobweb", new Block(of().m_60910_().m_60999_().m_60978_(4.0F)));
    public static final Block f_50034_ = m_50795_("grass", new Block(of().m_280170_().m_60910_().m_60966_().m_60918_(SoundType.f_56740_)));
    public static final Block f_50041_ = m_50795_("white_wool", new Block(of().m_60978_(0.8F).m_60918_(SoundType.f_56745_)));
    public static final Block f_50058_ = m_50795_("glass", new GlassBlock(of().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50066_ = m_50795_("white_bed", new BedBlock(DyeColor.WHITE, of().m_60918_(SoundType.f_56736_).m_60978_(0.2F).m_60955_()));
    public static final Block f_50069_ = m_50795_("stone", stone(1.5F));
    public static final Block f_50071_ = m_50795_("lily_of_the_valley", plant());
    public static final Block f_50079_ = m_50795_("mossy_cobblestone", stone(2.0F));
    public static final Block f_50080_ = m_50795_("obsidian", new Block(of().m_60999_().m_60913_(50.0F, 1200.0F)));
    public static final Block f_50081_ = m_50795_("torch", torch(14));
    public static final Block f_50082_ = m_50795_("wall_torch", torch(14));
    /**
     * This is a plain Block, not Minecraft's FireBlock, so it neither spreads, burns out nor
     * damages entities.
     */
    public static final Block f_50083_ = m_50795_("fire", new Block(of().m_280170_().m_60910_().m_60966_().m_60953_(s -> 15).m_222994_()));
    public static final Block f_50086_ = m_50795_("oak_stairs", new StairBlock(() -> Blocks.f_50705_.m_49966_(), wood()));
    public static final Block f_50087_ = m_50795_("chest", new ChestBlock(of().m_60978_(2.5F).m_60918_(SoundType.f_56736_), () -> BlockEntityType.f_58918_));
    public static final Block f_50088_ = m_50795_("redstone_wire", new Block(of().m_60910_().m_60966_()));
    public static final Block f_50111_ = m_50795_("dandelion", plant());
    public static final Block f_50112_ = m_50795_("poppy", plant());
    public static final Block f_50115_ = m_50795_("azure_bluet", plant());
    public static final Block f_50120_ = m_50795_("oxeye_daisy", plant());
    public static final Block f_50121_ = m_50795_("cornflower", plant());
    public static final Block f_50139_ = m_50795_("soul_torch", torch(10));
    public static final Block f_50140_ = m_50795_("soul_wall_torch", torch(10));
    public static final Block f_50143_ = m_50795_("carved_pumpkin", new CarvedPumpkinBlock(of().m_60978_(1.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50144_ = m_50795_("jack_o_lantern", new CarvedPumpkinBlock(of().m_60978_(1.0F).m_60918_(SoundType.f_56736_).m_60953_(s -> 15)));
    public static final Block f_50149_ = m_50795_("spruce_sign", new StandingSignBlock(of().m_60910_().m_60978_(1.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50153_ = m_50795_("dark_oak_sign", new StandingSignBlock(of().m_60910_().m_60978_(1.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50155_ = m_50795_("ladder", new LadderBlock(of().m_60978_(0.4F).m_60918_(SoundType.f_56748_).m_60955_()));
    public static final Block f_50159_ = m_50795_("spruce_wall_sign", new WallSignBlock(of().m_60910_().m_60978_(1.0F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50183_ = m_50795_("iron_bars", new IronBarsBlock(of().m_60999_().m_60913_(5.0F, 6.0F).m_60918_(SoundType.f_56743_).m_60955_()));
    public static final Block f_50184_ = m_50795_("chain", new RotatedPillarBlock(of().m_60999_().m_60913_(5.0F, 6.0F).m_60918_(SoundType.f_56743_).m_60955_()));
    public static final Block f_50185_ = m_50795_("glass_pane", new IronBarsBlock(of().m_60978_(0.3F).m_60918_(SoundType.f_56744_).m_60955_()));
    public static final Block f_50197_ = m_50795_("nether_bricks", stone(2.0F));
    public static final Block f_50217_ = m_50795_("spruce_trapdoor", new Block(of().m_60978_(3.0F).m_60918_(SoundType.f_56736_).m_60955_()));
    public static final Block f_50222_ = m_50795_("stone_bricks", stone(1.5F));
    public static final Block f_50223_ = m_50795_("mossy_stone_bricks", stone(1.5F));
    public static final Block f_50224_ = m_50795_("cracked_stone_bricks", stone(1.5F));
    public static final Block f_50225_ = m_50795_("chiseled_stone_bricks", stone(1.5F));
    public static final Block f_50274_ = m_50795_("cobblestone_wall", new WallBlock(of().m_60999_().m_60913_(2.0F, 6.0F).m_280606_()));
    public static final Block f_50275_ = m_50795_("mossy_cobblestone_wall", new WallBlock(of().m_60999_().m_60913_(2.0F, 6.0F).m_280606_()));
    public static final Block f_50310_ = m_50795_("skeleton_skull", new Block(of().m_60978_(1.0F)));
    public static final Block f_50336_ = m_50795_("white_carpet", new Block(of().m_60978_(0.1F).m_60918_(SoundType.f_56745_)));
    public static final Block f_50350_ = m_50795_("red_carpet", new Block(of().m_60978_(0.1F).m_60918_(SoundType.f_56745_)));
    public static final Block f_50373_ = m_50795_("dark_oak_stairs", new StairBlock(() -> Blocks.f_50745_.m_49966_(), wood()));
    public static final Block f_50399_ = m_50795_("spruce_slab", new SlabBlock(wood()));
    public static final Block f_50440_ = m_50795_("grass_block", new Block(of().m_60978_(0.6F).m_60918_(SoundType.f_56740_)));
    public static final Block f_50453_ = m_50795_("bone_block", new RotatedPillarBlock(of().m_60999_().m_60978_(2.0F)));
    public static final Block f_50479_ = m_50795_("spruce_fence", new Block(wood()));
    public static final Block f_50483_ = m_50795_("dark_oak_fence", new Block(wood()));
    public static final Block f_50493_ = m_50795_("dirt", soil());
    public static final Block f_50546_ = m_50795_("coarse_dirt", soil());
    public static final Block f_50599_ = m_50795_("podzol", soil());
    public static final Block f_50618_ = m_50795_("barrel", new Block(of().m_60978_(2.5F).m_60918_(SoundType.f_56736_)));
    public static final Block f_50652_ = m_50795_("cobblestone", stone(2.0F));
    public static final Block f_50681_ = m_50795_("lantern", lantern(15));
    public static final Block f_50682_ = m_50795_("soul_lantern", lantern(10));
    public static final Block f_50683_ = m_50795_("campfire", new CampfireBlock(true, 1, of().m_60978_(2.0F).m_60918_(SoundType.f_56736_).m_60953_(s -> s.m_61143_(CampfireBlock.f_51227_) ? 15 : 0).m_60955_()));
    public static final Block f_50705_ = m_50795_("oak_planks", new Block(wood()));
    public static final Block f_50706_ = m_50795_("gilded_blackstone", stone(1.5F));
    public static final Block f_50730_ = m_50795_("blackstone", stone(1.5F));
    public static final Block f_50734_ = m_50795_("polished_blackstone", stone(2.0F));
    public static final Block f_50735_ = m_50795_("polished_blackstone_bricks", stone(1.5F));
    public static final Block f_50736_ = m_50795_("cracked_polished_blackstone_bricks", stone(1.5F));
    public static final Block f_50737_ = m_50795_("chiseled_polished_blackstone", stone(1.5F));
    public static final Block f_50741_ = m_50795_("spruce_planks", new Block(wood()));
    public static final Block f_50745_ = m_50795_("dark_oak_planks", new Block(wood()));
    public static final Block f_152481_ = m_50795_("dirt_path", new Block(of().m_60978_(0.65F).m_60918_(SoundType.f_56740_)));
    public static final Block f_152482_ = m_50795_("candle", candle());
    public static final Block f_152523_ = m_50795_("red_candle", candle());
    public static final Block f_152555_ = m_50795_("polished_deepslate", stone(3.5F));
    public static final Block f_152559_ = m_50795_("deepslate_tiles", stone(3.5F));
    public static final Block f_152589_ = m_50795_("deepslate_bricks", stone(3.5F));
    public static final Block f_152593_ = m_50795_("chiseled_deepslate", stone(3.5F));
    public static final Block f_152594_ = m_50795_("cracked_deepslate_bricks", stone(3.5F));
    public static final Block f_152595_ = m_50795_("cracked_deepslate_tiles", stone(3.5F));

    private static BlockBehaviour.Properties of() {
        return BlockBehaviour.Properties.m_284310_();
    }

    private static BlockBehaviour.Properties wood() {
        return of().m_60913_(2.0F, 3.0F).m_60918_(SoundType.f_56736_);
    }

    private static Block stone(float hardness) {
        return new Block(of().m_60999_().m_60913_(hardness, 6.0F));
    }

    private static Block soil() {
        return new Block(of().m_60978_(0.5F).m_60918_(SoundType.f_56739_));
    }

    private static Block log() {
        return new RotatedPillarBlock(of().m_60978_(2.0F).m_60918_(SoundType.f_56736_));
    }

    private static Block plant() {
        return new Block(of().m_60910_().m_60966_().m_60918_(SoundType.f_56740_));
    }

    private static Block torch(int light) {
        return new Block(of().m_60910_().m_60966_().m_60953_(s -> light).m_60918_(SoundType.f_56736_));
    }

    private static Block lantern(int light) {
        return new LanternBlock(of().m_60999_().m_60978_(3.5F).m_60918_(SoundType.f_56762_).m_60953_(s -> light).m_60955_());
    }

    private static Block candle() {
        return new CandleBlock(of().m_60955_().m_60978_(0.1F)
                .m_60953_(s -> s.m_61143_(CandleBlock.f_152791_) ? 3 * s.m_61143_(CandleBlock.f_152790_) : 0));
    }

    private static Block m_50795_(String id, Block block) {
        return Registry.m_122961_(BuiltInRegistries.f_256975_, id, block);
    }
}
