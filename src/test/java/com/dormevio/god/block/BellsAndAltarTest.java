/*
 * Drives the bells and the sacrifice altar through a live game, as a player would use them. Each
 * bell kind is put at one spot and rung twice in a row, checking its swing, its words and its
 * cooldown. The altar is then used once through its screen, and after that through offer packets
 * sent straight to the server. Both tests start from Hands.home() and remove what they placed at
 * the end, so later tests find an empty spot and the player back home.
 */
package com.dormevio.god.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.Hands;
import com.dormevio.god.client.AltarScreen;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.events.GodEffects;
import com.dormevio.god.events.Sacrifice;
import com.dormevio.god.karma.Commandment;
import com.dormevio.god.karma.Karma;

import java.util.Map;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class BellsAndAltarTest {

    /**
     * The chat line expected from a second ring that comes before the cooldown ends. It applies to
     * every kind but SILENCE.
     */
    private static final String SILENT = "The bell is silent. It will ring again in time.";

    /**
     * Text now shown in the client's action bar. The bell test empties it before each ring, so an
     * old message cannot make a check pass.
     */
    private static String actionBar() {
        return Game.client().f_91065_.f_93067_.getString();
    }

    @Test
    void everyBellSoundsAndSwingsAndKeepsItsOwnCooldown() {
        ServerPlayer dev = Hands.home();
        ServerLevel level = dev.m_284548_();
        BlockPos pos = new BlockPos(2, 64, 0);
        Map<HolyBellBlock.Kind, String> said = Map.of(HolyBellBlock.Kind.DAWN, "The bell calls the dawn.",
                HolyBellBlock.Kind.CONFESSION, "Come. Confess.", HolyBellBlock.Kind.ASCENSION, "Rise.",
                HolyBellBlock.Kind.FUNERAL, "Rest now, you who should be dead.",
                HolyBellBlock.Kind.SILENCE, "The bell makes no sound. Listen.");
        // The bell entity is fetched again on every ring, because each kind puts a new block at
        // the same spot.
        for (HolyBellBlock.Kind kind : HolyBellBlock.Kind.values()) {
            level.m_46597_(pos, HolyBlocks.BELLS.get(kind).get().m_49966_());
            // Two rings per kind: the first must speak, and the second, made straight after, must
            // hit the cooldown.
            for (int ring = 0; ring < 2; ring++) {
                HolyBellBlockEntity bell = (HolyBellBlockEntity) level.m_7702_(pos);
                // Zeroing swing first means the check after the ring proves that this ring set it,
                // not an earlier one.
                bell.swing = 0;
                Game.client().f_91065_.m_93063_(net.minecraft.network.chat.Component.m_237113_(""), false);
                Hands.useOn(pos);
                assertEquals(HolyBellBlockEntity.SWING_TICKS, bell.swing, kind + " swings");
                // The branch order decides the message. A second ring on any kind but SILENCE
                // expects SILENT, so CRACKED's action-bar line is only checked on its first ring.
                // SILENCE gives its own line on both rings, and CRACKED has no entry in said.
                if (ring == 1 && kind != HolyBellBlock.Kind.SILENCE) assertEquals(SILENT, Game.chat().get(0), kind.name());
                else if (kind == HolyBellBlock.Kind.CRACKED) assertEquals("The cracked bell rings false.", actionBar());
                else assertEquals(said.get(kind), Game.chat().get(0), kind.name());
            }
            // These two kinds send the player away. The loop waits out the trip and checks he is
            // back in the first dimension before the next kind is placed beside him.
            if (kind == HolyBellBlock.Kind.CONFESSION || kind == HolyBellBlock.Kind.ASCENSION) {
                Game.ticks(660); // called away, and home again
                assertEquals(Level.f_46428_, dev.m_9236_().m_46472_());
            }
        }
        Game.ticks(10); // the cracked bell's cooldown is short
        // The bell left at pos belongs to the last kind in Kind.values(). This check expects it to
        // be CRACKED, ringing again after only 10 ticks.
        Hands.useOn(pos);
        assertEquals("The cracked bell rings false.", actionBar());
        // The spot is cleared and the player sent home, so the next test starts the same way.
        level.m_7471_(pos, false);
        Hands.home();
    }

    @Test
    void theAltarRedeemsWhatIsChosenWaitsRefusesTheWeakAndMarksTheGreedy() {
        ServerPlayer dev = Hands.home();
        ServerLevel level = dev.m_284548_();
        BlockPos altar = new BlockPos(0, 64, 2);
        level.m_46597_(altar, HolyBlocks.SACRIFICE_ALTAR.get().m_49966_());
        // Forgiving and then breaking exactly one commandment leaves NO_KILL as the only thing to
        // redeem. Clearing sacrifices resets the count that the greed mark depends on.
        Game.type("/karma Dev forgive");
        Game.type("/karma Dev break no_kill");
        Karma.clearSacrifices(dev);
        Game.ticks(100);
        Hands.useOn(altar);
        Screen screen = assertInstanceOf(AltarScreen.class, Game.client().f_91080_);
        // Clicks at (20, 90) inside a 220×214 panel centred on the screen. That is where the test
        // expects the choice for the broken commandment to be.
        screen.m_6375_((screen.f_96543_ - 220) / 2 + 20, (screen.f_96544_ - 214) / 2 + 90, 0);
        Game.ticks(1);
        assertEquals("Your blood is accepted. Redeemed: Thou shalt not kill", Game.chat().get(0));
        assertFalse(Karma.brokenAny(dev));
        // The accepted offering cost 6 health.
        assertEquals(dev.m_21233_() - 6, dev.m_21223_());
        // Index -1 offers without naming a commandment. Sent one tick after the first offering, it
        // meets the altar's cooldown.
        PacketDistributor.sendToServer(new Sacrifice.AltarOffer(altar, -1));
        Game.ticks(1);
        assertEquals("The altar is not yet thirsty.", actionBar());
        Game.ticks(100);
        // With health at 6, exactly what the first offering took, the altar refuses.
        dev.m_21153_(6);
        PacketDistributor.sendToServer(new Sacrifice.AltarOffer(altar, -1));
        Game.ticks(1);
        assertEquals("You are too weak to bleed.", actionBar());
        // Offerings 2 to 6 each follow a full 100-tick wait, with health and state reset and karma
        // set to 0. Every offering lifts karma to 10. Only the sixth, counting the one made
        // through the screen, brings QUESTION.
        for (int offering = 2; offering <= 6; offering++) {
            dev.m_21153_(20);
            dev.f_19802_ = 0;
            Game.type("/karma Dev set 0");
            PacketDistributor.sendToServer(new Sacrifice.AltarOffer(altar, Commandment.NO_KILL.ordinal()));
            Game.ticks(1);
            assertEquals(10f, Karma.get(dev));
            assertEquals(offering == 6, dev.m_21023_(GodEffects.QUESTION.get()), "marked after " + offering);
            Game.ticks(100);
        }
        assertEquals("You have given too much. You are Mine now.", Game.chat().get(0));
        dev.m_21195_(GodEffects.QUESTION.get());
        Karma.clearSacrifices(dev);
        level.m_7471_(altar, false);
        Hands.home();
    }
}
