/*
 * Tests the sacrificial knife's two uses. Using it on oneself costs 6 health for 10 karma and
 * breaks the knife, but it is refused at low health. Striking a mob with it is refused and later
 * kills the wielder. The second test adds a listener that cancels Dev's death only while catching
 * is true and keeps the death's source in lastDeath, so the test can check how Dev died while
 * keeping him alive for the other tests.
 */
package com.dormevio.god.karma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.Hands;
import com.dormevio.god.events.Sacrifice;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.Test;

class SacrificialKnifeTest {

    private static DamageSource lastDeath;
    private static boolean catching;

    @Test
    void theKnifeBleedsForKarmaAndBreaksButNotTheWeak() {
        ServerPlayer dev = Hands.home();
        Game.type("/karma Dev set 0");
        // At 6 health the knife refuses and no karma is given.
        dev.m_21153_(6);
        Hands.hold(GodMod.SACRIFICIAL_KNIFE.get());
        Hands.use();
        assertEquals("You are too weak to bleed.", Game.client().f_91065_.f_93067_.getString());
        assertEquals(0f, Karma.get(dev));
        dev.m_21153_(20);
        dev.f_19802_ = 0;
        Hands.use();
        // From 20 health, one use leaves 14 health and gives +10 karma, applies both effects and
        // uses up the knife.
        assertEquals(14f, dev.m_21223_());
        assertEquals(10f, Karma.get(dev));
        assertTrue(dev.m_21023_(MobEffects.f_19613_) && dev.m_21023_(MobEffects.f_19597_));
        assertTrue(dev.m_21120_(InteractionHand.MAIN_HAND).m_41619_(), "the knife broke");
        // Effects and health are restored so that later tests start from a healthy Dev.
        dev.m_21219_();
        dev.m_21153_(20);
    }

    @Test
    void strikingWithTheKnifeIsRefusedAndKillsTheWielder() {
        ServerPlayer dev = Hands.home();
        // Registered at the highest priority, so the death is recorded and cancelled before other
        // listeners act on it.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, false, LivingDeathEvent.class, e -> {
            if (catching && e.getEntity() == Game.dev()) {
                lastDeath = e.getSource();
                e.setCanceled(true); // the test keeps Dev alive for the others
            }
        });
        LivingEntity pig = EntityType.f_20510_.m_20615_(dev.m_9236_());
        pig.m_6027_(dev.m_20185_() + 1, dev.m_20186_(), dev.m_20189_());
        dev.m_9236_().m_7967_(pig);
        Hands.hold(GodMod.SACRIFICIAL_KNIFE.get());
        dev.m_5706_(pig);
        // The pig keeps its full health. Both the pig and Dev get the effect at amplifier 9, and a
        // warning appears in chat.
        assertEquals(pig.m_21233_(), pig.m_21223_());
        assertEquals(9, pig.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals(9, dev.m_21124_(MobEffects.f_19597_).m_19564_());
        assertEquals("THAT BLADE IS NOT FOR THEM.", Game.chat().get(0));
        Game.ticks(1);
        // Screamer's at field reads -1 while nothing has been shown, so any other value means the
        // scream began.
        assertNotEquals(-1L, (long) HolyItemsTest.field(com.dormevio.god.client.Screamer.class, "at"));
        lastDeath = null;
        catching = true;
        // The wielder's death comes within the 33 ticks, and its source must be the mod's
        // sacrifice damage type.
        Game.ticks(33);
        catching = false;
        assertNotNull(lastDeath, "the wielder died");
        assertTrue(lastDeath.m_276093_(Sacrifice.DAMAGE));
        dev.m_21153_(20);
        dev.m_21219_();
        pig.m_146870_();
    }
}
