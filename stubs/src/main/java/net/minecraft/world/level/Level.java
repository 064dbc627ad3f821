// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.Level (SRG-named members; keeps blocks, block entities, entities, time, weather, rules)
package net.minecraft.world.level;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.entity.EntityTypeTest;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Holds the world in memory maps, with no chunks, light engine or networking, so several calls act
 * more simply than Minecraft's.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

    public final boolean f_46443_;
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> f_46421_;
    private final RegistryAccess registries;
    private DamageSources damageSources;
    private final GameRules rules = new GameRules();
    private Map<BlockPos, BlockState> blocks = new HashMap<>();
    private Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    protected List<Entity> entities = new ArrayList<>();
    protected final List<ScheduledTick> ticks = new ArrayList<>();
    protected long gameTicks;
    protected long dayTicks;
    private float rain;
    private float thunder;

    protected Level(ResourceKey<Level> dimension, RegistryAccess registries, boolean clientSide) {
        this.f_46421_ = dimension;
        this.registries = registries;
        this.f_46443_ = clientSide;
    }

    /** A view of another level's blocks and entities (the one-JVM client's view of the server's level). */
    protected void shareWorld(Level shown) {
        blocks = shown.blocks;
        blockEntities = shown.blockEntities;
        entities = shown.entities;
    }

    public record ScheduledTick(BlockPos pos, Block block, long due) {
    }

    public ResourceKey<Level> m_46472_() {
        return f_46421_;
    }

    public RegistryAccess m_9598_() {
        return registries;
    }

    public DamageSources m_269111_() {
        if (damageSources == null) damageSources = new DamageSources(registries);
        return damageSources;
    }

    public GameRules m_46469_() {
        return rules;
    }

    @Override
    public boolean m_5776_() {
        return f_46443_;
    }

    private boolean fixedTime() {
        return f_46421_ == f_46429_ || f_46421_ == f_46430_;
    }

    @Override
    public int m_141928_() {
        return fixedTime() ? 256 : 384;
    }

    @Override
    public int m_141937_() {
        return fixedTime() ? 0 : -64;
    }

    // --- blocks ---

    @Override
    public BlockState m_8055_(BlockPos pos) {
        BlockState state = blocks.get(pos);
        return state != null ? state : generated(pos.m_123342_());
    }

    /** The stand-in's world generation: the overworld is flat (grass at y 63 on dirt and stone), other levels are void. */
    private BlockState generated(int y) {
        if (f_46421_ != f_46428_ || y >= 64 || y < m_141937_()) return Blocks.f_50016_.m_49966_();
        return (y == 63 ? Blocks.f_50440_ : y >= 60 ? Blocks.f_50493_ : Blocks.f_50069_).m_49966_();
    }

    @Override
    public BlockEntity m_7702_(BlockPos pos) {
        return blockEntities.get(pos);
    }

    /**
     * The flags are ignored, so unlike Minecraft this sends no neighbour or shape updates and no
     * client sync, and calls neither onPlace nor onRemove.
     */
    @Override
    public boolean m_7731_(BlockPos pos, BlockState state, int flags) {
        if (m_151570_(pos)) return false;
        BlockPos key = pos.m_7949_();
        BlockState old = m_8055_(key);
        if (old == state) return false;
        if (state == generated(key.m_123342_())) blocks.remove(key);
        else blocks.put(key, state);
        BlockEntity be = blockEntities.get(key);
        if (be != null && old.m_60734_() != state.m_60734_()) {
            be.m_7651_();
            blockEntities.remove(key);
            be = null;
        }
        m_6559_(key, old, state);
        if (be != null) {
            be.m_155250_(state);
        } else if (state.m_60734_() instanceof EntityBlock entityBlock) {
            BlockEntity fresh = entityBlock.m_142194_(key, state);
            if (fresh != null) {
                fresh.m_142339_(this);
                blockEntities.put(key, fresh);
            }
        }
        return true;
    }

    public void m_6559_(BlockPos pos, BlockState old, BlockState now) {
    }

    /** Ticks each block entity whose block gives a ticker for this side. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected void m_46463_() {
        for (BlockEntity be : List.copyOf(blockEntities.values())) {
            BlockState state = m_8055_(be.m_58899_());
            if (be.m_58901_() || !(state.m_60734_() instanceof EntityBlock block)) continue;
            BlockEntityTicker ticker = block.m_142354_(this, state, be.m_58903_());
            if (ticker != null) ticker.m_155252_(this, be.m_58899_(), state, be);
        }
    }

    public boolean m_46597_(BlockPos pos, BlockState state) {
        return m_7731_(pos, state, 3);
    }

    /**
     * This always leaves air and ignores the moving flag, where Minecraft leaves the block's
     * fluid, such as water from a waterlogged block.
     */
    @Override
    public boolean m_7471_(BlockPos pos, boolean moving) {
        return m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * This never drops loot and always leaves air, where Minecraft honours drop and keeps any
     * fluid.
     */
    @Override
    public boolean m_46953_(BlockPos pos, boolean drop, Entity breaker) {
        return !m_8055_(pos).m_60795_() && m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
    }

    /**
     * Every position inside the build height counts as loaded here, while Minecraft also needs its
     * chunk to be loaded.
     */
    public boolean m_46749_(BlockPos pos) {
        return !m_151570_(pos);
    }

    public LevelChunk m_6325_(int x, int z) {
        return new LevelChunk(this, new ChunkPos(x, z));
    }

    public void m_7696_(BlockPos pos, Block block, int id, int param) {
        BlockState state = m_8055_(pos);
        if (state.m_60713_(block)) block.m_8133_(state, this, pos, id, param);
    }

    @Override
    public void m_186460_(BlockPos pos, Block block, int delay) {
        ticks.add(new ScheduledTick(pos.m_7949_(), block, gameTicks + delay));
    }

    @Override
    public int m_6924_(Heightmap.Types type, int x, int z) {
        for (int y = m_151558_() - 1; y >= m_141937_(); y--) {
            if (type.m_64299_().test(m_8055_(new BlockPos(x, y, z)))) return y + 1;
        }
        return m_141937_();
    }

    @Override
    public boolean m_45527_(BlockPos pos) {
        return pos.m_123342_() >= m_6924_(Heightmap.Types.MOTION_BLOCKING, pos.m_123341_(), pos.m_123343_());
    }

    /**
     * Light does not spread here. Sky light is 15 at or above the motion-blocking height and 0
     * below it, and block light is the strongest stored emitter minus its distance, with no
     * occlusion.
     */
    @Override
    public int m_45517_(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return !fixedTime() && m_45527_(pos) ? 15 : 0;
        int light = 0;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            int emitted = e.getValue().m_60791_() - e.getKey().m_123333_(pos);
            if (emitted > light) light = emitted;
        }
        return light;
    }

    /**
     * Only blocks are checked, and any collision shape in a touched cell blocks the box. Minecraft
     * tests exact shapes, entity collisions and the world border.
     */
    public boolean m_45756_(Entity entity, AABB box) {
        for (int x = (int) Math.floor(box.f_82288_); x < Math.ceil(box.f_82291_); x++) {
            for (int y = (int) Math.floor(box.f_82289_); y < Math.ceil(box.f_82292_); y++) {
                for (int z = (int) Math.floor(box.f_82290_); z < Math.ceil(box.f_82293_); z++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!m_8055_(pos).m_60812_(this, pos).m_83281_()) return false;
                }
            }
        }
        return true;
    }

    // --- time and weather ---

    public long m_46467_() {
        return gameTicks;
    }

    public long m_46468_() {
        return dayTicks;
    }

    @Override
    public long m_8044_() {
        return dayTicks;
    }

    /**
     * The Nether and the End follow the day clock here, where Minecraft uses their fixed time.
     */
    public float m_46942_(float partialTick) {
        double d = dayTicks / 24000.0 - 0.25;
        d -= Math.floor(d);
        double e = 0.5 - Math.cos(d * Math.PI) / 2.0;
        return (float) (d * 2.0 + e) / 3.0F;
    }

    private int skyDarken() {
        double rainDim = 1.0 - m_46722_(1.0F) * 5.0F / 16.0;
        double thunderDim = 1.0 - m_46661_(1.0F) * 5.0F / 16.0;
        double sun = 0.5 + 2.0 * Math.max(-0.25, Math.min(0.25, Math.cos(m_46942_(1.0F) * Math.PI * 2)));
        return (int) ((1.0 - sun * rainDim * thunderDim) * 11.0);
    }

    public boolean m_46461_() {
        return !fixedTime() && skyDarken() < 4;
    }

    public boolean m_46462_() {
        return !fixedTime() && !m_46461_();
    }

    public float m_46722_(float partialTick) {
        return rain;
    }

    public float m_46661_(float partialTick) {
        return thunder * m_46722_(partialTick);
    }

    public void m_46734_(float level) {
        rain = Math.max(0, Math.min(1, level));
    }

    public void m_46707_(float level) {
        thunder = Math.max(0, Math.min(1, level));
    }

    public boolean m_46471_() {
        return m_46722_(1.0F) > 0.2F;
    }

    // --- entities ---

    protected List<Entity> live() {
        entities.removeIf(Entity::m_213877_);
        return entities;
    }

    /**
     * An entity that is already present returns true here, while Minecraft's server refuses an
     * entity whose UUID it already holds.
     */
    @Override
    public boolean m_7967_(Entity entity) {
        if (entities.contains(entity)) return true;
        if (!f_46443_ && MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) return false;
        entities.add(entity);
        return true;
    }

    public Entity m_6815_(int id) {
        for (Entity e : live()) if (e.m_19879_() == id) return e;
        return null;
    }

    public List<Entity> m_6249_(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : live()) if (e != except && e.m_20191_().m_82381_(box) && filter.test(e)) out.add(e);
        return out;
    }

    public <T extends Entity> List<T> m_142425_(EntityTypeTest<Entity, T> test, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : live()) {
            T t = test.m_141992_(e);
            if (t != null && e.m_20191_().m_82381_(box) && filter.test(t)) out.add(t);
        }
        return out;
    }

    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : live()) if (type.isInstance(e) && e.m_20191_().m_82381_(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> true);
    }

    public List<? extends Player> m_6907_() {
        List<Player> out = new ArrayList<>();
        for (Entity e : live()) if (e instanceof Player p) out.add(p);
        return out;
    }

    public Player m_46003_(UUID id) {
        for (Player p : m_6907_()) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /**
     * Spectators are included here, while Minecraft's lookup skips them.
     */
    public Player m_45930_(Entity from, double distance) {
        Player best = null;
        double bestSq = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Player p : m_6907_()) {
            double d = p.m_20275_(from.m_20185_(), from.m_20186_(), from.m_20189_());
            if (d < bestSq) {
                bestSq = d;
                best = p;
            }
        }
        return best;
    }

    public void m_7605_(Entity entity, byte event) {
    }

    // --- sounds and particles reach nobody here ---

    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_5594_(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    public void m_7785_(double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch, boolean delayed) {
    }

    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public void m_7107_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }
}
