/*
 * Moves a ServerPlayer in a ServerLevel who touches the block, unless m_20092_ is true, to a
 * random point on a circle of random radius around it. The point is dropped onto the surface by
 * heightmap, then a sound plays and an effect is applied. The target chunk is loaded before the
 * heightmap is read, and the teleport comes before the sound.
 */
package com.dormevio.god.block;

import com.dormevio.god.GodMod;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Steps into a different part of the world: a player walking in is thrown somewhere
 * between NEAR and FAR blocks away in a random direction, onto the surface.
 */
public class RiftDoorBlock extends Block {

    private static final int NEAR = 300;
    /**
     * Radius bounds in blocks; their difference of 1700 scales the random fraction when the
     * distance is picked.
     */
    private static final int FAR = 2000;

    public RiftDoorBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (!(entity instanceof ServerPlayer player)
                || !(level instanceof ServerLevel server)
                || player.m_20092_()) {
            return;
        }

        double angle = server.f_46441_.m_188500_() * Math.PI * 2d;
        // A fraction of 0.5 gives 300 + 0.5 * 1700 = 1150 blocks.
        double distance = NEAR + server.f_46441_.m_188500_() * (FAR - NEAR);

        // Casting to int truncates toward zero. An angle of 0 at 1150 blocks offsets x by 1150 and
        // z by 0, and the door's y is kept until the heightmap step.
        BlockPos there = pos.m_7918_((int) (Math.cos(angle) * distance),
                0,
                (int) (Math.sin(angle) * distance));
        // load the target chunk so the heightmap is real
        server.m_6325_(there.m_123341_() >> 4, there.m_123343_() >> 4);
        // MOTION_BLOCKING_NO_LEAVES ignores leaves, so the player lands under a tree's canopy, not
        // on top of it.
        there = server.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, there);

        player.m_20091_();
        player.m_8999_(server, there.m_123341_() + 0.5, there.m_123342_(), there.m_123343_() + 0.5,
                player.m_146908_(), player.m_146909_());
        server.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), GodMod.DOORWAY.get(),
                SoundSource.PLAYERS, 1f, 1f);
        // 100 ticks is five seconds at the normal twenty ticks per second.
        player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 100, 0, false, false));
    }
}
