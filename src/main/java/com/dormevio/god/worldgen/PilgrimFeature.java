/*
 * Builds one of five small structures at a feature origin during world generation. The placement
 * method samples surface height around the origin and rejects sloped, wet or unsupported spots. It
 * then picks a builder at random. Each builder uses shared helpers that write blocks, level a
 * floor pad, and place loot chests, candles and translated signs. Builders work in offsets from
 * the chosen floor position, and ground runs first so that walls and dressing can then overwrite
 * parts of the pad.
 */
package com.dormevio.god.worldgen;

import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CampfireBlock;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.RotatedPillarBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.WallSignBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

/**
 * One generator, five shrines: a church, an altar, a tower, a camp or a house. Every structure
 * shares the same grammar — a ground pad, walls, roof, dressing, loot, sign.
 *
 * The ground is sampled across the footprint and the lowest height is used, not the centre cell.
 */
public class PilgrimFeature extends Feature<NoneFeatureConfiguration> {

    /**
     * Loot table id shared by the church, camp and house chests.
     */
    private static final ResourceLocation CHURCH = loot("chests/church");
    /**
     * Loot table id used only by the chest on top of the tower.
     */
    private static final ResourceLocation ISLAND = loot("chests/holy_island");

    /**
     * Passes NoneFeatureConfiguration's static field to Feature, so this feature carries no
     * settings of its own.
     */
    public PilgrimFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    /**
     * Returns false when the spot is rejected, before any block is written; once the checks pass
     * it builds exactly one shrine and returns true.
     */
    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        RandomSource rnd = ctx.m_225041_();
        BlockPos o = ctx.m_159777_();

        // A structure needs a flat-ish platform. Reject too much slope, any fluid or a non-solid
        // block under it, and take the lowest floor across the footprint.
        int lo = Integer.MAX_VALUE;
        // lo and hi start at the integer extremes so the first sample sets both.
        int hi = Integer.MIN_VALUE;
        // Steps of 3 from -6 to 6 give five offsets per axis: 25 samples spread over a 13 by 13
        // square, with the cells between samples left unchecked.
        for (int dx = -6; dx <= 6; dx += 3) {
            for (int dz = -6; dz <= 6; dz += 3) {
                int h = level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, o.m_123341_() + dx, o.m_123343_() + dz);
                lo = Math.min(lo, h);
                hi = Math.max(hi, h);
            }
        }
        // The centre x and z are kept but the height is the lowest sample, so on the high side the
        // pad can sit below the surface.
        BlockPos at = new BlockPos(o.m_123341_(), lo, o.m_123343_());
        // Example: samples from 64 to 67 pass with a spread of 3, while 64 to 68 fail. The fluid
        // and solidity checks look only at the block under the centre at that lowest height.
        if (hi - lo > 3 || !level.m_6425_(at.m_7495_()).m_76178_() || !level.m_8055_(at.m_7495_()).m_280296_()) {
            return false;
        }

        // nextInt(5) yields 0 to 4, so the default branch is case 4 and each shrine has one chance
        // in five.
        switch (rnd.m_188503_(5)) {
            case 0 -> church(level, rnd, at);
            case 1 -> altar(level, rnd, at);
            case 2 -> tower(level, rnd, at);
            case 3 -> camp(level, rnd, at);
            default -> house(level, rnd, at);
        }
        return true;
    }

    private static ResourceLocation loot(String path) {
        return GodMod.id(path);
    }

    // ---- grammar ------------------------------------------------------

    private static void set(WorldGenLevel level, BlockPos p, BlockState s) {
        // Flag 2 sends the change to clients; every block write in this class goes through here.
        level.m_7731_(p, s, 2);
    }

    /**
     * Floor a rectangle with random {@code floor} blocks, fill up to six non-solid blocks beneath it,
     * and clear {@code height} blocks above it.
     */
    private static void ground(WorldGenLevel level, RandomSource rnd, BlockPos at,
                               int x0, int z0, int x1, int z1, int height, BlockState... floor) {
        // Bounds are inclusive, so -3..3 by -5..5 is 7 by 11 cells. floor needs at least one
        // state, since nextInt(0) would fail.
        for (int x = x0; x <= x1; x++) {
            for (int z = z0; z <= z1; z++) {
                BlockPos p = at.m_7918_(x, -1, z);
                set(level, p, floor[rnd.m_188503_(floor.length)]);
                // Filling stops at the first solid block or after six blocks, so a deeper gap
                // under the pad stays open below that.
                for (int y = 1; y <= 6 && !level.m_8055_(p.m_6625_(y)).m_280296_(); y++) {
                    set(level, p.m_6625_(y), Blocks.f_50652_.m_49966_());
                }
                // p sits one below at, so p.above(y+1) clears from at's level up to height-1 above
                // it; the church's 7 clears levels 0 to 6.
                for (int y = 0; y < height; y++) {
                    set(level, p.m_6630_(y + 1), Blocks.f_50016_.m_49966_());
                }
            }
        }
    }

    /**
     * The block is placed first so the container block entity exists when the loot table is
     * attached with a seed drawn from rnd.
     */
    private static void chest(WorldGenLevel level, RandomSource rnd, BlockPos p, Direction facing, ResourceLocation table) {
        set(level, p, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, facing));
        RandomizableContainerBlockEntity.m_222766_(level, rnd, p, table);
    }

    private static BlockState candle(RandomSource rnd, boolean lit) {
        // The candle count is 1 + nextInt(4), so 1 to 4.
        return Blocks.f_152482_.m_49966_()
                .m_61124_(CandleBlock.f_152790_, 1 + rnd.m_188503_(4))
                .m_61124_(CandleBlock.f_152791_, lit);
    }

    /**
     * Place a wall sign (or a standing sign when {@code facing} is null) and fill its front with the
     * translated lines {@code god.pilgrim.<note>.<n>}. The text is serialised as the block entity's
     * own NBT and the sign is waxed.
     */
    private static void sign(WorldGenLevel level, BlockPos p, Direction facing, int rotation, String note, int lines) {
        set(level, p, facing != null
                ? Blocks.f_50159_.m_49966_().m_61124_(WallSignBlock.f_58064_, facing)
                : Blocks.f_50149_.m_49966_().m_61124_(StandingSignBlock.f_56987_, rotation));
        // If the placed block has no sign entity, the method returns and the sign stays blank.
        if (!(level.m_7702_(p) instanceof SignBlockEntity sign)) {
            return;
        }
        var text = new SignText();
        for (int i = 0; i < lines; i++) {
            // Line i gets key number i+1, so note "church" with 2 lines sets god.pilgrim.church.1
            // and god.pilgrim.church.2. Each call returns a new SignText, which is why the result
            // is reassigned.
            text = text.m_276913_(i, Component.m_237115_("god.pilgrim." + note + "." + (i + 1)));
        }
        CompoundTag tag = new CompoundTag();
        // If encoding yields no result, the tag gets no front_text but is still marked waxed.
        SignText.f_276558_.encodeStart(NbtOps.f_128958_, text)
                .result().ifPresent(t -> tag.m_128365_("front_text", t));
        tag.m_128379_("is_waxed", true);
        sign.m_142466_(tag);
    }

    // ---- the five shrines --------------------------------------------

    /** A ruined stone church with pews, an altar and the watching eye behind it. */
    private static void church(WorldGenLevel level, RandomSource rnd, BlockPos at) {
        // Wall blocks are drawn uniformly from these four; stone[0] also builds the column behind
        // the altar.
        BlockState[] stone = {Blocks.f_50222_.m_49966_(), Blocks.f_50223_.m_49966_(),
                Blocks.f_50224_.m_49966_(), Blocks.f_50079_.m_49966_()};
        // Lays a 7 by 11 pad and clears 7 levels above it.
        ground(level, rnd, at, -3, -5, 3, 5, 7, Blocks.f_50652_.m_49966_(), Blocks.f_50079_.m_49966_(),
                Blocks.f_50222_.m_49966_());

        for (int x = -3; x <= 3; x++) {
            for (int z = -5; z <= 5; z++) {
                // Only the perimeter gets walls; the interior is left for the pews and altar.
                boolean wall = Math.abs(x) == 3 || Math.abs(z) == 5;
                if (!wall) {
                    continue;
                }
                boolean corner = Math.abs(x) == 3 && Math.abs(z) == 5;
                // Corners are 6 tall and other wall columns 2 to 5, which gives the ruined
                // outline.
                int high = corner ? 6 : 2 + rnd.m_188503_(4);
                for (int y = 0; y < high; y++) {
                    // Leaves a doorway 3 wide and 3 high in the z=-5 end wall.
                    boolean door = z == -5 && Math.abs(x) <= 1 && y < 3;
                    // |z| % 3 == 1 picks z = -4, -1, 1 and 4 on both long walls, each a gap at
                    // levels 2 and 3; a column only 2 tall never reaches them.
                    boolean window = Math.abs(x) == 3 && Math.abs(z) % 3 == 1 && (y == 2 || y == 3);
                    if (door || window) {
                        continue;
                    }
                    set(level, at.m_7918_(x, y, z), stone[rnd.m_188503_(stone.length)]);
                }
            }
        }

        // Stairs along the top of each side wall where the wall still stands high enough.
        for (int z = -4; z <= 4; z++) {
            for (int side : new int[]{-1, 1}) {
                // A solid block at level 4 of the side wall means that column is at least 5 tall.
                // The stair then goes one cell inward at level 5, facing away from that wall.
                if (rnd.m_188501_() < 0.5f && level.m_8055_(at.m_7918_(side * 3, 4, z)).m_280296_()) {
                    set(level, at.m_7918_(side * 2, 5, z),
                            Blocks.f_50373_.m_49966_()
                                    .m_61124_(StairBlock.f_56841_, side < 0 ? Direction.EAST : Direction.WEST));
                }
            }
        }
        // Pews.
        for (int z = -3; z <= 1; z += 2) {
            // Rows sit at z = -3, -1 and 1, and x=0 is skipped to leave the aisle; each seat
            // appears with chance 0.7.
            for (int x : new int[]{-2, -1, 1, 2}) {
                if (rnd.m_188501_() < 0.7f) {
                    set(level, at.m_7918_(x, 0, z), Blocks.f_50086_.m_49966_()
                            .m_61124_(StairBlock.f_56841_, Direction.SOUTH));
                }
            }
        }

        // Altar and the eye behind it.
        for (int x = -1; x <= 1; x++) {
            set(level, at.m_7918_(x, 0, 4), Blocks.f_50225_.m_49966_());
        }
        set(level, at.m_7918_(-1, 1, 4), candle(rnd, false));
        set(level, at.m_7918_(1, 1, 4), candle(rnd, false));
        // These pillar pieces are laid after the pews, so the two X-axis ones replace any pews at
        // (-1,0,1) and (1,0,1).
        for (int z = -1; z <= 2; z++) {
            set(level, at.m_7918_(0, 0, z), Blocks.f_50009_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.Z));
        }
        set(level, at.m_7918_(-1, 0, 1), Blocks.f_50009_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.X));
        set(level, at.m_7918_(1, 0, 1), Blocks.f_50009_.m_49966_().m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.X));
        // The back-wall column at x=0 is forced to 5 tall whatever height the wall drew, and the
        // eye then replaces its level-3 block.
        for (int y = 0; y < 5; y++) {
            set(level, at.m_7918_(0, y, 5), stone[0]);
        }
        set(level, at.m_7918_(0, 3, 5), HolyBlocks.WATCHING_EYE.get().m_49966_());

        // Webs in the rafters.
        for (int i = 0; i < 6; i++) {
            // Positions span x -2..2, y 2..4 and z -4..4 inside the nave. Only air cells take a
            // web, so six tries give at most six webs.
            BlockPos web = at.m_7918_(rnd.m_188503_(5) - 2, 2 + rnd.m_188503_(3), rnd.m_188503_(9) - 4);
            if (level.m_8055_(web).m_60795_()) {
                set(level, web, Blocks.f_50033_.m_49966_());
            }
        }

        // The chest stands at the end of the altar row and faces west into the nave.
        chest(level, rnd, at.m_7918_(2, 0, 4), Direction.WEST, CHURCH);
        // Wall sign one level above the altar candles, centred on the altar row.
        sign(level, at.m_7918_(0, 2, 4), Direction.NORTH, 0, "church", 2);
    }

    /** Stone circle, the sacrifice altar at its heart, offerings, and standing stones. */
    private static void altar(WorldGenLevel level, RandomSource rnd, BlockPos at) {
        // 5 by 5 pad cleared 4 levels high.
        ground(level, rnd, at, -2, -2, 2, 2, 4, Blocks.f_50222_.m_49966_(),
                Blocks.f_50224_.m_49966_(), Blocks.f_50223_.m_49966_());

        set(level, at, HolyBlocks.SACRIFICE_ALTAR.get().m_49966_());
        // Each pad corner gets a block with a lit candle on top. The offerings that follow land on
        // the six cells x -1..1, z ±1 and may overwrite one another, and the later clearing of the
        // north neighbour removes any offering placed at (0,0,-1).
        for (int[] c : new int[][]{{-2, -2}, {2, -2}, {-2, 2}, {2, 2}}) {
            set(level, at.m_7918_(c[0], 0, c[1]), Blocks.f_50274_.m_49966_());
            set(level, at.m_7918_(c[0], 1, c[1]), candle(rnd, true));
        }

        // A few random offerings beside the altar.
        for (int i = 0; i < 3; i++) {
            set(level, at.m_7918_(rnd.m_188503_(3) - 1, 0, rnd.m_188499_() ? -1 : 1),
                    (rnd.m_188499_() ? Blocks.f_50310_ : Blocks.f_50088_).m_49966_());
        }
        // Keep the north side of the altar clear.
        set(level, at.m_121945_(Direction.NORTH), Blocks.f_50016_.m_49966_());

        // Seven standing stones around the ring.
        for (int k = 0; k < 7; k++) {
            // Angles are spaced 2π/7 apart plus up to 0.3 radians of random extra, at radius 5.
            // For example, k=0 with 0.2 gives cos 0.98 and sin 0.20, which round to offsets (5,
            // 1).
            double a = 2 * Math.PI * k / 7 + rnd.m_188501_() * 0.3;
            BlockPos s = at.m_7918_((int) Math.round(Math.cos(a) * 5), 0, (int) Math.round(Math.sin(a) * 5));
            // Each stone is re-based on its own column's surface height, so it follows the terrain
            // beyond the pad instead of the altar's level.
            s = new BlockPos(s.m_123341_(),
                    level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, s.m_123341_(), s.m_123343_()), s.m_123343_());
            // Each stone is 1 to 3 blocks tall.
            int high = 1 + rnd.m_188503_(3);
            for (int y = 0; y < high; y++) {
                set(level, s.m_6630_(y), (rnd.m_188501_() < 0.4f ? Blocks.f_50079_
                        : Blocks.f_50652_).m_49966_());
            }
        }

        // Standing sign on the pad's north edge, in line with the cleared cell.
        sign(level, at.m_7918_(0, 0, -2), null, 8, "altar", 2);
    }

    /** A climbable ladder tower with the holy island chest at the top. */
    private static void tower(WorldGenLevel level, RandomSource rnd, BlockPos at) {
        // 3 by 3 pad cleared 3 levels high.
        ground(level, rnd, at, -1, -1, 1, 1, 3, Blocks.f_50652_.m_49966_());

        // At least 40 blocks tall, and never lower than y 150-179.
        int top = Math.max(at.m_123342_() + 40, 150 + rnd.m_188503_(30));
        // One log state serves both the corner posts and the ladder's backing column.
        BlockState log = Blocks.f_50000_.m_49966_();
        BlockState plank = Blocks.f_50741_.m_49966_();

        // top is max(y+40, 150..179): at y 64 that is 150 to 179, and at y 140 it is 180. The loop
        // is inclusive, so the shaft spans top - y + 1 levels.
        for (int y = at.m_123342_(); y <= top; y++) {
            int dy = y - at.m_123342_();
            // In the top 20 blocks the frame and the floors are left patchy.
            boolean high = y > top - 20;
            // The fifth entry (0,-1) backs the ladder. The c[0] != 0 test keeps it out of the
            // skip, so only the four corners thin out, each kept with chance 0.6 in the top 20
            // levels.
            for (int[] c : new int[][]{{-1, -1}, {1, -1}, {-1, 1}, {1, 1}, {0, -1}}) {
                if (c[0] != 0 && high && rnd.m_188501_() >= 0.6f) {
                    continue;
                }
                set(level, at.m_7918_(c[0], dy, c[1]), log);
            }
            set(level, at.m_7918_(0, dy, 0), Blocks.f_50155_.m_49966_().m_61124_(LadderBlock.f_54337_, Direction.SOUTH));
            // Floors go on every sixth level above the base (6, 12, ...), covering x -1..1 and z
            // 0..1 except the ladder cell; in the top 20 levels each plank is laid with chance
            // 0.5.
            if (dy > 0 && dy % 6 == 0) {
                for (int x = -1; x <= 1; x++) {
                    for (int z = 0; z <= 1; z++) {
                        if (x == 0 && z == 0 || high && rnd.m_188501_() >= 0.5f) {
                            continue;
                        }
                        set(level, at.m_7918_(x, dy, z), plank);
                    }
                }
            }
        }

        // The roof and the prize.
        BlockPos roof = at.m_7918_(0, top - at.m_123342_() + 1, 0);
        // roof is one above top. This ring of planks goes on the top level itself, leaving its
        // centre for the block set just below roof, which replaces the ladder's highest cell.
        for (int x = -1; x <= 1; x++) {
            for (int z = -1; z <= 1; z++) {
                if (x != 0 || z != 0) {
                    set(level, roof.m_7918_(x, -1, z), plank);
                }
            }
        }
        set(level, roof.m_7495_(), Blocks.f_50217_.m_49966_());
        // The chest, the block beside it and the standing sign share row z=1 on the level above
        // top.
        chest(level, rnd, roof.m_7918_(1, 0, 1), Direction.WEST, ISLAND);
        set(level, roof.m_7918_(-1, 0, 1), Blocks.f_50310_.m_49966_());
        sign(level, roof.m_7918_(0, 0, 1), null, 8, "tower_top", 2);

        // A signpost at the base.
        sign(level, at.m_7918_(0, 0, 2), null, 0, "tower", 3);

        // Two graves beside the base.
        for (int g = 0; g < 2; g++) {
            // Graves go at x -3 and 3 on row z=3, one row past the base signpost.
            BlockPos grave = at.m_7918_(-3 + g * 6, 0, 3);
            // Like the standing stones, each grave uses its own column's surface height; the block
            // below is replaced and another is set on top.
            grave = new BlockPos(grave.m_123341_(),
                    level.m_6924_(Heightmap.Types.WORLD_SURFACE_WG, grave.m_123341_(), grave.m_123343_()), grave.m_123343_());
            set(level, grave.m_7495_(), Blocks.f_50546_.m_49966_());
            set(level, grave, Blocks.f_50275_.m_49966_());
        }
    }

    /** An abandoned camp around a cold campfire. */
    private static void camp(WorldGenLevel level, RandomSource rnd, BlockPos at) {
        // 7 by 7 pad cleared 4 levels high.
        ground(level, rnd, at, -3, -3, 3, 3, 4, Blocks.f_50546_.m_49966_(),
                Blocks.f_152481_.m_49966_(), Blocks.f_50440_.m_49966_());

        set(level, at, Blocks.f_50683_.m_49966_().m_61124_(CampfireBlock.f_51227_, false));
        // For z 1..3, two side blocks and a ridge block above form a small shelter. The centre
        // cell gets a block at z 1 and 2 and air at z 3, which the chest then fills.
        for (int z = 1; z <= 3; z++) {
            set(level, at.m_7918_(-1, 0, z), Blocks.f_50041_.m_49966_());
            set(level, at.m_7918_(1, 0, z), Blocks.f_50041_.m_49966_());
            set(level, at.m_7918_(0, 1, z), Blocks.f_50041_.m_49966_());
            set(level, at.m_7918_(0, 0, z), z == 3 ? Blocks.f_50016_.m_49966_()
                    : Blocks.f_50336_.m_49966_());
        }

        // The chest sits at the shelter's far end, facing north toward the fire.
        chest(level, rnd, at.m_7918_(0, 0, 3), Direction.NORTH, CHURCH);
        set(level, at.m_7918_(2, 0, -1), Blocks.f_50618_.m_49966_());
        set(level, at.m_7918_(-2, 0, -2), Blocks.f_50310_.m_49966_());
        set(level, at.m_7918_(-2, 0, -1), Blocks.f_50453_.m_49966_()
                .m_61124_(RotatedPillarBlock.f_55923_, Direction.Axis.X));
        // Standing sign east of the fire.
        sign(level, at.m_7918_(2, 0, 1), null, 4, "camp", 2);
    }

    /** A one-room house. */
    private static void house(WorldGenLevel level, RandomSource rnd, BlockPos at) {
        // 7 by 7 pad cleared 6 levels high.
        ground(level, rnd, at, -3, -3, 3, 3, 6, Blocks.f_50652_.m_49966_(), Blocks.f_50079_.m_49966_());

        BlockState wall = Blocks.f_50741_.m_49966_();
        BlockState post = Blocks.f_50005_.m_49966_();
        // Perimeter cells get walls 4 high, and every cell of the 7 by 7, inside or edge, gets the
        // roof block at level 4.
        for (int x = -3; x <= 3; x++) {
            for (int z = -3; z <= 3; z++) {
                boolean edge = Math.abs(x) == 3 || Math.abs(z) == 3;
                boolean corner = Math.abs(x) == 3 && Math.abs(z) == 3;
                if (edge) {
                    for (int y = 0; y < 4; y++) {
                        // Door 1 wide and 2 high in the middle of the z=-3 wall.
                        boolean door = z == -3 && x == 0 && y < 2;
                        // Windows sit at level 2 in the middle of each wall (x=0 or z=0). The
                        // front middle is excluded, so only three walls get one.
                        boolean window = !corner && (x == 0 || z == 0) && y == 2 && !(z == -3 && x == 0);
                        set(level, at.m_7918_(x, y, z), door ? Blocks.f_50016_.m_49966_()
                                : window ? Blocks.f_50705_.m_49966_()
                                : corner ? post : wall);
                    }
                }
                // Roof layer.
                set(level, at.m_7918_(x, 4, z), Blocks.f_50399_.m_49966_());
            }
        }
        // A chimney.
        set(level, at.m_7918_(0, 5, 0), Blocks.f_50479_.m_49966_());
        set(level, at.m_7918_(0, 6, 0), Blocks.f_50479_.m_49966_());
        set(level, at.m_7918_(0, 7, 0), Blocks.f_50479_.m_49966_());

        set(level, at.m_7918_(-2, 0, 2), Blocks.f_50336_.m_49966_());
        set(level, at.m_7918_(-1, 0, 2), Blocks.f_50336_.m_49966_());
        // The chest stands in a back corner, facing west into the room.
        chest(level, rnd, at.m_7918_(2, 0, 2), Direction.WEST, CHURCH);
        set(level, at.m_7918_(2, 0, -2), Blocks.f_50741_.m_49966_());
        set(level, at.m_7918_(2, 1, -2), candle(rnd, true));
        set(level, at.m_7918_(-2, 0, -2), candle(rnd, false));

        // Notes on the inner walls, cycling through three texts.
        String[] notes = {"house1", "house2", "house3"};
        int k = 0;
        // Five wall signs on interior cells that touch the walls.
        for (BlockPos p : new BlockPos[]{at.m_7918_(0, 1, 2), at.m_7918_(-2, 1, 0), at.m_7918_(2, 1, 0), at.m_7918_(-2, 2, 1), at.m_7918_(2, 2, -1)}) {
            // A z offset of 2 means the back wall and faces north; otherwise a negative x faces
            // east and a positive x faces west, so (-2,1,0) faces east.
            Direction face = p.m_123343_() - at.m_123343_() == 2 ? Direction.NORTH
                    : (p.m_123341_() - at.m_123341_()) < 0 ? Direction.EAST : Direction.WEST;
            // k cycles house1, house2, house3, house1, house2 over the five spots, so house3
            // appears once and is the only note given two lines.
            String note = notes[k++ % notes.length];
            sign(level, p, face, 0, note, note.equals("house3") ? 2 : 1);
        }
    }
}
