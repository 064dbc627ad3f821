// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.MultiPlayerGameMode (the local player's game mode: using items and blocks)
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

public class MultiPlayerGameMode {
    private final Minecraft f_105189_;
    private GameType f_105197_ = GameType.SURVIVAL;

    public MultiPlayerGameMode(Minecraft minecraft) { this.f_105189_ = minecraft; }

    public void m_105279_(GameType mode) { this.f_105197_ = mode; }

    public boolean m_105205_() { return f_105197_ == GameType.SURVIVAL || f_105197_ == GameType.ADVENTURE; }

    /** The server's end of this player (the packets' handler in the same JVM). */
    private static ServerPlayer server(Player player) {
        return ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(player.m_20148_());
    }

    /** Right-click with the item in hand: used on the client, then (the use packet) on the server. */
    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        InteractionResult result = InteractionResult.PASS;
        if (!player.m_36335_().m_41519_(stack.m_41720_())) {
            var used = stack.m_41682_(f_105189_.f_91073_, player, hand);
            if (used.m_19095_() != stack) player.m_21008_(hand, used.m_19095_());
            result = used.m_19089_();
        }
        ServerPlayer sp = server(player);
        ItemStack held = sp.m_21120_(hand);
        if (sp.m_36335_().m_41519_(held.m_41720_())) return result;
        ItemStack after = held.m_41682_(sp.m_9236_(), sp, hand).m_19095_();
        if (after != held) sp.m_21008_(hand, after);
        if (after.m_41619_()) sp.m_21008_(hand, ItemStack.f_41583_);
        return result;
    }

    /** Right-click on a block: used on the client, then (the use packet) on the server, where Forge asks first. */
    public InteractionResult m_233732_(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        f_105189_.f_91073_.m_8055_(hit.m_82425_()).m_60664_(f_105189_.f_91073_, player, hand, hit);
        ServerPlayer sp = server(player);
        if (MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(sp, hand, hit.m_82425_(), hit)))
            return InteractionResult.PASS;
        return sp.m_9236_().m_8055_(hit.m_82425_()).m_60664_(sp.m_9236_(), sp, hand, hit);
    }
}
