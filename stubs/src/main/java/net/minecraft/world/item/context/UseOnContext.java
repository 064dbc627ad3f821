// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.context.UseOnContext (SRG-named members the mod uses)
package net.minecraft.world.item.context;

import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import org.jetbrains.annotations.Nullable;

/**
 * Stores its arguments but exposes none, unlike Minecraft's getters for level, player, hand, item
 * and hit.
 */
public class UseOnContext {
    private final Level world;
    @Nullable
    private final Player user;
    private final InteractionHand usedHand;
    private final ItemStack stack;
    private final BlockHitResult hit;

    protected UseOnContext(Level level, @Nullable Player player, InteractionHand hand, ItemStack itemStack, BlockHitResult hitResult) {
        this.world = level;
        this.user = player;
        this.usedHand = hand;
        this.stack = itemStack;
        this.hit = hitResult;
    }

    public Direction m_8125_() {
        if (user == null) return Direction.NORTH;
        int quarter = (int) Math.floor(user.m_146908_() / 90.0 + 0.5) & 3;
        return new Direction[] {Direction.SOUTH, Direction.WEST, Direction.NORTH, Direction.EAST}[quarter];
    }
}
