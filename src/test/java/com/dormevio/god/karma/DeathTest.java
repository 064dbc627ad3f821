/*
 * Checks deaths tied to the mod. A thorns block hurts a cow with the god.thorns damage type.
 * Holding the sacrificial knife turns a hit on a cow into Dev's own death by god.sacrifice, which
 * costs 5 karma. Karma and the broken commandment survive respawn, reach the client, and survive a
 * save and load into a new player object.
 */
package com.dormevio.god.karma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

class DeathTest {

    /** Dev clicks "Respawn". */
    static void respawn() {
        // After this respawn, Game.dev() returns a different player object, as the knife test
        // asserts.
        Game.GAME.server.m_6846_().m_11236_(Game.dev(), false);
        Game.ticks(1);
    }

    private static Cow cow(double x, double z) {
        Cow cow = EntityType.f_20557_.m_20615_(Game.dev().m_284548_());
        cow.m_6034_(x, 64, z);
        Game.dev().m_284548_().m_7967_(cow);
        return cow;
    }

    @Test
    void thornsHurtWithTheirDamageType() {
        Cow cow = cow(640.5, 40.5);
        // The thorns are placed on the cow's own block, at 640, 64, 40.
        Game.dev().m_284548_().m_46597_(BlockPos.m_274561_(640.5, 64, 40.5), GodMod.THORNS.get().m_49966_());
        Game.ticks(2);
        assertTrue(cow.m_21223_() < cow.m_21233_());
        assertEquals("god.thorns", cow.m_21225_().m_19385_());
    }

    @Test
    void knifeStrikeSacrificesDevAndHisKarmaOutlivesDeathAndSave() {
        ServerPlayer dev = Game.dev();
        dev.m_6021_(600.5, 64, 0.5);
        Game.type("/karma Dev forgive");
        Game.type("/karma Dev set 30");
        Cow cow = cow(602.5, 0.5);
        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(GodMod.SACRIFICIAL_KNIFE.get()));

        // The hit is refused and leaves the cow at full health, while the knife kills Dev within
        // the next 34 ticks.
        assertFalse(cow.m_6469_(dev.m_269291_().m_269075_(dev), 4f), "the knife does not strike");
        assertEquals(cow.m_21233_(), cow.m_21223_());
        Game.ticks(34);
        assertTrue(dev.m_21224_());
        assertEquals("god.sacrifice", dev.m_21225_().m_19385_());
        // The 30 set above, minus 5 for the death, gives 25.
        assertEquals(25f, Karma.get(dev), "a death costs 5");

        respawn();
        ServerPlayer back = Game.dev();
        assertNotSame(dev, back);
        assertTrue(back.m_6084_());
        assertEquals(25f, Karma.get(back));
        assertEquals(25f, KarmaSync.client.karma());
        assertTrue(KarmaSync.client.isBroken(Commandment.KEEP_LIFE));

        CompoundTag save = back.m_20240_(new CompoundTag());
        // A fresh player with the same profile loads the saved tag, so its karma can come only
        // from that tag.
        ServerPlayer loaded = new ServerPlayer(Game.GAME.server, back.m_284548_(), back.m_36316_());
        loaded.m_20258_(save);
        assertEquals(25f, Karma.get(loaded));
        // Exactly one commandment, KEEP_LIFE, counts as broken.
        assertEquals(1, Karma.brokenCount(loaded));
        Game.type("/karma Dev forgive");
    }
}
