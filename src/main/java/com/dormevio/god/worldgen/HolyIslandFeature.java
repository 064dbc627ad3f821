/*
 * World-generation feature that builds a floating island. island shapes the terrain column by
 * column. One roll then picks a chapel, a ruin, an oddity or nothing to build on top, a second
 * roll may hang a cage below, and a loop counted by m_188503_(3) adds small satellite islands
 * around it. Every builder writes through set, or through m_7731_ in island, always with flag 2,
 * and all of them draw from the context's one RandomSource, so the order of calls decides which
 * random values each part consumes. Later writes replace earlier ones, and several builders rely
 * on that.
 */
package com.dormevio.god.worldgen;

import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBellBlock;
import com.dormevio.god.block.HolyBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CandleBlock;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.IronBarsBlock;
import net.minecraft.world.level.block.LadderBlock;
import net.minecraft.world.level.block.SlabBlock;
import net.minecraft.world.level.block.StairBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

public class HolyIslandFeature extends Feature<NoneFeatureConfiguration> {
    public HolyIslandFeature() {
        super(NoneFeatureConfiguration.f_67815_);
    }

    @Override
    public boolean m_142674_(FeaturePlaceContext<NoneFeatureConfiguration> ctx) {
        WorldGenLevel level = ctx.m_159774_();
        RandomSource rnd = ctx.m_225041_();
        BlockPos at = ctx.m_159777_();

        // The main radius is 6 plus m_188503_(4); a draw of 2 gives r = 8, and the cage then
        // starts at at.m_6625_(10).
        int r = 6 + rnd.m_188503_(4);
        island(level, rnd, at, r, true);

        // Roll for a structure on top; from 0.66 up the island stays bare.
        float roll = rnd.m_188501_();
        // The thresholds are cumulative: a roll of 0.30 fails 0.22, passes 0.36 and builds a ruin,
        // while 0.50 builds an oddity.
        if (roll < 0.22f) chapel(level, rnd, at.m_7494_());
        else if (roll < 0.36f) ruin(level, rnd, at.m_7494_());
        else if (roll < 0.66f) oddity(level, rnd, at.m_7494_());

        // The cage hangs r + 2 below the origin, so a wider island pushes it further down.
        if (rnd.m_188501_() < 0.25f) cage(level, rnd, at.m_6625_(r + 2));
        // Each satellite sits d = 9 plus m_188503_(3) out at a random angle a, shifted vertically
        // by m_188503_(7) - 3, with radius 2 plus m_188503_(2). Satellites pass ores = false, so
        // their deep layers are holy stone only.
        for (int i = rnd.m_188503_(3); i > 0; i--) {
            float a = rnd.m_188501_() * Mth.f_144832_;
            int d = 9 + rnd.m_188503_(3);
            island(level, rnd, at.m_7918_(Math.round(Mth.m_14089_(a) * d), rnd.m_188503_(7) - 3, Math.round(Mth.m_14031_(a) * d)),
                    2 + rnd.m_188503_(2), false);
        }
        // Reports success whatever was rolled, including the bare case.
        return true;
    }

    /**
     * The single write path for the structure builders, so all of them use flag 2.
     */
    private static void set(WorldGenLevel level, BlockPos p, BlockState s) {
        level.m_7731_(p, s, 2);
    }

    /**
     * Builds a 5×5 shrine on a floor one block below at. Walls stand where |dx| == 2 or dz == 2,
     * which leaves the dz == -2 side open between its corners. Wall height is 1 plus m_188503_(3),
     * or plus m_188503_(4) at the four corners, so corners can rise higher. The eye at (0,1,2)
     * replaces the back-wall block there, and the brick at (0,2,2) fills the cell above it even
     * when that column rolled a lower height.
     */
    private static void chapel(WorldGenLevel level, RandomSource rnd, BlockPos at) {
        BlockState bricks = HolyBlocks.HOLY_STONE_BRICKS.get().m_49966_();
        BlockState floor = HolyBlocks.POLISHED_HOLY_STONE.get().m_49966_();
        for (int dx = -2; dx <= 2; dx++) {
            for (int dz = -2; dz <= 2; dz++) {
                set(level, at.m_7918_(dx, -1, dz), floor);
                boolean wall = Math.abs(dx) == 2 || dz == 2;
                if (wall) {
                    int high = 1 + rnd.m_188503_(Math.abs(dx) == 2 && Math.abs(dz) == 2 ? 4 : 3);
                    for (int y = 0; y < high; y++) {
                        set(level, at.m_7918_(dx, y, dz),
                                rnd.m_188501_() < 0.15f ? HolyBlocks.HOLY_STONE.get().m_49966_() : bricks);
                    }
                }
            }
        }
        // The shrine: a watching eye in the back wall, a bell, a chest and a candle, and a runner to the open side.
        set(level, at.m_7918_(0, 1, 2), HolyBlocks.WATCHING_EYE.get().m_49966_());
        set(level, at.m_7918_(0, 2, 2), bricks);
        HolyBellBlock.Kind[] kinds = HolyBellBlock.Kind.values();
        // A roll under 0.1 forces FUNERAL; otherwise m_188503_(kinds.length) indexes all kinds,
        // FUNERAL among them.
        HolyBellBlock.Kind kind = rnd.m_188501_() < 0.1f ? HolyBellBlock.Kind.FUNERAL : kinds[rnd.m_188503_(kinds.length)];
        set(level, at.m_7918_(0, 0, 1), HolyBlocks.BELLS.get(kind).get().m_49966_());
        // The chest faces NORTH, and m_222766_ is called on that same position with the
        // chests/holy_island id only after the chest block is placed there.
        BlockPos chest = at.m_7918_(1, 0, 1);
        set(level, chest, Blocks.f_50087_.m_49966_().m_61124_(ChestBlock.f_51478_, Direction.NORTH));
        RandomizableContainerBlockEntity.m_222766_(level, rnd, chest, GodMod.id("chests/holy_island"));
        set(level, at.m_7918_(-1, 0, 1), Blocks.f_152482_.m_49966_().m_61124_(CandleBlock.f_152790_, 1 + rnd.m_188503_(3))
                .m_61124_(CandleBlock.f_152791_, true));
        // The runner lies at y = 0 along x = 0 from dz = -2 to 0, linking the open side to the
        // bell at dz = 1.
        for (int dz = -2; dz <= 0; dz++) set(level, at.m_7918_(0, 0, dz), Blocks.f_50350_.m_49966_());
    }

    /**
     * One of four ruins is picked from m_188503_(4); a value of 3 falls to default, the pews.
     */
    private static void ruin(WorldGenLevel level, RandomSource rnd, BlockPos at) {
        BlockState bricks = HolyBlocks.HOLY_STONE_BRICKS.get().m_49966_();
        switch (rnd.m_188503_(4)) {
            case 0 -> { // belfry tower
                // The tower height h is 7 plus m_188503_(3). Each wall block has a 0.08 chance of
                // being set to f_50016_ instead of bricks.
                int h = 7 + rnd.m_188503_(3);
                for (int y = 0; y < h; y++) {
                    for (int dx = -1; dx <= 1; dx++) {
                        for (int dz = -1; dz <= 1; dz++) {
                            // Only the eight ring cells are walls, which keeps the centre column
                            // free for the ladder.
                            boolean wall = Math.abs(dx) == 1 || Math.abs(dz) == 1;
                            if (!wall) continue;
                            if (dz == -1 && dx == 0 && y < 2) continue;        // door
                            if (y == h - 2 && (dx == 0 || dz == 0)) continue;  // openings at bell height
                            set(level, at.m_7918_(dx, y, dz), rnd.m_188501_() < 0.08f
                                    ? Blocks.f_50016_.m_49966_() : bricks);
                        }
                    }
                }
                // Ladders climb the centre from y = 0 to h - 3, and the bell hangs at h - 2, level
                // with the four side openings; for h = 8 that means ladders at 0–5 and the bell at
                // 6.
                for (int y = 0; y < h - 2; y++) {
                    set(level, at.m_7918_(0, y, 0), Blocks.f_50155_.m_49966_()
                            .m_61124_(LadderBlock.f_54337_, Direction.NORTH));
                }
                set(level, at.m_7918_(0, h - 2, 0), HolyBlocks.BELLS.get(
                        HolyBellBlock.Kind.values()[rnd.m_188503_(HolyBellBlock.Kind.values().length)]).get().m_49966_());
            }
            // Four corner pillars at (±2, ±2), each 2 plus m_188503_(3) tall, surround the altar
            // placed at the origin cell.
            case 1 -> { // altar among pillars
                for (int[] c : new int[][]{{-2, -2}, {2, -2}, {-2, 2}, {2, 2}}) {
                    int h = 2 + rnd.m_188503_(3);
                    for (int y = 0; y < h; y++) {
                        set(level, at.m_7918_(c[0], y, c[1]),
                                HolyBlocks.HOLY_STONE_PILLAR.get().m_49966_());
                    }
                }
                set(level, at, HolyBlocks.SACRIFICE_ALTAR.get().m_49966_());
                // Candles flank the altar on three sides and leave dz = -1 free for the scattered
                // blocks below.
                for (int[] c : new int[][]{{-1, 0}, {1, 0}, {0, 1}}) {
                    set(level, at.m_7918_(c[0], 0, c[1]), Blocks.f_152523_.m_49966_()
                            .m_61124_(CandleBlock.f_152790_, 1 + rnd.m_188503_(4))
                            .m_61124_(CandleBlock.f_152791_, true));
                }
                // The scattered blocks land at dx = m_188503_(5) - 2 and dz = -1 - m_188503_(2).
                // Repeats can hit the same cell, so fewer than five distinct cells may end up
                // filled.
                for (int i = 0; i < 5; i++) {
                    set(level, at.m_7918_(rnd.m_188503_(5) - 2, 0, -1 - rnd.m_188503_(2)), Blocks.f_50088_.m_49966_());
                }
            }
            case 2 -> { // graveyard
                // open is drawn once before the loop, so exactly one of the six graves matches i
                // == open when open falls in 0 to 5.
                int open = rnd.m_188503_(6);
                for (int i = 0; i < 6; i++) {
                    // The graves form a 3×2 grid: i % 3 gives x = -3, 0 or 3, and i / 3 gives z =
                    // -2 or 1; for example, i = 4 sits at (0, 1).
                    BlockPos g = at.m_7918_(-3 + (i % 3) * 3, 0, -2 + (i / 3) * 3);
                    set(level, g, HolyBlocks.HOLY_STONE_BRICK_WALL.get().m_49966_());
                    // A coin flip from m_188499_ caps the headstone with chiseled holy stone.
                    if (rnd.m_188499_()) set(level, g.m_7494_(), HolyBlocks.CHISELED_HOLY_STONE.get().m_49966_());
                    if (i == open) { // one open grave, three blocks deep
                        // The pit is dug one block past the headstone in z, at offset (0, -d, 1),
                        // and floored with f_50453_ at depth 4.
                        for (int d = 1; d <= 3; d++) set(level, g.m_7918_(0, -d, 1), Blocks.f_50016_.m_49966_());
                        set(level, g.m_7918_(0, -4, 1), Blocks.f_50453_.m_49966_());
                    } else {
                        set(level, g.m_122019_(), Blocks.f_50071_.m_49966_());
                    }
                }
            }
            default -> { // rows of pews before a candle
                // Three rows at z = -2, 0 and 2 each hold four stairs facing SOUTH; skipping dx =
                // 0 leaves a centre aisle leading to the wall and candle at z = 3.
                for (int row = 0; row < 3; row++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        if (dx == 0) continue;
                        set(level, at.m_7918_(dx, 0, row * 2 - 2), Blocks.f_50373_.m_49966_()
                                .m_61124_(StairBlock.f_56841_, Direction.SOUTH));
                    }
                }
                set(level, at.m_7918_(0, 0, 3), HolyBlocks.HOLY_STONE_BRICK_WALL.get().m_49966_());
                set(level, at.m_7918_(0, 1, 3), Blocks.f_152482_.m_49966_().m_61124_(CandleBlock.f_152791_, true));
            }
        }
    }

    /**
     * Hangs a column of f_50184_ downward from top, then builds a 3×3×3 box of f_50183_ whose
     * bottom-centre cell c is top.m_6625_(6), over a top-type slab.
     */
    private static void cage(WorldGenLevel level, RandomSource rnd, BlockPos top) {
        for (int y = 0; y < 3 + rnd.m_188503_(3); y++) set(level, top.m_6625_(y), Blocks.f_50184_.m_49966_());
        BlockPos c = top.m_6625_(6);
        for (int dx = -1; dx <= 1; dx++) {
            for (int dz = -1; dz <= 1; dz++) {
                set(level, c.m_7918_(dx, 0, dz), Blocks.f_50183_.m_49966_());
                set(level, c.m_7918_(dx, 2, dz), Blocks.f_50183_.m_49966_());
                // Layer 1 leaves its middle cell unset, so the box is hollow there, while layers 0
                // and 2 are solid.
                if (dx != 0 || dz != 0) set(level, c.m_7918_(dx, 1, dz), Blocks.f_50183_.m_49966_());
            }
        }
        set(level, c.m_7918_(0, -1, 0), HolyBlocks.HOLY_STONE_BRICK_SLAB.get().m_49966_()
                .m_61124_(SlabBlock.f_56353_, SlabType.TOP));
        set(level, c, Blocks.f_50453_.m_49966_());
        // The bottom-centre cell was already replaced by f_50453_ after the loop. On a coin flip,
        // a chest with the chests/holy_island id goes at c.m_7494_().
        if (rnd.m_188499_()) {
            BlockPos chest = c.m_7494_();
            set(level, chest, Blocks.f_50087_.m_49966_());
            RandomizableContainerBlockEntity.m_222766_(level, rnd, chest, GodMod.id("chests/holy_island"));
        }
    }

    /**
     * Picks one of the small set pieces from m_188503_(8). There is no case 4, so a 4 lands in
     * default along with any other unmatched value.
     */
    private static void oddity(WorldGenLevel level, RandomSource rnd, BlockPos at) {
        switch (rnd.m_188503_(8)) {
            case 0 -> { // a rift door set into a stone frame
                for (int y = 0; y < 3; y++) {
                    set(level, at.m_7918_(-1, y, 0), HolyBlocks.HOLY_STONE_BRICKS.get().m_49966_());
                    set(level, at.m_7918_(1, y, 0), HolyBlocks.HOLY_STONE_BRICKS.get().m_49966_());
                }
                set(level, at.m_7918_(0, 2, 0), HolyBlocks.CHISELED_HOLY_STONE.get().m_49966_());
                set(level, at, HolyBlocks.RIFT_DOOR.get().m_49966_());
                set(level, at.m_7494_(), HolyBlocks.RIFT_DOOR.get().m_49966_());
            }
            case 1 -> { // a staircase rising out of the ground into the air
                // Step i sits at (0, i, i - 3), from i = 0 at (0, 0, -3) up to i = 7 at (0, 7, 4),
                // climbing one block and advancing one along z each time.
                for (int i = 0; i < 8; i++) {
                    set(level, at.m_7918_(0, i, i - 3), HolyBlocks.HOLY_STONE_BRICK_STAIRS.get().m_49966_()
                            .m_61124_(StairBlock.f_56841_, Direction.SOUTH));
                }
            }
            case 2 -> { // a lit candle on a small stack, flanked by stairs
                set(level, at, Blocks.f_50483_.m_49966_());
                set(level, at.m_7494_(), Blocks.f_50336_.m_49966_());
                set(level, at.m_6630_(2), Blocks.f_152482_.m_49966_().m_61124_(CandleBlock.f_152791_, true));
                set(level, at.m_122024_(), Blocks.f_50373_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.WEST));
                set(level, at.m_122029_(), Blocks.f_50373_.m_49966_().m_61124_(StairBlock.f_56841_, Direction.EAST));
            }
            case 3 -> { // a bed out in the open
                set(level, at, Blocks.f_50066_.m_49966_().m_61124_(BedBlock.f_54117_, Direction.SOUTH)
                        .m_61124_(BedBlock.f_49440_, BedPart.FOOT));
                set(level, at.m_122019_(), Blocks.f_50066_.m_49966_()
                        .m_61124_(BedBlock.f_54117_, Direction.SOUTH).m_61124_(BedBlock.f_49440_, BedPart.HEAD));
            }
            case 5 -> { // a walled shaft, twenty-four blocks deep, with a chain hanging above
                // The eight cells around the centre get walls, leaving the centre free as the
                // shaft mouth over the 24 cells set to f_50016_ below it.
                for (int[] c : new int[][]{{-1, -1}, {0, -1}, {1, -1}, {-1, 0}, {1, 0}, {-1, 1}, {0, 1}, {1, 1}}) {
                    set(level, at.m_7918_(c[0], 0, c[1]), HolyBlocks.HOLY_STONE_BRICK_WALL.get().m_49966_());
                }
                for (int d = 1; d <= 24; d++) set(level, at.m_6625_(d), Blocks.f_50016_.m_49966_());
                set(level, at.m_6630_(2), Blocks.f_50184_.m_49966_());
            }
            case 6 -> { // watching eyes set into the ground
                // The eyes go one block below at, at offsets m_188503_(7) - 3 in x and z; repeats
                // can land on the same cell.
                for (int i = 0; i < 4 + rnd.m_188503_(4); i++) {
                    set(level, at.m_7918_(rnd.m_188503_(7) - 3, -1, rnd.m_188503_(7) - 3),
                            HolyBlocks.WATCHING_EYE.get().m_49966_());
                }
            }
            case 7 -> { // a gilded frame filled with bars
                // The side columns are gilded on all three layers. The middle holds f_50185_ with
                // two properties set true at y = 0 and 1, and gilded stone at y = 2.
                for (int y = 0; y < 3; y++) {
                    set(level, at.m_7918_(-1, y, 0), HolyBlocks.GILDED_HOLY_STONE.get().m_49966_());
                    set(level, at.m_7918_(1, y, 0), HolyBlocks.GILDED_HOLY_STONE.get().m_49966_());
                    set(level, at.m_7918_(0, y, 0), y == 2 ? HolyBlocks.GILDED_HOLY_STONE.get().m_49966_()
                            : Blocks.f_50185_.m_49966_().m_61124_(IronBarsBlock.f_52310_, true).m_61124_(IronBarsBlock.f_52312_, true));
                }
            }
            default -> { // a three-block column with a cap on top
                for (int y = 0; y < 3; y++) set(level, at.m_6630_(y), Blocks.f_50483_.m_49966_());
                set(level, at.m_6630_(3), Blocks.f_50681_.m_49966_());
            }
        }
    }

    /**
     * Builds an island hanging down from top. Each (dx, dz) cell in a square of half-width r + 1
     * is kept only if dist does not exceed an angle-dependent edge, and each kept cell gets a
     * column filled downward. ores enables the two ore blocks in deep layers, and only the main
     * island passes true.
     */
    private static void island(WorldGenLevel level, RandomSource rnd, BlockPos top, int r, boolean ores) {
        // wobble is a random phase that shifts both edge terms in opposite directions, so each
        // island gets a different outline.
        float wobble = rnd.m_188501_() * Mth.f_144832_;
        for (int dx = -r - 1; dx <= r + 1; dx++) {
            for (int dz = -r - 1; dz <= r + 1; dz++) {
                float ang = (float) Math.atan2(dz, dx);
                // edge is r plus two m_14031_ terms of the angle, with factors 3 and 5 and weights
                // 0.9 and 0.6, giving a lobed outline around r.
                float edge = r + 0.9f * Mth.m_14031_(ang * 3f + wobble) + 0.6f * Mth.m_14031_(ang * 5f - wobble);
                float dist = Mth.m_14116_(dx * dx + dz * dz);
                if (dist > edge) continue;
                // Depth is (edge - dist) * 1.4 plus m_188501_() * 2, rounded, and never below 1.
                // For example, edge 8, dist 3 and a roll of 0.5 give round(7 + 1) = 8 layers,
                // while a rim cell still gets one.
                int depth = Math.max(1, Math.round((edge - dist) * 1.4f + rnd.m_188501_() * 2f));
                for (int dy = 0; dy < depth; dy++) {
                    // Below the top f_50440_ layer, layers 1–2 use f_50493_ only for cells more
                    // than a block inside the edge, so rim cells drop straight to stone. Deeper
                    // layers with ores try DIVINE_ORE at 0.035 only in the lower half (dy > depth
                    // / 2), then HOLY_COAL_ORE at 0.07, and otherwise HOLY_STONE.
                    BlockState s;
                    if (dy == 0) s = Blocks.f_50440_.m_49966_();
                    else if (dy <= 2 && dist < edge - 1f) s = Blocks.f_50493_.m_49966_();
                    else if (ores && dy > depth / 2 && rnd.m_188501_() < 0.035f)
                        s = HolyBlocks.DIVINE_ORE.get().m_49966_();
                    else if (ores && rnd.m_188501_() < 0.07f) s = HolyBlocks.HOLY_COAL_ORE.get().m_49966_();
                    else s = HolyBlocks.HOLY_STONE.get().m_49966_();
                    level.m_7731_(top.m_7918_(dx, -dy, dz), s, 2);
                }
                // Interior cells get a 0.12 chance of a one-block decoration on top, with a coin
                // flip choosing f_50071_ or f_50120_.
                if (dist < edge - 1f && rnd.m_188501_() < 0.12f) {
                    level.m_7731_(top.m_7918_(dx, 1, dz),
                            (rnd.m_188499_() ? Blocks.f_50071_ : Blocks.f_50120_).m_49966_(), 2);
                }
            }
        }
    }
}
