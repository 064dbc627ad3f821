/*
 * Drives each god event through the Dev console command inside the running game, then checks the
 * world, effects, chat and client scene state it leaves behind. Every test first calls fresh with
 * its own spot number, which moves the shared player onto separate ground and stops the random
 * scheduler, so events cannot leak between tests. run types the command, checks the confirmation
 * and advances ticks, and the helpers near, mark, has and client read the results. The last four
 * tests cover the scheduler itself: tier windows, skipping recent events, the silence bell's
 * delay, and random picking.
 */
package com.dormevio.god.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBellBlock;
import com.dormevio.god.block.HolyBlocks;
import com.dormevio.god.entity.DivineMark;
import com.dormevio.god.entity.Doppelganger;
import com.dormevio.god.karma.Commandment;
import com.dormevio.god.karma.Karma;

import java.util.List;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;

import org.junit.jupiter.api.Test;

/** Each event of each tier through "/karma Dev event <id>", and the picking and scheduling around them. */
class EventsTest {

    /**
     * The shared player, set by fresh and read by every helper below, so a test must call fresh
     * before using any of them.
     */
    private static ServerPlayer p;

    /** Dev on fresh flat ground of his own (one spot per test), whole, bare, by day, with no random event due. */
    private static ServerPlayer fresh(int spot) {
        p = Game.dev();
        // Spot n puts Dev at x n*1000+0.5, z 0.5, for example spot 4 at x 4000.5, so each test's
        // blocks and entities stay about a thousand blocks apart.
        p.m_6021_(spot * 1000 + 0.5, 64, 0.5);
        p.m_21219_();
        p.m_20095_();
        p.m_21153_(p.m_21233_());
        // Slots 0 to 35 are each overwritten, so later checks on slot 0 or on dropped items start
        // from a bare inventory.
        for (int i = 0; i < 36; i++) p.m_150109_().m_6836_(i, ItemStack.f_41583_);
        // The next random event is pushed to the largest long tick so the scheduler cannot fire
        // one mid-test, and the recent list is cleared so earlier runs cannot bar an event from
        // being picked.
        Karma.setNextEvent(p, Long.MAX_VALUE);
        Karma.recentEvents(p).clear();
        p.m_284548_().m_8615_(1000);
        // One tick lets the move, heal and time change take hold before the test acts.
        Game.ticks(1);
        return p;
    }

    /** Dev's console runs the event; then the ticks it needs pass. */
    private static void run(String id, int ticks) {
        Game.type("/karma Dev event " + id);
        // The confirmation reads "Event: <id> (<tier>)"; the two newest chat lines are searched
        // because the event may already have spoken a line of its own, and on failure the newest
        // line is shown.
        assertTrue(Game.chat().stream().limit(2).anyMatch(l -> l.startsWith("Event: " + id + " (")), Game.chat().get(0));
        Game.ticks(ticks);
    }

    private static boolean said(String line) {
        return Game.chat().contains(line);
    }

    /**
     * Returns the entities of the given class inside Dev's box grown by r on each side that also
     * pass the test.
     */
    private static <T extends Entity> List<T> near(Class<T> type, double r, Predicate<T> test) {
        return p.m_284548_().m_6443_(type, p.m_20191_().m_82400_(r), test);
    }

    /**
     * True when at least one divine mark of the given kind lies within r; kinds are plain numbers,
     * matched as the events set them.
     */
    private static boolean mark(int kind, double r) {
        return !near(DivineMark.class, r, m -> m.kind() == kind).isEmpty();
    }

    /**
     * The effect must be present at exactly this amplifier, which counts from 0, so has(x, 1)
     * means level II and a stronger instance fails too.
     */
    private static boolean has(MobEffect effect, int amplifier) {
        return p.m_21023_(effect) && p.m_21124_(effect).m_19564_() == amplifier;
    }

    /** A client scene class's static state: what the Scene packet's handler started. */
    private static Object client(String type, String field) {
        // Reads a private static field by reflection, which works only because the client classes
        // run in the same JVM as the server here; any lookup failure is rethrown unchecked so the
        // test fails at once.
        try {
            var f = Class.forName("com.dormevio.god.client." + type).getDeclaredField(field);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void blessingsGiveAndHeal() {
        fresh(1);
        // After 41 ticks the gift must have arrived: a kind 1 mark and exactly one item entity
        // within 2 blocks.
        run("gift_from_heaven", 41);
        assertTrue(mark(1, 2) && said("Look up."));
        assertEquals(1, near(ItemEntity.class, 2, e -> true).size());
        run("blessing", 80);
        assertTrue(has(MobEffects.f_19605_, 1) && has(MobEffects.f_19600_, 0) && has(MobEffects.f_19606_, 0));
        assertEquals("I am pleased with you.", Game.chat().get(0));
        run("guardian_angel", 0);
        assertTrue(has(GodEffects.GUARDIAN_ANGEL.get(), 0));
        // Breaking a commandment first gives forgiveness something to clear.
        Karma.breakCommandment(p, Commandment.values()[0]);
        run("forgiveness", 0);
        assertFalse(Karma.brokenAny(p));
        // With no ticks passed, the forgiveness line is the second newest, so index 1 is checked.
        assertTrue(Game.chat().get(1).startsWith("I forgive you: "), Game.chat().get(1));
        run("blooming_trail", 0);
        assertTrue(has(GodEffects.BLOOMING_TRAIL.get(), 0));
        run("holy_ground", 0);
        assertTrue(has(GodEffects.HOLINESS.get(), 0));
        run("sign", 1);
        // The sign lands between 39 and 72 blocks away, so it is searched within 72 and its
        // distance measured on x and z only.
        DivineMark sign = near(DivineMark.class, 72, m -> m.kind() == 2).get(0);
        double dist = Math.hypot(sign.m_20185_() - p.m_20185_(), sign.m_20189_() - p.m_20189_());
        assertTrue(dist >= 39 && dist <= 72, "sign at " + dist);
        // The chest is found from the sign mark's block position shifted by 2, and it must carry
        // Dev's UUID under "god:owner" in its persistent data.
        BlockPos chest = BlockPos.m_274446_(sign.m_20182_()).m_6625_(2);
        ChestBlockEntity c = (ChestBlockEntity) p.m_284548_().m_7702_(chest);
        assertEquals(p.m_20148_(), c.getPersistentData().m_128342_("god:owner"));
        p.m_5893_(c); // opened: filled from chests/divine_sign
        // Counts the non-empty slots; one is enough to show the loot went in.
        long filled = java.util.stream.IntStream.range(0, c.m_6643_()).filter(i -> !c.m_8020_(i).m_41619_()).count();
        assertTrue(filled > 0, "filled " + filled);
        // Health is dropped to 3 so that heaven_song's full heal is visible.
        p.m_21153_(3);
        run("heaven_song", 0);
        assertEquals(p.m_21233_(), p.m_21223_());
    }

    @Test
    void mercyHelps() {
        fresh(2);
        // After 100 ticks exactly 20 orbs must be within 16 blocks.
        run("xp_rain", 100);
        assertEquals(20, near(ExperienceOrb.class, 16, e -> true).size());
        run("gift", 40);
        // fresh emptied slot 0, so any item there came from the gift.
        assertFalse(p.m_150109_().m_8020_(0).m_41619_());
        assertEquals("Good.", Game.chat().get(0));
        run("lightness", 0);
        assertTrue(has(GodEffects.LIGHTNESS.get(), 0));
        run("miner_luck", 0);
        assertTrue(has(MobEffects.f_19598_, 1));
        run("light_in_dark", 0);
        assertTrue(has(MobEffects.f_19611_, 0) && has(GodEffects.GUIDING_LIGHT.get(), 0));
        // Nine stacks fill slots 0 to 8 so the eye has something to take; the slot it chose is
        // read from the client's theftSlot, the eye must sit there, and exactly one of those
        // stacks must lie dropped within 4 blocks.
        for (int i = 0; i < 9; i++) p.m_150109_().m_6836_(i, new ItemStack(Items.f_42416_));
        run("all_seeing_eye", 70);
        int slot = (int) client("GodClient", "theftSlot");
        assertTrue(p.m_150109_().m_8020_(slot).m_150930_(GodMod.ALL_SEEING_EYE.get()));
        assertEquals(1, near(ItemEntity.class, 4, e -> e.m_32055_().m_150930_(Items.f_42416_)).size());
        // At 30000 the world is in its second day (24000 to 48000), so dawn moves on to the next
        // morning, 2 * 24000 + 1000 = 49000, not back; the tolerance of 3 covers ticks run since.
        p.m_284548_().m_8615_(30_000);
        run("dawn", 60);
        assertTrue(Math.abs(p.m_284548_().m_46468_() - 49_000) < 3, "day time " + p.m_284548_().m_46468_());
        // God's command line and its feedback line, which names time 1000, must both be in chat.
        assertTrue(said("<God> /time set day") && said("[God: Set the time to 1000]"));
        run("halo", 1);
        assertTrue(has(GodEffects.HALO.get(), 0) && mark(3, 1));
    }

    @Test
    void watchingComesAsksAndLeavesNotes() {
        fresh(3);
        // Each watching scene is checked through the client's Watch state, which the Scene
        // packet's handler sets a tick after the event.
        run("silhouette", 1);
        assertNotNull(client("Watch", "shape"));
        // 160 more ticks let the silhouette's line arrive.
        Game.ticks(160);
        assertTrue(said("I am watching."));
        run("footsteps", 1);
        assertTrue((int) client("Watch", "stepsLeft") > 0);
        run("peek", 1);
        assertTrue((long) client("Watch", "peekStart") >= 0);
        run("whisper", 200);
        assertTrue(said("Forgive Me. That was not meant for you."));
        run("feathers", 1);
        assertTrue((int) client("Watch", "featherAge") >= 0);
        run("question", 0);
        // Dev answers the question in chat, and 30 ticks later God's reply is the newest line.
        Game.type("yes I do");
        Game.ticks(30);
        assertEquals("Good. Remember it.", Game.chat().get(0));
        run("rain", 60);
        assertTrue(p.m_284548_().m_46471_() && said("<God> /weather rain") && said("[God: Set the weather to rain]"));
        run("note", 0);
        // The note event acts when a chest is opened, so a chest is placed two blocks along x and
        // the Forge open event is posted directly for Dev; one of its 27 slots must then hold the
        // note.
        BlockPos at = p.m_20183_().m_7918_(2, 0, 0);
        p.m_284548_().m_46597_(at, Blocks.f_50087_.m_49966_());
        ChestBlockEntity chest = (ChestBlockEntity) p.m_284548_().m_7702_(at);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(p, ChestMenu.m_39237_(1, p.m_150109_(), chest)));
        assertTrue(IntStream.range(0, 27).anyMatch(i -> chest.m_8020_(i).m_150930_(Items.f_42615_)));
    }

    @Test
    void wrathCagesDarkensAndStrikes() {
        ServerLevel level = fresh(4).m_284548_();
        BlockPos feet = p.m_20183_();
        // The cage is checked over a 9 by 5 by 9 box, 4 either way on x and z and from feet level
        // up 4; the supplier rescans it on each call, so it can be read both while the cage stands
        // and after it ends.
        var cage = BlockPos.m_121940_(feet.m_7918_(-4, 0, -4), feet.m_7918_(4, 4, 4));
        java.util.function.BooleanSupplier thorns = () -> java.util.stream.StreamSupport.stream(cage.spliterator(), false)
                .anyMatch(q -> level.m_8055_(q).m_60713_(GodMod.THORNS.get()));
        run("thorn_cage", 10);
        assertTrue(thorns.getAsBoolean());
        // 400 more ticks let the cage run out: its line must be said and no thorn block left in
        // the box.
        Game.ticks(400);
        assertTrue(said("You cannot leave."));
        assertFalse(thorns.getAsBoolean());
        run("blood_rain", 1);
        // Dread scenes are told apart by the client's kind number: 5, 6, 7 and 8 here.
        assertEquals(5, client("Dread", "kind"));
        assertTrue(p.m_21023_(GodEffects.BLOODIED.get()));
        run("behind", 1);
        assertEquals(6, client("Dread", "kind"));
        assertTrue(said("Turn around."));
        // A block is placed 3 along x so dying_light has a light to put out; after 31 ticks that
        // spot must be empty.
        BlockPos torch = feet.m_7918_(3, 0, 0);
        level.m_46597_(torch, Blocks.f_50081_.m_49966_());
        run("dying_light", 31);
        assertEquals(7, client("Dread", "kind"));
        assertTrue(level.m_8055_(torch).m_60795_());
        Karma.breakCommandment(p, Commandment.values()[1]);
        Karma.breakCommandment(p, Commandment.values()[2]);
        // The expected amplifier is the broken count capped at 6, less one, taken from the live
        // count since earlier tests may leave commandments broken: 2 broken gives 1, 9 broken
        // gives 5.
        int amp = Math.min(6, Karma.brokenCount(p)) - 1;
        run("chains", 0);
        assertTrue(has(GodEffects.CHAINS.get(), amp));
        // Effects are cleared and health filled so judgement's damage shows as health below
        // maximum.
        p.m_21219_();
        p.m_21153_(p.m_21233_());
        run("judgement", 166);
        assertTrue(mark(4, 1) && mark(6, 4) && said("I AM NOT PLEASED."));
        assertTrue(p.m_21223_() < p.m_21233_());
        run("interference", 1);
        assertEquals(8, client("Dread", "kind"));
    }

    @Test
    void doomOpensTheGroundAndBurns() {
        ServerLevel level = fresh(5).m_284548_();
        BlockPos foot = p.m_20183_().m_7495_();
        level.m_46469_().m_46170_(GameRules.f_46132_).m_46246_(true, level.m_7654_());
        // After 71 ticks the ground under Dev and a spot 3 along and 1 lower must be empty, and
        // the collapse's block must lie three under the foot.
        run("collapse", 71);
        assertTrue(level.m_8055_(foot).m_60795_() && level.m_8055_(foot.m_7918_(3, -1, 0)).m_60795_());
        assertTrue(level.m_8055_(foot.m_6625_(3)).m_60713_(Blocks.f_49991_));
        // Each later group of doom events gets fresh ground, away from the pit left at spot 5.
        fresh(6);
        run("fallen_angels", 220);
        assertTrue(mark(12, 30) && said("My fallen fall again."));
        fresh(7);
        run("end_song", 1);
        assertEquals(10, client("Doom", "kind"));
        assertTrue(p.m_21023_(MobEffects.f_19613_) && p.m_21023_(MobEffects.f_19599_));
        run("fire_pillars", 140);
        assertTrue(said("DIE.") && p.m_21223_() < p.m_21233_());
        // Time 18000 is set so the blood moon runs at night; exactly two monsters must then be
        // within 30 blocks.
        p.m_284548_().m_8615_(18_000);
        run("blood_moon", 1);
        assertEquals(11, client("Doom", "kind"));
        assertEquals(2, near(Monster.class, 30, e -> true).size());
        run("name", 31);
        assertTrue(said("<God> /give @p new_god_name"));
        assertEquals(9, client("Doom", "kind"));
        fresh(8);
        run("doppelganger", 0);
        assertEquals(1, near(Doppelganger.class, 10, e -> true).size());
        assertTrue(said("Look. It wears your face."));
        run("glass", 111);
        assertEquals(12, client("Doom", "kind"));
        assertTrue(p.m_21023_(MobEffects.f_19604_) && p.m_21223_() < p.m_21233_());
        // Monsters left by these events are removed within 3000 blocks so they do not roam into
        // later tests on the shared world.
        near(Monster.class, 3000, e -> true).forEach(Entity::m_146870_);
    }

    @Test
    void dueEventsFireInTheTierWindowSkippingTheLastTwo() {
        fresh(9);
        // One karma value from each tier, low to high; setting karma reschedules the next event.
        for (int karma : new int[]{-80, -40, 0, 40, 80}) {
            Tier tier = Tier.of(karma);
            // Zeroing the next event first shows that the set command, not the old value, chose
            // the new tick.
            Karma.setNextEvent(p, 0);
            Game.type("/karma Dev set " + karma);
            long now = p.m_9236_().m_46467_(), next = Karma.nextEvent(p);
            // The window runs from minMinutes to the end of minute maxMinutes at 1200 ticks a
            // minute, with one tick of slack below; a tier with minMinutes 4, say, needs next to
            // be at least now + 4799.
            assertTrue(next >= now - 1 + tier.minMinutes * 1200L && next < now + (tier.maxMinutes + 1) * 1200L, tier + " " + (next - now));
        }
        List<String> recent = Karma.recentEvents(p);
        for (int i = 0; i < 4; i++) {
            recent.clear();
            // Both preset ids are very positive; with karma last set to 80, the due event must
            // come from that tier yet be neither of them.
            recent.addAll(List.of("guardian_angel", "heaven_song"));
            Karma.setNextEvent(p, p.m_9236_().m_46467_());
            Game.ticks(1);
            String fired = recent.get(0);
            assertEquals(Tier.VERY_POSITIVE, Events.byId(fired).orElseThrow().tier());
            // The recent list keeps two ids, newest first: the fired id goes in front and
            // heaven_song drops off.
            assertEquals(List.of(fired, "guardian_angel"), recent);
            // After firing, the next event is rescheduled at least 4 minutes (4800 ticks) ahead.
            assertTrue(Karma.nextEvent(p) >= p.m_9236_().m_46467_() - 1 + 4 * 1200L);
        }
        // Stops the scheduler again for the tests that follow.
        Karma.setNextEvent(p, Long.MAX_VALUE);
    }

    @Test
    void aSilenceBellNearWarnsAndHoldsTheEventThreeSeconds() {
        fresh(11);
        BlockPos bell = p.m_20183_().m_7918_(3, 0, 0);
        // A silence bell is set 3 blocks along x, within reach of Dev.
        p.m_284548_().m_46597_(bell, HolyBlocks.BELLS.get(HolyBellBlock.Kind.SILENCE).get().m_49966_());
        // At 58 ticks the warning is said but the effect not yet given; two more ticks make 60,
        // three seconds at 20 ticks a second, and the held event then lands.
        run("guardian_angel", 58);
        assertTrue(said("The bell of silence stirs. He is coming."));
        assertFalse(p.m_21023_(GodEffects.GUARDIAN_ANGEL.get()));
        Game.ticks(2);
        assertTrue(p.m_21023_(GodEffects.GUARDIAN_ANGEL.get()));
        p.m_284548_().m_46597_(bell, Blocks.f_50016_.m_49966_());
    }

    @Test
    void randomPicksOnlyWhatCanRunAndUnknownIdsAreRefused() {
        fresh(10);
        // 40 lies in the POSITIVE tier.
        Game.type("/karma Dev set 40");
        // Above ground, by day, haloed, empty-handed: of the rest, xp_rain and gift were the last two.
        p.m_7292_(new net.minecraft.world.effect.MobEffectInstance(GodEffects.HALO.get(), 20 * 600));
        for (int i = 0; i < 5; i++) {
            // The recent list is reset each round so every pick sees the same two last events.
            Karma.recentEvents(p).clear();
            Karma.recentEvents(p).addAll(List.of("xp_rain", "gift"));
            Game.type("/karma Dev event random");
            assertTrue(List.of("Event: lightness (POSITIVE)", "Event: miner_luck (POSITIVE)").contains(Game.chat().get(0)),
                    Game.chat().get(0));
        }
        Game.type("/karma Dev event nothing");
        // An unknown id gets the refusal line instead of the confirmation.
        assertEquals("No such event (or none fits): nothing", Game.chat().get(0));
    }
}
