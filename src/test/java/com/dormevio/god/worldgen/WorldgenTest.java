package com.dormevio.god.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBlocks;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.feature.Feature;
import net.minecraft.world.level.levelgen.feature.FeaturePlaceContext;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;

import org.junit.jupiter.api.Test;

class WorldgenTest {

    private static ServerLevel level() {
        return Game.dev().m_284548_().m_7654_().m_129783_();
    }

    private static boolean place(Supplier<? extends Feature<NoneFeatureConfiguration>> feature, BlockPos at, long seed) {
        ServerLevel level = level();
        return feature.get().m_142674_(new FeaturePlaceContext<>(level, RandomSource.m_216335_(seed), at,
                NoneFeatureConfiguration.f_67816_));
    }

    private static List<BlockState> around(BlockPos at, int r, int down, int up) {
        List<BlockState> found = new ArrayList<>();
        for (BlockPos p : BlockPos.m_121940_(at.m_7918_(-r, -down, -r), at.m_7918_(r, up, r))) found.add(level().m_8055_(p));
        return found;
    }

    @Test
    void holyIslandFloatsWithItsOresUnderGrass() {
        BlockPos top = new BlockPos(4000, 200, 4000);
        assertTrue(place(GodMod.HOLY_ISLAND, top, 11L));
        List<BlockState> island = around(top, 14, 30, 12);
        assertTrue(island.stream().filter(s -> s.m_60713_(HolyBlocks.HOLY_STONE.get())).count() > 50);
        assertTrue(island.stream().anyMatch(s -> s.m_60713_(HolyBlocks.HOLY_COAL_ORE.get()) || s.m_60713_(HolyBlocks.DIVINE_ORE.get())));
        assertTrue(island.stream().anyMatch(s -> s.m_60713_(Blocks.f_50440_)));
        assertTrue(around(top, 14, 60, -31).stream().allMatch(BlockState::m_60795_), "nothing hangs below the island");
    }

    @Test
    void pilgrimSiteStandsOnlyOnFlatDryGround() {
        BlockPos site = new BlockPos(8000, 64, 8000);
        assertTrue(place(GodMod.PILGRIM_SITE, site, 1L)); // the church
        List<BlockEntity> placed = new ArrayList<>();
        for (BlockPos p : BlockPos.m_121940_(site.m_7918_(-8, -2, -8), site.m_7918_(8, 12, 8))) {
            if (level().m_7702_(p) != null) placed.add(level().m_7702_(p));
        }
        assertTrue(placed.stream().anyMatch(be -> be instanceof SignBlockEntity));
        assertTrue(placed.stream().anyMatch(be -> be instanceof ChestBlockEntity));

        BlockPos rough = new BlockPos(8100, 64, 8000);
        for (int y = 0; y < 5; y++) level().m_46597_(rough.m_7918_(6, y, 6), Blocks.f_50069_.m_49966_());
        assertFalse(place(GodMod.PILGRIM_SITE, rough, 5L));
        BlockPos wet = new BlockPos(8200, 64, 8000);
        level().m_46597_(wet.m_7495_(), Blocks.f_49990_.m_49966_());
        assertFalse(place(GodMod.PILGRIM_SITE, wet, 5L));
        assertEquals(5, around(rough, 6, 0, 6).stream().filter(s -> !s.m_60795_()).count(), "only the pillar stands");
    }

    /** Each biome modifier adds a placed feature to the overworld whose configured feature is the mod's feature. */
    @Test
    void biomeModifiersAddBothFeaturesToTheOverworld() {
        var data = level().m_7654_().m_177941_();
        for (var feature : List.of(GodMod.HOLY_ISLAND, GodMod.PILGRIM_SITE)) {
            String name = feature.getId().m_135815_();
            JsonObject modifier = json(data, "forge/biome_modifier/" + name);
            assertEquals("#minecraft:is_overworld", modifier.get("biomes").getAsString());
            String placed = modifier.get("features").getAsString();
            String configured = json(data, "worldgen/placed_feature/" + new ResourceLocation(placed).m_135815_()).get("feature").getAsString();
            String type = json(data, "worldgen/configured_feature/" + new ResourceLocation(configured).m_135815_()).get("type").getAsString();
            assertEquals(feature.get(), BuiltInRegistries.f_256810_.m_7745_(new ResourceLocation(type)));
        }
    }

    private static JsonObject json(ResourceManager data, String path) {
        try (var in = new InputStreamReader(data.m_215595_(GodMod.id(path + ".json")), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
