/*
 * Drives the client's ambient horrors in a running game and reads their private state by
 * reflection through Client.field. Each test checks that an effect begins under its trigger and,
 * where tested, stops again. Client.later moves the client's clock forward so that wall-clock
 * timers fire without real waiting. Each test removes what it spawned, placed or switched on, so
 * later tests start alike.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Map;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.entity.DivineMark;
import com.dormevio.god.entity.Doppelganger;
import com.dormevio.god.events.GodEffects;
import com.dormevio.god.events.Petrify;
import com.dormevio.god.heaven.Firmament;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.Music;
import net.minecraft.world.Difficulty;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class AmbientTest {

    private static ServerLevel level() {
        return Game.dev().m_284548_();
    }

    /** Puts an entity of the type dx, dz blocks from Dev, on his level. */
    private static <T extends Entity> T near(T e, double dx, double dz) {
        ServerPlayer dev = Game.dev();
        e.m_6027_(dev.m_20185_() + dx, dev.m_20186_(), dev.m_20189_() + dz);
        level().m_7967_(e);
        return e;
    }

    /**
     * Sets every block in the box between the two corners to state.
     */
    private static void fill(BlockPos from, BlockPos to, BlockState state) {
        for (BlockPos p : BlockPos.m_121940_(from, to)) level().m_46597_(p.m_7949_(), state);
    }

    @Test
    void aPetrifiedMobWearsItsStoneSkinForThePacketsTicks() {
        // A halo event near a doppelganger petrifies it. STONE is keyed by entity id, and entry 1
        // of its array holds the ticks the packet gave. Once those ticks plus 2 have passed, the
        // entry must be gone.
        Mob mob = Doppelganger.spawn(Game.dev());
        Game.type("/karma Dev event halo");
        Game.ticks(25);
        Game.dev().m_21195_(GodEffects.HALO.get());
        long[] skin = ((Map<Integer, long[]>) Client.field(Statues.class, "STONE")).get(mob.m_19879_());
        assertNotNull(skin, "stone skin");
        assertEquals(Petrify.TICKS, skin[1]);
        Game.ticks(Petrify.TICKS + 2);
        assertFalse(((Map<?, ?>) Client.field(Statues.class, "STONE")).containsKey(mob.m_19879_()));
        mob.m_146870_();
        // Divine marks left behind by the halo event are removed as well.
        level().m_143280_(GodMod.DIVINE_MARK.get(), m -> true).forEach(Entity::m_146870_);
    }

    @Test
    void aChosenCowShutsItsEyesWhenDevLooksAtIt() {
        Cow cow;
        // Cows are created until AnimalEyes picks one, because only a chosen cow reacts.
        do cow = EntityType.f_20557_.m_20615_(level()); while (!AnimalEyes.chosen(cow));
        // Both of the player's look angles are zeroed and the cow is put 4 blocks along z, where
        // he is expected to be looking at it.
        Game.dev().m_146922_(0);
        Game.dev().m_146926_(0);
        near(cow, 0, 4);
        Game.ticks(1);
        // Moving the clock on 300 ms gives the eyes time to shut fully before the check.
        Client.later(300);
        Game.ticks(1);
        assertEquals(0f, AnimalEyes.open(cow));
        cow.m_146870_();
    }

    @Test
    void eyesOpenInAStoneWallUnderground() {
        BlockPos at = Game.dev().m_20183_();
        BlockState floor = level().m_8055_(at.m_7495_());
        // A solid box is built from 1 below to 4 above and 6 blocks out, then hollowed from 0 to 3
        // and 5 out. The player is left in a closed room, and the old floor is kept so it can be
        // put back.
        fill(at.m_7918_(-6, -1, -6), at.m_7918_(6, 4, 6), Blocks.f_50069_.m_49966_());
        fill(at.m_7918_(-5, 0, -5), at.m_7918_(5, 3, 5), Blocks.f_50016_.m_49966_());
        // 130 s of clock pass, so StoneEyes has its chance to choose a spot in the walls.
        Client.later(130_000);
        Game.ticks(2);
        assertNotNull(Client.field(StoneEyes.class, "at"));
        fill(at.m_7918_(-6, 0, -6), at.m_7918_(6, 4, 6), Blocks.f_50016_.m_49966_());
        fill(at.m_7918_(-6, -1, -6), at.m_7918_(6, -1, 6), floor);
    }

    @Test
    void theSkyWatchPlaysThroughTheNight() {
        // day - day % 24000 rounds down to the start of the current day. For example, 30000 gives
        // 24000, and 24000 + 25000 = 49000 lands at the next morning, when watching must have
        // stopped.
        long day = level().m_46468_();
        level().m_8615_(18000);
        Game.type("/karma Dev test skywatch");
        Client.later(60_000);
        Game.ticks(2);
        assertTrue(Game.client().m_91397_().m_120187_((Music) Client.field(SkyEyes.class, "music")));
        level().m_8615_(day - day % 24000 + 25000);
        Game.ticks(2);
        assertFalse((boolean) Client.field(SkyEyes.class, "watching"));
    }

    @Test
    void phantomSoundsPlayNowAndThenWithSubtitlesOn() {
        // Subtitles are on for one tick after 400 s of clock. A playing sound whose path starts
        // with phantom_ is then expected.
        Game.client().f_91066_.m_231825_().m_231514_(true);
        Client.later(400_000);
        Game.ticks(1);
        Game.client().f_91066_.m_231825_().m_231514_(false);
        assertTrue(Client.sounds().stream().anyMatch(s -> s.m_7904_().m_135815_().startsWith("phantom_")), "" + Client.sounds());
    }

    @Test
    void thePauseMenuCameraWandersOffAndComesBack() {
        Minecraft mc = Game.client();
        // The pause screen is reopened up to 300 times until PauseWalk sets a start time, shown by
        // startAt no longer being negative.
        for (int i = 0; i < 300 && (long) Client.field(PauseWalk.class, "startAt") < 0; i++) {
            mc.m_91152_(null);
            mc.m_91152_(new PauseScreen(true));
        }
        Client.later(3000);
        // After 3 s, four rounds of one tick and 100 ms each let the camera drift away from the
        // player's eyes.
        for (int i = 0; i < 4; i++) {
            Game.ticks(1);
            Client.later(100);
        }
        assertNotEquals(mc.f_91074_.m_20299_(0), mc.f_91063_.m_109153_().m_90583_());
        mc.m_91152_(null);
        Game.ticks(1);
        // Once the screen closes, the camera must be back at the player's eye position for the
        // current partial tick.
        assertEquals(mc.f_91074_.m_20299_(mc.m_91296_()), mc.f_91063_.m_109153_().m_90583_());
    }

    @Test
    void theAllSeeingEyeOpensTheSight() {
        Entity zombie = near(EntityType.f_20501_.m_20615_(level()), 4, 4);
        // The item is used with the client's own level and player. One second later, Sight must be
        // almost fully open.
        GodMod.ALL_SEEING_EYE.get().m_7203_(Game.client().f_91073_, Game.client().f_91074_, InteractionHand.MAIN_HAND);
        Client.later(1000);
        Game.ticks(2);
        assertTrue(Sight.strength() > 0.9f);
        zombie.m_146870_();
    }

    @Test
    void theStormMarksEyeIsCensored() {
        // the stand-in projects nothing: clip space is the camera's space, so the eye above the mark must come near it
        Entity mark = DivineMark.spawn(level(), Game.dev().m_20182_().m_82520_(0, -24, 0), 4, 200);
        // The boxes are read after the mark is removed, so Censor must have kept what it recorded
        // during these 30 ticks.
        Game.ticks(30);
        mark.m_146870_();
        assertFalse(((List<?>) Client.field(Censor.class, "boxes")).isEmpty());
    }

    @Test
    void touchingTheFirmamentRipplesAndChimes() {
        ServerPlayer dev = Game.dev();
        double y = dev.m_20186_();
        // Lifts the player to just under the firmament for one tick. He is moved back before the
        // asserts, so a failure does not leave him up there.
        dev.m_6021_(dev.m_20185_(), Firmament.height(level()) - dev.m_20206_(), dev.m_20189_());
        Game.ticks(1);
        boolean chimed = Client.playing("holy_chime");
        dev.m_6021_(dev.m_20185_(), y, dev.m_20189_());
        assertTrue(chimed);
        assertFalse(((List<?>) Client.field(HeavenRenderer.class, "ripples")).isEmpty());
    }

    @Test
    void theStormGathersWhileTheSeraphimIsNear() {
        Game.type("/karma Dev summon");
        Game.ticks(20);
        level().m_143280_(GodMod.SERAPHIM.get(), e -> true).forEach(Entity::m_146870_);
        // The storm level is read after the seraphim is removed, so it must have built up during
        // the 20 ticks it was near.
        assertTrue((float) Client.field(Storm.class, "level") > 0.5f);
    }

    @Test
    void bloodRainFallsAndSplashes() {
        Game.type("/karma Dev event blood_rain");
        Game.ticks(40);
        assertTrue((float) Client.field(BloodRain.class, "level") > 0.3f);
        assertTrue(Client.particles().stream().anyMatch(p -> p instanceof BloodDropParticle));
    }

    @Test
    void aBloodiedMarkPastTheStormsDeepestStillBeats() {
        // BLOODIED at level 5 for 100 ticks; after one second of clock, a heartbeat must be
        // playing.
        Game.dev().m_7292_(new MobEffectInstance(GodEffects.BLOODIED.get(), 100, 5));
        Client.later(1000);
        Game.ticks(1);
        Game.dev().m_21195_(GodEffects.BLOODIED.get());
        assertTrue(Client.playing("heartbeat"));
    }

    @Test
    void aDoppelgangersEyesAreOnItsFaceWhereverDevLooks() {
        // Turning the player to 90 and 20 makes the doppelganger spawn facing away from the
        // default direction. Every eye position recorded for it must lie within 0.5 of its own
        // reference point.
        Game.dev().m_146922_(90);
        Game.dev().m_146926_(20);
        Doppelganger d = Doppelganger.spawn(Game.dev());
        Game.ticks(1);
        Vec3[] eyes = ((Map<Doppelganger, Vec3[]>) Client.field(DoppelgangerRenderer.class, "eyesAt")).get(d);
        d.m_146870_();
        Game.dev().m_146922_(0);
        Game.dev().m_146926_(0);
        for (Vec3 eye : eyes) assertTrue(eye.m_82554_(d.m_146892_()) < 0.5, eye + " by " + d.m_146892_());
    }

    @Test
    void theChainsEatAClickOnPeacefulWhileBound() {
        Minecraft mc = Game.client();
        // The difficulty is set to HARD before the options screen opens, so the click on the first
        // widget would change it.
        Game.GAME.server.m_129827_(Difficulty.HARD, true);
        mc.m_91152_(new OptionsScreen(null, mc.f_91066_));
        CycleButton<?> button = (CycleButton<?>) mc.f_91080_.m_6702_().get(0);
        // Turns GUI coordinates into window pixels. For example, a 1708-pixel window with an
        // 854-wide GUI gives a scale of 2, so the click lands 5 GUI units inside the button.
        double scale = (double) mc.m_91268_().m_85441_() / mc.m_91268_().m_85445_();
        mc.f_91067_.m_91561_(0, (button.m_252754_() + 5) * scale, (button.m_252907_() + 5) * scale);
        mc.f_91067_.m_91530_(0, 0, 1, 0);
        Game.ticks(2);
        // The click is eaten, so the button still shows HARD, and the chains record that they are
        // bound forever.
        assertEquals(Difficulty.HARD, button.m_168883_());
        assertTrue((boolean) Client.field(DifficultyChains.class, "forever"));
        assertTrue(Game.GAME.server.m_129910_().m_5474_());
        mc.m_91152_(null);
        // The server flag and difficulty are put back for later tests.
        Game.GAME.server.m_129958_(false);
        Game.GAME.server.m_129827_(Difficulty.NORMAL, true);
    }

    @Test
    void lightnessGivesASecondJumpInTheAir() {
        Minecraft mc = Game.client();
        Game.type("/karma Dev event lightness");
        assertTrue(Game.dev().m_21023_(GodEffects.LIGHTNESS.get()));
        // The jump key is released, pressed for one tick and released again. That gives a single
        // jump while in the air, which must leave vertical speed at exactly 0.62.
        mc.f_91066_.f_92089_.m_7249_(false);
        Game.ticks(1);
        mc.f_91066_.f_92089_.m_7249_(true);
        // Particles are cleared first, so only this jump can produce the feather.
        Client.particles().clear();
        Game.ticks(1);
        mc.f_91066_.f_92089_.m_7249_(false);
        assertEquals(0.62, mc.f_91074_.m_20184_().f_82480_, 1e-9);
        assertTrue(Client.particles().stream().anyMatch(p -> p instanceof FeatherParticle));
        Game.dev().m_21195_(GodEffects.LIGHTNESS.get());
    }

    @Test
    void theEyeOnTheAllSeeingEyeLooksAtTheNearestMonster() {
        // A zombie 5 blocks along x becomes GraceClient's threat. Once it is removed, the threat
        // must fall back to null.
        Entity zombie = near(EntityType.f_20501_.m_20615_(level()), 5, 0);
        Game.ticks(1);
        assertSame(zombie, Client.field(GraceClient.class, "threat"));
        var eye = Game.GAME.decorations.get(GodMod.ALL_SEEING_EYE.get()).get(0);
        GuiGraphics g = new GuiGraphics(Game.client(), Game.client().m_91269_().m_110104_());
        // The item's decoration is drawn at (10, 10) and must return false.
        assertFalse(eye.render(g, Game.client().f_91062_, new ItemStack(GodMod.ALL_SEEING_EYE.get()), 10, 10));
        zombie.m_146870_();
        Game.ticks(1);
        assertNull(Client.field(GraceClient.class, "threat"));
    }
}
