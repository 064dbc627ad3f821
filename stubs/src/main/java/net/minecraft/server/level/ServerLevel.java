// Stand-in for Minecraft 1.20.1 net.minecraft.server.level.ServerLevel (SRG-named members the mod uses)
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.StructureManager;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.phys.AABB;

import java.util.ArrayList;
import java.util.Optional;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level implements WorldGenLevel {
    private static final AABB EVERYWHERE = new AABB(Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY,
            Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY);
    private final MinecraftServer server;
    private final PoiManager poiManager = new PoiManager();
    private final StructureManager structureManager = new StructureManager();
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();
    private BlockPos spawnPos = BlockPos.f_121853_;
    /** The overworld's generator decorates new chunks near players; the other levels are void. */
    private final ChunkGenerator generator;
    /** The chunk map's entity trackers: the players each entity is seen by. */
    private final Map<Entity, Set<ServerPlayer>> seenBy = new HashMap<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registries) {
        super(dimension, registries, false);
        this.server = server;
        this.generator = dimension == f_46428_ ? new ChunkGenerator(server.m_177941_()) : null;
    }

    public MinecraftServer m_7654_() { return server; }

    /** One tick: time, new chunks near players decorated, due block ticks, then each entity (old position kept, age counted, ticked), then who sees which. */
    public void m_8793_(BooleanSupplier haveTime) {
        gameTicks++;
        if (generator != null) generator.decorateAround(this);
        if (m_46469_().m_46207_(GameRules.f_46140_)) dayTicks++;
        for (ScheduledTick t : List.copyOf(ticks)) {
            if (t.due() > gameTicks) continue;
            ticks.remove(t);
            BlockState state = m_8055_(t.pos());
            if (state.m_60713_(t.block())) t.block().m_213897_(state, this, t.pos(), f_46441_);
        }
        // everyone asleep long enough: the night is skipped and they wake
        List<ServerPlayer> players = m_6907_();
        // Every listed player must be asleep here; Minecraft counts only non-spectators against
        // the playersSleepingPercentage rule, posts Forge's sleep-finished event and also clears
        // rain.
        if (!players.isEmpty() && players.stream().allMatch(p -> p.m_5803_() && p.m_36318_() >= 100)) {
            if (m_46469_().m_46207_(GameRules.f_46140_)) m_8615_((dayTicks / 24000 + 1) * 24000);
            players.forEach(p -> p.m_6145_(false, false));
        }
        m_46463_();
        for (Entity e : List.copyOf(live())) {
            if (e.m_213877_()) continue;
            e.m_146867_();
            e.f_19797_++;
            e.m_8119_();
        }
        track();
    }

    /** An entity starts being seen by each player within its tracking range and stops when out of it, or either is gone. */
    private void track() {
        List<ServerPlayer> players = m_6907_();
        for (Entity e : live()) if (!(e instanceof ServerPlayer)) seenBy.computeIfAbsent(e, k -> new HashSet<>());
        for (Entity e : List.copyOf(seenBy.keySet())) {
            Set<ServerPlayer> by = seenBy.get(e);
            double range = e.m_6095_().m_20681_() * 16.0;
            for (ServerPlayer p : players) {
                boolean near = !e.m_213877_() && Math.pow(p.m_20185_() - e.m_20185_(), 2) + Math.pow(p.m_20189_() - e.m_20189_(), 2) <= range * range;
                if (near && by.add(p)) e.m_6457_(p);
                else if (!near && by.remove(p)) e.m_6452_(p);
            }
            for (ServerPlayer p : List.copyOf(by)) if (!players.contains(p) && by.remove(p)) e.m_6452_(p);
            if (e.m_213877_()) seenBy.remove(e);
        }
    }

    /**
     * Builds a new list on each call; Minecraft returns the level's own live player list.
     */
    @Override
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (var p : super.m_6907_()) if (p instanceof ServerPlayer sp) out.add(sp);
        return out;
    }

    public Iterable<Entity> m_8583_() { return m_6249_(null, EVERYWHERE, e -> true); }

    public <T extends Entity> List<? extends T> m_143280_(EntityTypeTest<Entity, T> test, Predicate<? super T> filter) {
        return m_142425_(test, EVERYWHERE, filter);
    }

    /** Removes the player from this level's entities (players() drops removed entities as it lists them). */
    public void m_143261_(ServerPlayer player, Entity.RemovalReason reason) {
        player.m_142687_(reason);
        m_6907_();
    }

    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count,
            double dx, double dy, double dz, double speed) {
        int seen = 0;
        for (ServerPlayer p : m_6907_()) if (m_8624_(p, particle, false, x, y, z, count, dx, dy, dz, speed)) seen++;
        return seen;
    }

    /** To a player in range; the client's own player gets them as its packet handler makes them. */
    public <T extends ParticleOptions> boolean m_8624_(ServerPlayer player, T particle, boolean overrideLimiter,
            double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        if (player.m_9236_() != this || player.m_20275_(x, y, z) >= (overrideLimiter ? 512 * 512 : 32 * 32)) return false;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ != null && mc.f_91074_.m_20148_().equals(player.m_20148_())) mc.m_6937_(() -> {
            if (mc.f_91073_ == null) return;
            if (count == 0) mc.f_91073_.m_7106_(particle, x, y, z, dx * speed, dy * speed, dz * speed);
            for (int i = 0; i < count; i++) {
                RandomSource r = mc.f_91073_.f_46441_;
                mc.f_91073_.m_7106_(particle, x + r.m_188583_() * dx, y + r.m_188583_() * dy, z + r.m_188583_() * dz,
                        r.m_188583_() * speed, r.m_188583_() * speed, r.m_188583_() * speed);
            }
        });
        return true;
    }

    public DimensionDataStorage m_8895_() { return dataStorage; }

    public void m_8615_(long time) { dayTicks = time; }

    /**
     * Both durations are ignored and rain and thunder jump straight to 0 or 1; Minecraft stores
     * the times and fades the levels over ticks.
     */
    public void m_8606_(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        m_46734_(raining ? 1 : 0);
        m_46707_(thundering ? 1 : 0);
    }

    public PoiManager m_8904_() { return poiManager; }

    /** Points of interest follow the blocks. */
    @Override
    public void m_6559_(BlockPos pos, BlockState old, BlockState now) {
        Optional<Holder<PoiType>> was = PoiTypes.m_218075_(old), is = PoiTypes.m_218075_(now);
        if (was.equals(is)) return;
        was.ifPresent(t -> poiManager.m_27079_(pos));
        is.ifPresent(t -> poiManager.m_217919_(pos, t));
    }

    /** Whether a point of interest lies within a section (16 blocks) of the position. */
    public boolean m_8802_(BlockPos pos) {
        // Any point of interest in a 33-block cube counts here; Minecraft measures section
        // distance to village points of interest.
        for (int x = -16; x <= 16; x++) {
            for (int y = -16; y <= 16; y++) {
                for (int z = -16; z <= 16; z++) {
                    if (poiManager.m_27177_(pos.m_7918_(x, y, z)).isPresent()) return true;
                }
            }
        }
        return false;
    }

    public StructureManager m_215010_() { return structureManager; }

    public BlockPos m_220360_() { return spawnPos; }

    /**
     * The angle is dropped here; Minecraft keeps it as the spawn angle.
     */
    public void m_8733_(BlockPos pos, float angle) { spawnPos = pos.m_7949_(); }
}
