// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.state.BlockBehaviour (SRG-named members the mod uses or overrides)
package net.minecraft.world.level.block.state;

import com.google.common.collect.ImmutableMap;
import java.util.function.ToIntFunction;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AirBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.properties.NoteBlockInstrument;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Keeps no per-state cache, unlike the game: shapes, solidity and light are worked out on each
 * call from the owning block and its properties.
 */
public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties f_60439_;

    public BlockBehaviour(BlockBehaviour.Properties properties) {
        this.f_60439_ = properties;
    }

    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return Shapes.m_83144_();
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return f_60439_.f_60884_ ? state.m_60808_(level, pos) : Shapes.m_83040_();
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        return InteractionResult.PASS;
    }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
        return false;
    }

    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state;
    }

    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state;
    }

    public FluidState m_5888_(BlockState state) {
        return Fluids.f_76191_.m_76145_();
    }

    public interface StatePredicate {
        boolean m_61035_(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties {
        private boolean f_60884_ = true;
        private SoundType f_60885_ = SoundType.f_56742_;
        private ToIntFunction<BlockState> f_60886_ = state -> 0;
        private float f_60887_;
        private float f_60888_;
        private boolean f_60889_;
        private boolean f_60895_ = true;
        private boolean f_60894_ = true;
        private BlockBehaviour.StatePredicate f_60900_ = (state, level, pos) -> state.m_280296_();
        private MapColor color = MapColor.f_283808_;
        private NoteBlockInstrument note = NoteBlockInstrument.HARP;
        private PushReaction push = PushReaction.NORMAL;
        private boolean solidOn;
        private boolean replaceable;

        private Properties() {
        }

        public static BlockBehaviour.Properties m_284310_() {
            return new BlockBehaviour.Properties();
        }

        /**
         * Copies only the fields this stub keeps, whereas the game's copy also carries friction,
         * speed and jump factors and drops.
         */
        public static BlockBehaviour.Properties m_60926_(BlockBehaviour block) {
            BlockBehaviour.Properties from = block.f_60439_, p = new BlockBehaviour.Properties();
            p.f_60884_ = from.f_60884_;
            p.f_60885_ = from.f_60885_;
            p.f_60886_ = from.f_60886_;
            p.f_60887_ = from.f_60887_;
            p.f_60888_ = from.f_60888_;
            p.f_60889_ = from.f_60889_;
            p.f_60895_ = from.f_60895_;
            p.f_60894_ = from.f_60894_;
            p.f_60900_ = from.f_60900_;
            p.color = from.color;
            p.note = from.note;
            p.push = from.push;
            p.solidOn = from.solidOn;
            p.replaceable = from.replaceable;
            return p;
        }

        public BlockBehaviour.Properties m_284180_(MapColor color) {
            this.color = color;
            return this;
        }

        public BlockBehaviour.Properties m_280658_(NoteBlockInstrument instrument) {
            this.note = instrument;
            return this;
        }

        public BlockBehaviour.Properties m_278166_(PushReaction reaction) {
            this.push = reaction;
            return this;
        }

        public BlockBehaviour.Properties m_280606_() {
            this.solidOn = true;
            return this;
        }

        public BlockBehaviour.Properties m_280170_() {
            this.replaceable = true;
            return this;
        }

        public BlockBehaviour.Properties m_60999_() {
            this.f_60889_ = true;
            return this;
        }

        public BlockBehaviour.Properties m_60913_(float destroyTime, float explosionResistance) {
            this.f_60888_ = destroyTime;
            this.f_60887_ = Math.max(0.0F, explosionResistance);
            return this;
        }

        public BlockBehaviour.Properties m_60978_(float strength) {
            return m_60913_(strength, strength);
        }

        public BlockBehaviour.Properties m_60966_() {
            return m_60978_(0.0F);
        }

        public BlockBehaviour.Properties m_60918_(SoundType sound) {
            this.f_60885_ = sound;
            return this;
        }

        public BlockBehaviour.Properties m_60953_(ToIntFunction<BlockState> light) {
            this.f_60886_ = light;
            return this;
        }

        public BlockBehaviour.Properties m_60910_() {
            this.f_60884_ = false;
            this.f_60895_ = false;
            return this;
        }

        public BlockBehaviour.Properties m_60955_() {
            this.f_60895_ = false;
            return this;
        }

        public BlockBehaviour.Properties m_222994_() {
            this.f_60894_ = false;
            return this;
        }

        public BlockBehaviour.Properties m_60971_(BlockBehaviour.StatePredicate viewBlocking) {
            this.f_60900_ = viewBlocking;
            return this;
        }
    }

    public abstract static class BlockStateBase extends StateHolder<Block, BlockState> {
        protected BlockStateBase(Block owner, ImmutableMap<net.minecraft.world.level.block.state.properties.Property<?>, Comparable<?>> values) {
            super(owner, values);
        }

        private BlockBehaviour.Properties props() {
            return ((BlockBehaviour) f_61112_).f_60439_;
        }

        private BlockState self() {
            return (BlockState) this;
        }

        public Block m_60734_() {
            return f_61112_;
        }

        public boolean m_60713_(Block block) {
            return f_61112_ == block;
        }

        public boolean m_204336_(TagKey<Block> tag) {
            return BuiltInRegistries.f_256975_.m_263177_(f_61112_).m_203656_(tag);
        }

        /**
         * Air here means an instance of AirBlock, since these properties carry no air flag; the
         * game reads a flag that the properties set.
         */
        public boolean m_60795_() {
            return f_61112_ instanceof AirBlock;
        }

        /**
         * The properties here cannot force this false, as the game's can. The result is worked out
         * on every call from the collision shape at the origin of an empty level, rather than
         * cached per state.
         */
        public boolean m_280296_() {
            if (props().solidOn) return true;
            VoxelShape shape = m_60812_(net.minecraft.world.level.EmptyBlockGetter.INSTANCE, BlockPos.f_121853_);
            if (shape.m_83281_()) return false;
            AABB box = shape.m_83215_();
            return (box.m_82362_() + box.m_82376_() + box.m_82385_()) / 3.0 >= 0.7291666666666666 || box.m_82376_() >= 1.0;
        }

        public boolean m_247087_() {
            return props().replaceable;
        }

        /**
         * The face argument is ignored in this stub: a side counts as sturdy only when the
         * collision shape is the very full-block shape object, unlike the game, which tests the
         * support shape of the given face.
         */
        public boolean m_60783_(BlockGetter level, BlockPos pos, Direction face) {
            return m_60812_(level, pos) == Shapes.m_83144_();
        }

        public float m_60800_(BlockGetter level, BlockPos pos) {
            return props().f_60888_;
        }

        public int m_60791_() {
            return props().f_60886_.applyAsInt(self());
        }

        public FluidState m_60819_() {
            return f_61112_.m_5888_(self());
        }

        public VoxelShape m_60808_(BlockGetter level, BlockPos pos) {
            return f_61112_.m_5940_(self(), level, pos, CollisionContext.m_82749_());
        }

        public VoxelShape m_60812_(BlockGetter level, BlockPos pos) {
            return f_61112_.m_5939_(self(), level, pos, CollisionContext.m_82749_());
        }

        public BlockState m_60717_(Rotation rotation) {
            return f_61112_.m_6843_(self(), rotation);
        }

        public InteractionResult m_60664_(Level level, Player player, InteractionHand hand, BlockHitResult hit) {
            return f_61112_.m_6227_(self(), level, hit.m_82425_(), player, hand, hit);
        }

        public void m_60682_(Level level, BlockPos pos, Entity entity) {
            f_61112_.m_7892_(self(), level, pos, entity);
        }
    }
}
