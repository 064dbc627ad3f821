/*
 * Item whose use opens the commandments screen through GodClient only when level.f_46443_ is set;
 * on the other side the use does nothing.
 */
package com.dormevio.god.karma;

import com.dormevio.god.client.GodClient;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class CommandmentsItem extends Item {
    public CommandmentsItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        if (level.f_46443_) GodClient.openCommandments();
        // Nothing is consumed; the same held stack comes back in the result.
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.f_46443_);
    }
}
