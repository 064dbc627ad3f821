/*
 * Gives the altar a three-tier shape and passes a use on to Sacrifice.use only when it runs for a
 * ServerPlayer.
 */
package com.dormevio.god.block;

import com.dormevio.god.events.Sacrifice;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The altar does almost nothing on its own - a use just hands the player over to Sacrifice on the server.
 */
public class SacrificeAltarBlock extends Block {

    /**
     * Three stacked boxes in the block's 16-unit grid: a base from 0 to 3 high, a narrower column
     * up to 10, and a full-width top from 10 to 15.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(
            Block.m_49796_(1, 0, 1, 15, 3, 15),
            Block.m_49796_(3, 3, 3, 13, 10, 13),
            Block.m_49796_(0, 10, 0, 16, 15, 16)

    );

    public SacrificeAltarBlock(BlockBehaviour.Properties props) {
        super(props);
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext ctx) {
        // The same shape for every state and position.
        return SHAPE;
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // On the client the player is not a ServerPlayer, so only the server side reaches
        // Sacrifice.
        if (player instanceof ServerPlayer sp) {
            Sacrifice.use(sp, pos);
        }
        // The result depends only on the level's f_46443_ flag, not on whether Sacrifice.use ran.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}
