/*
 * Tests each holy bell by calling its block's use as if Dev right-clicked it, then reading chat
 * lines, world time, weather, dimensions and Dev's persistent data. Before each test every bell
 * cooldown key is removed and Dev is sent to HOME in the overworld. A bell stands two blocks east
 * of HOME; ring places it there and unbell clears it. The tests cover the dawn, confession,
 * ascension, funeral, cracked and silence bells.
 */
package com.dormevio.god.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.block.HolyBellBlock;
import com.dormevio.god.block.HolyBlocks;
import com.dormevio.god.client.ConfessionScene;
import com.dormevio.god.karma.Karma;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Spider;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BellsTest {

    private static final BlockPos HOME = new BlockPos(40, 64, 40);
    /**
     * The bell spot is two blocks east of HOME.
     */
    private static final BlockPos BELL = HOME.m_7918_(2, 0, 0);

    @BeforeEach
    void home() {
        ServerPlayer dev = Game.dev();
        for (HolyBellBlock.Kind k : HolyBellBlock.Kind.values())
            dev.getPersistentData().m_128473_("god_bell_" + k.name().toLowerCase());
        // Teleports Dev to the block centre of HOME in the overworld, facing yaw 0 and pitch 0.
        dev.m_8999_(dev.f_8924_.m_129783_(), HOME.m_123341_() + 0.5, HOME.m_123342_(), HOME.m_123343_() + 0.5, 0, 0);
        Game.ticks(1);
    }

    /** Dev right-clicks a bell of this kind beside him, as the game calls the block's use. */
    private static void ring(HolyBellBlock.Kind kind) {
        ServerLevel level = Game.dev().m_284548_();
        HolyBellBlock bell = HolyBlocks.BELLS.get(kind).get();
        // Flag 3 sends a block update and syncs the change to clients.
        level.m_7731_(BELL, bell.m_49966_(), 3);
        // The click lands on the bell's west face, the side facing Dev.
        bell.m_6227_(level.m_8055_(BELL), level, BELL, Game.dev(), InteractionHand.MAIN_HAND,
                new BlockHitResult(Vec3.m_82512_(BELL), Direction.WEST, BELL, false));
        Game.ticks(1);
    }

    private static void ringSays(HolyBellBlock.Kind kind, String line) {
        ring(kind);
        assertEquals(line, Game.chat().get(0));
    }

    private static void unbell() {
        Game.dev().m_284548_().m_7731_(BELL, Blocks.f_50016_.m_49966_(), 3);
    }

    @Test
    void dawnEndsTheNightAndClearsTheSky() {
        ServerLevel level = Game.dev().m_284548_();
        // Day 3 plus 18000 ticks: 72000 + 18000 = 90000, the middle of the night.
        level.m_8615_(3 * 24000L + 18000L);
        // Rain for 6000 ticks with thunder, so the dawn bell has weather to clear.
        level.m_8606_(0, 6000, true, true);
        ring(HolyBellBlock.Kind.DAWN);
        assertEquals("The bell calls the dawn.", Game.chat().get(0));
        // Dawn sets 96000, the next sunrise; the tick after ringing makes it 96001.
        assertEquals(4 * 24000L + 1, level.m_46468_());  // sunrise, one tick ago
        assertFalse(level.m_46471_());
        // A second ring falls within the cooldown.
        ringSays(HolyBellBlock.Kind.DAWN, "The bell is silent. It will ring again in time.");
        unbell();
    }

    @Test
    void confessionTakesDevToTheConfessionalAndForgivesOnReturn() throws Exception {
        ServerPlayer dev = Game.dev();
        Game.type("/karma Dev forgive");
        Game.type("/karma Dev break sleep");
        ring(HolyBellBlock.Kind.CONFESSION);
        unbell();
        assertEquals("Come. Confess.", Game.chat().get(0));
        // The confession room is now held for Dev.
        assertTrue(Bells.roomTaken(dev, true));
        ringSays(HolyBellBlock.Kind.CONFESSION, "The bell is silent. It will ring again in time.");
        // With Dev's own cooldown cleared, the next ring is refused because the room is still
        // held.
        dev.getPersistentData().m_128473_("god_bell_confession");
        ringSays(HolyBellBlock.Kind.CONFESSION, "Another soul is already called. Wait.");
        unbell();

        Game.ticks(40);
        // Forty ticks after ringing, Dev stands in Help's dimension on the liminal white block.
        assertEquals(Help.DIM, dev.m_9236_().m_46472_());
        assertTrue(dev.m_284548_().m_8055_(dev.m_20183_().m_7495_()).m_60713_(HolyBlocks.LIMINAL_WHITE.get()));
        // The client scene's static start time is read by reflection; -1 would mean it never
        // started.
        var since = ConfessionScene.class.getDeclaredField("since");
        since.setAccessible(true);
        assertTrue((long) since.get(null) >= 0, "confession scene started on the client");

        Game.ticks(500);  // Help leaves a player in the bell's room where he is
        assertEquals(Help.DIM, dev.m_9236_().m_46472_());
        // After the stay Dev returns exactly to HOME, forgiven for the broken sleep commandment,
        // and the room is freed.
        Game.ticks(40);
        assertEquals(Level.f_46428_, dev.m_9236_().m_46472_());
        assertEquals(HOME, dev.m_20183_());
        assertEquals("You are forgiven: Thou shalt rest", Game.chat().get(0));
        assertFalse(Karma.brokenAny(dev));
        assertFalse(Bells.roomTaken(dev, true));
    }

    @Test
    void ascensionRedeemsInTheWhiteRoomAndTheDoorwayLeadsHome() {
        ServerPlayer dev = Game.dev();
        Game.type("/karma Dev forgive");
        Game.type("/karma Dev break no_sky");
        ring(HolyBellBlock.Kind.ASCENSION);
        assertEquals("Rise.", Game.chat().get(0));
        // Ringing the ascension bell puts an effect on Dev.
        assertTrue(dev.m_21023_(MobEffects.f_19620_));
        dev.getPersistentData().m_128473_("god_bell_ascension");
        ringSays(HolyBellBlock.Kind.ASCENSION, "Another soul is already called. Wait.");
        unbell();

        Game.ticks(40);
        assertEquals(Help.DIM, dev.m_9236_().m_46472_());
        // Forty ticks later Dev is within 4 blocks of the white room.
        assertTrue(dev.m_20183_().m_123314_(Bells.WHITE_ROOM, 4));
        assertEquals("Redeemed: Thou shalt not build into My heaven", Game.chat().get(0));
        assertFalse(Karma.brokenAny(dev));
        Game.ticks(100);
        assertEquals(Help.DIM, dev.m_9236_().m_46472_());

        // Out through the doorway in the north wall.
        BlockPos door = Bells.WHITE_ROOM.m_7918_(0, 0, -5);
        assertTrue(dev.m_284548_().m_8055_(door).m_60713_(HolyBlocks.LIMINAL_DOOR.get()));
        // Places Dev at the centre of the block just north of the door, past it.
        dev.m_6021_(door.m_123341_() + 0.5, door.m_123342_(), door.m_123343_() - 0.5);
        Game.ticks(3);
        assertEquals(Level.f_46428_, dev.m_9236_().m_46472_());
        assertEquals(HOME, dev.m_20183_());
        // Leaving through the door frees the ascension room.
        assertFalse(Bells.roomTaken(dev, false));
    }

    @Test
    void funeralLaysTheUndeadToRestOnly() {
        ServerLevel level = Game.dev().m_284548_();
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        // The zombie stands 6 blocks east of HOME and the spider 6 west, both within reach of the
        // bell.
        zombie.m_6021_(HOME.m_123341_() + 6, HOME.m_123342_(), HOME.m_123343_());
        level.m_7967_(zombie);
        Spider spider = EntityType.f_20479_.m_20615_(level);
        spider.m_6021_(HOME.m_123341_() - 6, HOME.m_123342_(), HOME.m_123343_());
        level.m_7967_(spider);
        ring(HolyBellBlock.Kind.FUNERAL);
        unbell();
        assertEquals("Rest now, you who should be dead.", Game.chat().get(0));
        Game.ticks(25);
        // The zombie is removed within 25 ticks while the spider lives; only undead are laid to
        // rest.
        assertTrue(zombie.m_213877_());
        assertTrue(spider.m_6084_());
        spider.m_146870_();
    }

    @Test
    void crackedBellGivesOneRandomEffectThenIsSilentAWhile() {
        ServerPlayer dev = Game.dev();
        // Clears Dev's effects first so exactly one new effect can be counted.
        dev.m_21219_();
        ring(HolyBellBlock.Kind.CRACKED);
        // This bell's line goes to the client GUI's overlay message, not the chat.
        assertEquals("The cracked bell rings false.", Game.client().f_91065_.f_93067_.getString());
        assertEquals(1, dev.m_21220_().size());
        ringSays(HolyBellBlock.Kind.CRACKED, "The bell is silent. It will ring again in time.");
        unbell();
        dev.m_21219_();
    }

    @Test
    void silenceBellAnswersAlwaysAndDelaysAGodEventNearIt() {
        ring(HolyBellBlock.Kind.SILENCE);
        // Unlike the other bells, silence answers a second ring at once.
        ringSays(HolyBellBlock.Kind.SILENCE, "The bell makes no sound. Listen.");
        int[] ran = {0};
        // A test event whose condition is always true and whose action counts its runs.
        Events.GodEvent event = new Events.GodEvent("bell_test", Tier.NEUTRAL, 1, p -> true, p -> ran[0]++);
        Events.fire(Game.dev(), event);
        // Firing near the bell delays the event rather than running it.
        assertEquals("The bell of silence stirs. He is coming.", Game.chat().get(0));
        Game.ticks(58);
        assertEquals(0, ran[0]);
        Game.ticks(2);
        // The delayed run happens between tick 58 and tick 60 after firing.
        assertEquals(1, ran[0]);

        unbell();
        // With the bell gone, the same event runs at once.
        Events.fire(Game.dev(), event);
        assertEquals(2, ran[0]);
    }
}
