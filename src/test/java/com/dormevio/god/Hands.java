package com.dormevio.god;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** Dev's right hand: right-clicking with an item, or on a block, as the client's game mode sends it. */
public final class Hands {
    private Hands() {
    }

    /** Dev holds the item in his main hand (the client sees it a tick later). */
    public static ItemStack hold(ItemLike item) {
        ItemStack stack = new ItemStack(item);
        Game.dev().m_21008_(InteractionHand.MAIN_HAND, stack);
        Game.ticks(1);
        return stack;
    }

    /** Dev right-clicks with what he holds, then a tick passes. */
    public static void use() {
        Game.client().f_91072_.m_233721_(Game.client().f_91074_, InteractionHand.MAIN_HAND);
        Game.ticks(1);
    }

    /** Dev right-clicks the top of the block at pos, then a tick passes. */
    public static void useOn(BlockPos pos) {
        Game.client().f_91072_.m_233732_(Game.client().f_91074_, InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false));
        Game.ticks(1);
    }
}
