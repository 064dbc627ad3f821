/*
 * Item whose server-side use spends a sacrifice and wears the stack, plus a static Forge event
 * handler that turns any attack made with this item in the attacker's m_21205_ stack into a
 * delayed lethal hit on the attacker. The only shared state is the dooming set of player UUIDs.
 * The handler fills it when a doom starts, and the delayed callback empties it.
 */
package com.dormevio.god.karma;

import com.dormevio.god.events.Events;
import com.dormevio.god.events.Sacrifice;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Right-click offers a sacrifice of the wielder's own health; striking any creature with it dooms the wielder instead.
 */
@Mod.EventBusSubscriber(modid = "god")
public class SacrificialKnifeItem extends Item {
    /**
     * UUIDs of attackers whose delayed doom is still pending. The set is static, so every instance
     * and every level share it, and an entry stays until the scheduled callback removes it.
     */
    private static final Set<UUID> dooming = new HashSet<>();

    public SacrificialKnifeItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        // Only the ServerPlayer branch acts; on any other side the stack comes back untouched
        // through m_19092_.
        if (player instanceof ServerPlayer sp) {
            // At 6.0 or below the offer is refused: the god.sacrifice.weak message is shown and
            // m_19100_ returns before Sacrifice.knife or the stack change can run.
            if (sp.m_21223_() <= 6.0F) {
                sp.m_5661_(Component.m_237115_("god.sacrifice.weak"), true);
                return InteractionResultHolder.m_19100_(stack);
            }
            Sacrifice.knife(sp);
            stack.m_41622_(1, sp, p -> p.m_21190_(hand));
        }
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    @SubscribeEvent
    static void onStrike(LivingAttackEvent e) {
        // Only attacks whose m_7640_ is a server player holding this item are handled; any other
        // attack passes through uncancelled.
        if (!(e.getSource().m_7640_() instanceof ServerPlayer attacker)) return;
        if (!(attacker.m_21205_().m_41720_() instanceof SacrificialKnifeItem)) return;
        // The cancel comes before the pending check, so a second swing during a doom deals no
        // damage and starts nothing new.
        e.setCanceled(true);
        if (dooming.contains(attacker.m_20148_())) return;

        dooming.add(attacker.m_20148_());
        LivingEntity target = e.getEntity();
        // Freeze the target in place.
        target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 9, false, false));
        target.m_20334_(0.0, 0.0, 0.0);
        // The wielder is frozen too.
        attacker.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 40, 9, false, false));
        attacker.m_213846_(Component.m_237115_("god.knife.forbidden")
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        Events.screamer(attacker);
        // The delay argument is Math.round(33.0) = 33. The UUID is removed before the damage
        // lands, so a later strike can start a new doom.
        Events.later(attacker, Math.round(1.65f * 20f), () -> {
            dooming.remove(attacker.m_20148_());
            attacker.m_6469_(Sacrifice.cut(attacker), Karma.LETHAL);
        });
    }
}
