// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.chunk.ChunkGenerator (its decoration step only: the features that the data pack's forge:add_features biome modifiers add to the overworld)
package net.minecraft.world.level.chunk;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

public class ChunkGenerator {
    /** The world's fixed seed: a world is decorated the same on every run. */
    public static final long SEED = 8_675_309L;
    /** A chunk is decorated the first time it comes this many chunks near a player. */
    private static final int RANGE = 4;

    /** A placed feature: its placement modifiers, then the configured feature's type and config. */
    private record Placed(List<JsonObject> placement, Feature<?> feature, JsonElement config) { }

    private final List<Placed> features = new ArrayList<>();
    private final Set<Long> decorated = new HashSet<>();

    /** The placed features of the data pack's biome modifiers that add features to every overworld biome. */
    public ChunkGenerator(ResourceManager data) {
        data.m_214159_("forge/biome_modifier", id -> id.m_135815_().endsWith(".json")).keySet().forEach(id -> {
            JsonObject modifier = json(data, id);
            if (!modifier.get("type").getAsString().equals("forge:add_features")
                    || !modifier.get("biomes").getAsString().equals("#minecraft:is_overworld")) return;
            JsonObject placed = json(data, file("worldgen/placed_feature/", modifier.get("features").getAsString()));
            JsonObject configured = json(data, file("worldgen/configured_feature/", placed.get("feature").getAsString()));
            List<JsonObject> placement = new ArrayList<>();
            placed.getAsJsonArray("placement").forEach(m -> placement.add(m.getAsJsonObject()));
            features.add(new Placed(placement, BuiltInRegistries.f_256810_.m_7745_(new ResourceLocation(configured.get("type").getAsString())),
                    configured.get("config")));
        });
    }

    /** Decorates the chunks that come near a player of the level for the first time. */
    public void decorateAround(ServerLevel level) {
        for (ServerPlayer p : level.m_6907_()) {
            int px = Mth.m_14107_(p.m_20185_()) >> 4, pz = Mth.m_14107_(p.m_20189_()) >> 4;
            for (int x = px - RANGE; x <= px + RANGE; x++)
                for (int z = pz - RANGE; z <= pz + RANGE; z++)
                    if (decorated.add((long) x << 32 | z & 0xFFFFFFFFL)) decorate(level, x, z);
        }
    }

    /** Each feature in turn, from the chunk's corner through its placement modifiers, with a random of the seed and chunk. */
    private void decorate(WorldGenLevel level, int chunkX, int chunkZ) {
        for (int i = 0; i < features.size(); i++) {
            Placed placed = features.get(i);
            RandomSource random = RandomSource.m_216335_(SEED ^ chunkX * 341_873_128_712L ^ chunkZ * 132_897_987_541L ^ i);
            BlockPos at = new BlockPos(chunkX << 4, level.m_141937_(), chunkZ << 4);
            for (int m = 0; m < placed.placement().size() && at != null; m++) at = modify(placed.placement().get(m), level, random, at);
            if (at != null) placed.feature().place(placed.config(), level, random, at);
        }
    }

    /** One placement modifier: the position it moves to, or null where it places nothing. */
    private static BlockPos modify(JsonObject modifier, WorldGenLevel level, RandomSource random, BlockPos at) {
        return switch (modifier.get("type").getAsString()) {
            case "minecraft:rarity_filter" -> random.m_188501_() < 1f / modifier.get("chance").getAsInt() ? at : null;
            case "minecraft:in_square" -> at.m_7918_(random.m_188503_(16), 0, random.m_188503_(16));
            case "minecraft:height_range" -> {
                JsonObject height = modifier.getAsJsonObject("height");
                if (!height.get("type").getAsString().equals("minecraft:uniform")) throw new IllegalArgumentException("Height: " + height);
                int min = height.getAsJsonObject("min_inclusive").get("absolute").getAsInt();
                int max = height.getAsJsonObject("max_inclusive").get("absolute").getAsInt();
                yield new BlockPos(at.m_123341_(), min + random.m_188503_(max - min + 1), at.m_123343_());
            }
            case "minecraft:heightmap" -> new BlockPos(at.m_123341_(), level.m_6924_(
                    Heightmap.Types.valueOf(modifier.get("heightmap").getAsString()), at.m_123341_(), at.m_123343_()), at.m_123343_());
            // every overworld biome is in #minecraft:is_overworld, where these features are added
            case "minecraft:biome" -> at;
            default -> throw new IllegalArgumentException("Placement modifier: " + modifier);
        };
    }

    private static ResourceLocation file(String dir, String id) {
        ResourceLocation at = new ResourceLocation(id);
        return new ResourceLocation(at.m_135827_(), dir + at.m_135815_() + ".json");
    }

    private static JsonObject json(ResourceManager data, ResourceLocation file) {
        try (var in = new InputStreamReader(data.m_215595_(file), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
