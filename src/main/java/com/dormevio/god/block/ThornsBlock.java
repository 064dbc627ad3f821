package com.dormevio.god.block;

import com.dormevio.god.GodMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Invisible thorn blocks that hurt any living thing inside them, using their own "thorns"
 * damage type. Each one removes itself again after a while.
 */
public class ThornsBlock extends Block {

    /**
     * This key names the thorns damage type, and the contact lookup below expects it to exist in
     * the registry.
     */
    public static final ResourceKey<DamageType> DAMAGE = ResourceKey.m_135785_(Registries.f_268580_,
            GodMod.id("thorns"));

    //invisible in the game but still a real collision
    private static final VoxelShape SOLID = Block.m_49796_(1, 0, 1, 15, 16, 15);

    public ThornsBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /**
     * The box is inset one pixel on each side. An entity pressing against it therefore overlaps
     * the block and still gets the contact damage.
     */
    @Override
    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        return SOLID;
    }

    /**
     * Places a thorn and schedules its removal roughly the given number of ticks later.
     */
    public static void grow(ServerLevel level, BlockPos pos, int ticks) {
        // This replaces whatever block is at pos.
        level.m_46597_(pos, GodMod.THORNS.get().m_49966_());
        // Adds -10 to +9 ticks of jitter, so 100 becomes 90 to 109. The floor of 1 keeps small or
        // negative inputs scheduling a removal instead of failing.
        level.m_186460_(pos, GodMod.THORNS.get(), Math.max(1, ticks + level.f_46441_.m_188503_(20) - 10));
    }

    @Override
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // time is up: remove the thorn and leave a puff of its particles
        level.m_7471_(pos, false);
        // The particles use the thorn's own state as their texture: 8 of them, spread 0.3 around
        // the block centre.
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, state),
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, 8, 0.3, 0.3, 0.3, 0.05);
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.INVISIBLE;
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Damage is dealt on the server only. It is 1 point per call, repeated for as long as the
        // entity stays inside.
        if (!level.f_46443_ && entity instanceof LivingEntity living) {
            living.m_6469_(new DamageSource(level.m_9598_()
                    .m_175515_(Registries.f_268580_)
                    .m_246971_(DAMAGE)), 1f);
        }

    }
}
