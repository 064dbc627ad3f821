package com.dormevio.god.block;

import com.dormevio.god.GodMod;
import com.dormevio.god.events.Bells;
import com.dormevio.god.karma.Karma;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A Holy Bell. Ringing it always plays its sound and swings it; once the bell's cooldown for the
 *  ringing player has passed, it triggers the effect of its {@link Kind}.
 *  <ul>
 *    <li>{@link Kind#DAWN}, {@link Kind#CONFESSION}, {@link Kind#ASCENSION}, {@link Kind#FUNERAL} and
 *        {@link Kind#CRACKED} each call their own effect in {@link Bells}.</li>
 *    <li>{@link Kind#CONFESSION} and {@link Kind#ASCENSION} only work while their room is free.</li>
 *    <li>{@link Kind#SILENCE} only answers with a message and has no cooldown.</li>
 *  </ul>
 *  The block entity only drives the visible swing. */
public class HolyBellBlock extends Block implements EntityBlock {

    /**
     * Each name, lowercased, builds both the registered block name "<kind>_bell" and the
     * per-player cooldown tag "god_bell_<kind>", so renaming a constant changes both.
     */
    public enum Kind {
        DAWN,
        CONFESSION,
        ASCENSION,
        FUNERAL,
        SILENCE,
        CRACKED
    }

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    // Base plate, two stand posts and the bell body.
    private static final VoxelShape SHAPE_NS = Shapes.m_83124_(
            Block.m_49796_(0, 0, 0, 16, 2, 16), // base plate
            Block.m_49796_(1, 2, 7, 3, 16, 9), Block.m_49796_(13, 2, 7, 15, 16, 9), // stand posts
            Block.m_49796_(4, 4, 4, 12, 13, 12)); // the bell
    /**
     * Same outline as SHAPE_NS with x and z swapped: the posts sit at z 1..3 and 13..15 instead of
     * x 1..3 and 13..15.
     */
    private static final VoxelShape SHAPE_EW = Shapes.m_83124_(
            Block.m_49796_(0, 0, 0, 16, 2, 16),
            Block.m_49796_(7, 2, 1, 9, 16, 3), Block.m_49796_(7, 2, 13, 9, 16, 15),
            Block.m_49796_(4, 4, 4, 12, 13, 12));

    /** One Minecraft day, in ticks. */
    private static final long DAY = 24000L;

    public final Kind kind;

    public HolyBellBlock(Kind kind, BlockBehaviour.Properties props) {
        super(props);
        this.kind = kind;
        this.m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext ctx) {
        // FACING is taken from the placement context's direction, passed through m_122424_.
        return this.m_49966_().m_61124_(FACING, ctx.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState state, Rotation rotation) {
        return state.m_61124_(FACING, rotation.m_55954_(state.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState state, Mirror mirror) {
        return state.m_60717_(mirror.m_54846_(state.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        Direction.Axis axis = state.m_61143_(FACING).m_122434_();
        // Only the axis of FACING matters, so opposite facings share one shape: Z-axis facings get
        // SHAPE_NS, X-axis facings get SHAPE_EW.
        return axis == Direction.Axis.Z ? SHAPE_NS : SHAPE_EW;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new HolyBellBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // The cast in the ticker below relies on this type check; any other entity type gets no
        // ticker.
        if (!level.f_46443_ || type != HolyBlocks.BELL_ENTITY.get()) return null;
        return (l, p, s, be) -> ((HolyBellBlockEntity) be).tick();
    }

    @Override
    public boolean m_8133_(BlockState state, Level level, BlockPos pos, int id, int param) {
        // Any block event on the bell starts its visible swing; the block entity never triggers effects.
        if (level.m_7702_(pos) instanceof HolyBellBlockEntity bell) {
            bell.swing();
        }
        // Always reports the event as handled, whatever its id.
        return true;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Only a ServerPlayer rings the bell; on any other player the call just returns the result
        // below.
        if (player instanceof ServerPlayer sp) {
            ring(sp, pos);
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }

    /** Sound + swing, always. Whether anything actually happens is up to {@link #ring}. */
    public void sound(ServerLevel level, BlockPos pos) {
        // These three kinds use the toll sound; the rest use the ring sound.
        boolean toll = kind == Kind.FUNERAL || kind == Kind.SILENCE || kind == Kind.CRACKED;
        SoundEvent sound = toll ? GodMod.BELL_TOLL.get() : GodMod.BELL_RING.get();
        float pitch = switch (kind) {
            case DAWN -> 1.25F;
            case CONFESSION -> 1.0F;
            case ASCENSION -> 1.5F;
            case FUNERAL -> 0.6F;
            case SILENCE -> 0.8F;
            case CRACKED -> 0.95F + level.f_46441_.m_188501_() * 0.2F; // never quite the same pitch twice
        };
        level.m_5594_(null, pos, sound, SoundSource.BLOCKS, 3.0F, pitch);
        // Queues a block event with id 1 and param 0; m_8133_ ignores both and starts the swing.
        level.m_7696_(pos, this, 1, 0);
    }

    /**
     * Steps run in this order: sound, the silence answer, the cooldown check, the room check, the
     * cooldown stamp, the effect, then the particles. A refused ring still sounds and swings but
     * stores no new time.
     */
    private void ring(ServerPlayer player, BlockPos pos) {
        ServerLevel level = player.m_284548_();
        sound(level, pos);

        if (kind == Kind.SILENCE) {
            // The silence bell only answers with a message; it has no cooldown and no effect.
            say(player, "god.bell.silence");
            return;
        }

        // Each bell kind keeps its own cooldown, stored on the player.
        String tag = "god_bell_" + kind.name().toLowerCase();
        // A stored value of 0 or less counts as never rung, so a player's first ring of each kind
        // passes the cooldown check.
        long last = player.getPersistentData().m_128454_(tag);
        long now = level.m_46467_();
        // In ticks. CONFESSION waits 72000 (three days of 24000), CRACKED waits 10, and every
        // other kind waits one DAY.
        long cooldown = (kind == Kind.CONFESSION) ? 72000L : (kind == Kind.CRACKED) ? 10L : DAY;
        if (last > 0 && now - last < cooldown) {
            say(player, "god.bell.silent");
            return;
        }

        // Confession and ascension need their room to be free; a refused ring starts no cooldown.
        if ((kind == Kind.CONFESSION || kind == Kind.ASCENSION) && Bells.roomTaken(player, kind == Kind.CONFESSION)) {
            say(player, "god.bell.taken");
            return;
        }

        // Stamped only after every refusal above has passed.
        player.getPersistentData().m_128356_(tag, now);
        Vec3 centre = Vec3.m_82512_(pos);

        switch (kind) {
            case DAWN -> {
                Bells.dawn(player);
                say(player, "god.bell.dawn");
            }
            case CONFESSION -> {
                say(player, "god.bell.confession_call");
                Bells.confess(player);
            }
            case ASCENSION -> {
                say(player, "god.bell.ascension");
                Bells.ascend(player);
            }
            case FUNERAL -> {
                say(player, "god.bell.funeral");
                Bells.funeral(player);
            }
            // The cracked bell sends no message of its own.
            case CRACKED -> Bells.chaos(player);
            // SILENCE never gets here, because it returned above.
            default -> {
            }
        }

        // Particles spread around a point 0.4 above the block centre. Funeral bells use their own
        // particle type.
        level.m_8767_(kind == Kind.FUNERAL ? ParticleTypes.f_123762_ : ParticleTypes.f_123810_,
                centre.f_82479_, centre.f_82480_ + 0.4, centre.f_82481_, 24, 0.5, 0.4, 0.5, 0.02);
    }

    /**
     * All bell messages share one style (0xE8D8B0 with Karma.GOD_FONT), so every bell speaks in
     * the same look.
     */
    private static void say(ServerPlayer player, String key) {
        player.m_213846_(Component.m_237115_(key)
                .m_130938_(s -> s.m_178520_(0xE8D8B0).m_131150_(Karma.GOD_FONT)));
    }
}
