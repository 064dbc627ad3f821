/*
 * Checks the mod's world generation. One test walks Dev across fresh terrain until a holy island
 * and a pilgrim site with its church chest and sign turn up. Other tests place the features
 * directly with fixed seeds to check their shape and where they refuse to stand. The walk test
 * also checks that the guiding light finds the island's ore and that emptying the church chest
 * costs no karma.
 */
package com.dormevio.god.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBlocks;
import com.dormevio.god.client.Client;
import com.dormevio.god.client.HolySparkParticle;
import com.dormevio.god.events.GodEffects;
import com.dormevio.god.karma.Karma;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

import org.junit.jupiter.api.Test;

class WorldgenTest {

    private static ServerLevel level() {
        return Game.dev().m_284548_().m_7654_().m_129783_();
    }

    private static boolean place(Supplier<? extends Feature<NoneFeatureConfiguration>> feature, BlockPos at, long seed) {
        ServerLevel level = level();
        // Runs the feature directly in the level with a seeded random, so each call places the
        // same way for the same seed and place, and returns whether anything was placed.
        return feature.get().m_142674_(new FeaturePlaceContext<>(level, RandomSource.m_216335_(seed), at,
                NoneFeatureConfiguration.f_67816_));
    }

    private static List<BlockState> around(BlockPos at, int r, int down, int up) {
        List<BlockState> found = new ArrayList<>();
        // Collects every state in a box r blocks wide on each side, from down blocks below to up
        // blocks above. A negative up, as in -31, puts the whole box under at.
        for (BlockPos p : BlockPos.m_121940_(at.m_7918_(-r, -down, -r), at.m_7918_(r, up, r))) found.add(level().m_8055_(p));
        return found;
    }

    /** The first block within 72 blocks of x (z 0), between heights lo and hi, that matches. */
    private static BlockPos find(int x, int lo, int hi, Predicate<BlockPos> is) {
        for (BlockPos p : BlockPos.m_121940_(new BlockPos(x - 72, lo, -72), new BlockPos(x + 72, hi, 72)))
            if (is.test(p)) return p.m_7949_();
        return null;
    }

    @Test
    void walkingTheOverworldDevFindsGeneratedIslandsAndPilgrimSites() {
        ServerPlayer dev = Game.dev();
        ServerLevel level = level();
        BlockPos stone = null, chest = null, sign = null;
        // Moves 160 blocks at a time from x 20000 up to x 40000, stopping once all three are
        // found. Each move is followed by a tick so the terrain around Dev can generate before the
        // search.
        for (int x = 20000; x < 40000 && (stone == null || chest == null || sign == null); x += 160) {
            dev.m_6021_(x + .5, 64, .5);
            Game.ticks(1);
            if (stone == null) stone = find(x, 180, 220, p -> level.m_8055_(p).m_60713_(HolyBlocks.HOLY_STONE.get()));
            if (chest == null) chest = find(x, 62, 72, p -> level.m_7702_(p) instanceof ChestBlockEntity c
                    && "god:chests/church".equals(c.m_187482_().m_128461_("LootTable")));
            // The sign is searched for only after the chest is found, around the chest's own x.
            if (sign == null && chest != null) sign = find(chest.m_123341_(), 62, 72, p -> level.m_7702_(p) instanceof SignBlockEntity);
        }
        assertNotNull(stone, "a holy island in the sky");
        assertNotNull(chest, "a pilgrim site's church chest");
        assertNotNull(sign, "and its sign");

        // Standing on the island, the guiding light points to its ore.
        BlockPos isle = stone;
        // A squared distance under 400 keeps the ore within 20 blocks of the island stone that was
        // found.
        BlockPos ore = find(isle.m_123341_(), 160, 230, p -> p.m_123331_(isle) < 400 && (level.m_8055_(p).m_60713_(HolyBlocks.HOLY_COAL_ORE.get())
                || level.m_8055_(p).m_60713_(HolyBlocks.DIVINE_ORE.get())));
        assertNotNull(ore, "the island's ore");
        // Dev stands on the top surface above the ore, and the particle list is cleared so that
        // only sparks made under the effect are counted.
        dev.m_6021_(ore.m_123341_() + .5, level.m_6924_(Heightmap.Types.MOTION_BLOCKING, ore.m_123341_(), ore.m_123343_()), ore.m_123343_() + .5);
        Client.particles().clear();
        dev.m_7292_(new MobEffectInstance(GodEffects.GUIDING_LIGHT.get(), 200, 0));
        Game.ticks(21);
        assertTrue(Client.particles().stream().anyMatch(p -> p instanceof HolySparkParticle), "sparks toward the ore");

        // Taking from the church's chest, even by a village, is a gift.
        level.m_46597_(chest.m_6630_(4), HolyBlocks.SACRIFICE_ALTAR.get().m_49966_());
        dev.m_6021_(chest.m_123341_() + .5, 80, chest.m_123343_() + .5);
        Karma.set(dev, 0);
        Game.client().f_91072_.m_233732_(Game.client().f_91074_, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(chest), Direction.UP, chest, false));
        ChestBlockEntity box = (ChestBlockEntity) level.m_7702_(chest);
        dev.m_5893_(box);
        for (int i = 0; i < box.m_6643_(); i++) box.m_6836_(i, ItemStack.f_41583_);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(dev, dev.f_36096_));
        assertEquals(0f, Karma.get(dev));
    }

    @Test
    void holyIslandFloatsUnderGrass() {
        BlockPos top = new BlockPos(4000, 200, 4000);
        // Seed 11 at y 200 must place an island with grass within 14 blocks. The box from 60 to 31
        // blocks below the island must be all air.
        assertTrue(place(GodMod.HOLY_ISLAND, top, 11L));
        List<BlockState> island = around(top, 14, 30, 12);
        assertTrue(island.stream().anyMatch(s -> s.m_60713_(Blocks.f_50440_)));
        assertTrue(around(top, 14, 60, -31).stream().allMatch(BlockState::m_60795_), "nothing hangs below the island");
    }

    @Test
    void pilgrimSiteStandsOnlyOnFlatDryGround() {
        BlockPos rough = new BlockPos(8100, 64, 8000);
        // A five-block pillar six blocks off each axis makes the ground rough, and the block set
        // under the second site makes it wet. Both placements must fail.
        for (int y = 0; y < 5; y++) level().m_46597_(rough.m_7918_(6, y, 6), Blocks.f_50069_.m_49966_());
        assertFalse(place(GodMod.PILGRIM_SITE, rough, 5L));
        BlockPos wet = new BlockPos(8200, 64, 8000);
        level().m_46597_(wet.m_7495_(), Blocks.f_49990_.m_49966_());
        assertFalse(place(GodMod.PILGRIM_SITE, wet, 5L));
        // Only the pillar's five blocks are left around the rough site, so the failed placement
        // built nothing.
        assertEquals(5, around(rough, 6, 0, 6).stream().filter(s -> !s.m_60795_()).count(), "only the pillar stands");
    }
}
