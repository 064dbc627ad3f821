/*
 * Item that, when used, starts a COOLDOWN-tick cooldown on itself and then branches on
 * level.f_46443_. When that flag is set it opens Sight. Otherwise it plays the BLINK sound at the
 * player's position and, for a server player, sometimes spawns a Glitch. Its tooltip adds two
 * keyed lines, one gray and one dark purple.
 */
package com.dormevio.god.karma;

import com.dormevio.god.GodMod;
import com.dormevio.god.client.Sight;
import com.dormevio.god.events.Glitch;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class AllSeeingEyeItem extends Item {
    public static final int SIGHT_TICKS = 240;
    public static final int COOLDOWN = 1200;

    public AllSeeingEyeItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // The cooldown is applied before the branch, so it is set on both sides of the use.
        player.m_36335_().m_41524_(this, COOLDOWN);
        if (level.f_46443_) {
            Sight.open();
        } else {
            level.m_6263_(null, player.m_20185_(), player.m_20188_(), player.m_20189_(),
                    GodMod.BLINK.get(), SoundSource.PLAYERS, 1.2f, 0.8f);
            // Glitch runs only for a ServerPlayer user, and only when the level's random float is
            // below 0.3.
            if (player instanceof ServerPlayer sp && level.f_46441_.m_188501_() < 0.3F)
                Glitch.spawn(sp);
        }
        // The result wraps the held stack and reuses the same flag that chose the branch above.
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> lines, TooltipFlag flag) {
        lines.add(Component.m_237115_("item.god.all_seeing_eye.watch").m_130940_(ChatFormatting.GRAY));
        lines.add(Component.m_237115_("item.god.all_seeing_eye.use").m_130940_(ChatFormatting.DARK_PURPLE));
    }
}
