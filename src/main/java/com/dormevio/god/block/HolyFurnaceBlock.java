/*
 * Runs the vanilla furnace tick several times per server tick and adds its own menu and lit-state
 * particles. The server ticker calls the static furnace tick speed() times per game tick. speed()
 * reads the block below on every tick, so placing or removing holy stone under a running furnace
 * changes its rate right away. The client gets no ticker; it only runs the random display tick,
 * which draws sparks and crackles while the furnace is lit.
 */
package com.dormevio.god.block;

import com.dormevio.god.GodMod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.AbstractFurnaceBlock;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/** Holy Furnace: smelts twice as fast as a vanilla furnace, three times as fast when standing on holy
 *  stone. Uses {@link AbstractFurnaceBlock} as base with custom ticking, GUI, and particles. */
public class HolyFurnaceBlock extends AbstractFurnaceBlock {

    public HolyFurnaceBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new HolyFurnaceBlockEntity(pos, state);
    }

    @Override
    protected void m_7137_(Level level, BlockPos pos, Player player) {
        // Opens a menu only when the block entity at this position is a holy furnace entity;
        // otherwise the interaction does nothing.
        if (level.m_7702_(pos) instanceof HolyFurnaceBlockEntity furnace) {
            player.m_5893_(furnace);
        }
    }

    /** Furnace ticks per game tick: 2 normally, 3 on holy stone, holy stone bricks or polished holy
     *  stone. */
    static int speed(Level level, BlockPos pos) {
        BlockState under = level.m_8055_(pos.m_7495_());
        boolean fast = under.m_60713_(HolyBlocks.HOLY_STONE.get())
                || under.m_60713_(HolyBlocks.HOLY_STONE_BRICKS.get())
                || under.m_60713_(HolyBlocks.POLISHED_HOLY_STONE.get());
        return fast ? 3 : 2;
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Returns no ticker on the client, or when the requested type is not the holy furnace
        // entity type.
        if (level.f_46443_ || type != HolyBlocks.HOLY_FURNACE_ENTITY.get()) return null;
        return (lvl, pos, st, be) -> {
            // The state is read again on each pass because a furnace tick can change it. At speed
            // 2, a recipe that needs 200 furnace ticks finishes in 100 game ticks; at speed 3, it
            // finishes in about 67.
            for (int i = speed(lvl, pos); i > 0; i--) {
                AbstractFurnaceBlockEntity.m_155013_(lvl, pos, lvl.m_8055_(pos), (AbstractFurnaceBlockEntity) be);
            }
        };
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Unlit furnaces show no sound or particles.
        if (!state.m_61143_(f_48684_)) return;
        double x = pos.m_123341_() + 0.5;
        double y = pos.m_123342_();
        double z = pos.m_123343_() + 0.5;
        // Crackle sound and particles in front of the furnace mouth.
        if (random.m_188500_() < 0.1) {
            level.m_7785_(x, y, z, SoundEvents.f_11907_, SoundSource.BLOCKS, 1.0F, 1.2F, false);
        }
        Direction facing = state.m_61143_(f_48683_);
        // Places the particles at a random sideways offset in [-0.3, 0.3) along the face, and 0.52
        // out from the centre, just past the front face. For example, facing north gives px = x +
        // along and pz = z - 0.52.
        double along = random.m_188500_() * 0.6 - 0.3;
        double px = x + facing.m_122429_() * 0.52 + (facing.m_122434_() == Direction.Axis.Z ? along : 0.0);
        double pz = z + facing.m_122431_() * 0.52 + (facing.m_122434_() == Direction.Axis.X ? along : 0.0);
        // Particle height is random, up to 6/16 of a block above the base.
        level.m_7106_(GodMod.HOLY_SPARK.get(), px, y + random.m_188500_() * 6.0 / 16.0, pz, 0.0, 0.02, 0.0);
        level.m_7106_(ParticleTypes.f_123810_, px, y + random.m_188500_() * 6.0 / 16.0, pz, 0.0, 0.005, 0.0);
    }
}
