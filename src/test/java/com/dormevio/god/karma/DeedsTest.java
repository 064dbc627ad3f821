/*
 * Checks karma totals and broken-commandment bits for the player Dev after deeds done in a live
 * game session. Each test starts from alone(), which gives Dev a fresh day, no broken commandments
 * and zero karma at a separate x column. The test then spawns entities or blocks beside Dev and
 * either deals damage directly or posts Forge events on MinecraftForge.EVENT_BUS. Each expected
 * karma value is written as a sum of single deed values, so every term can be traced back to the
 * step that caused it.
 */
package com.dormevio.god.karma;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.block.HolyBlocks;
import com.mojang.authlib.GameProfile;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.entity.living.AnimalTameEvent;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.event.level.BlockEvent;

import org.junit.jupiter.api.Test;

class DeedsTest {

    /** Dev alone at x on a new day, forgiven, at 0 karma. */
    private static ServerPlayer alone(double x) {
        ServerPlayer dev = Game.dev();
        ServerLevel level = dev.m_284548_();
        // Adding 24000 ticks to the level time moves to the next day, so per-day state starts
        // fresh for each test: the repeat-kill multiplier, once-a-day sins and the daily good-deed
        // cap.
        level.m_8615_(level.m_46468_() + 24000);
        // Each test passes its own x (800, 900, 1000, 1100, 1200), so the entities and blocks it
        // creates sit apart from those of the other tests.
        dev.m_6021_(x + 0.5, 64, 0.5);
        // Forgive clears commandments broken by earlier tests, and set 0 gives the baseline from
        // which each asserted sum starts.
        Game.type("/karma Dev forgive");
        Game.type("/karma Dev set 0");
        return dev;
    }

    private static <T extends Entity> T spawn(EntityType<T> type, double x, double z) {
        // Creates the entity in Dev's level, positions it at (x, 64, z) and adds it to the world,
        // then returns it so the caller can tame, age or kill it.
        T e = type.m_20615_(Game.dev().m_284548_());
        e.m_6034_(x, 64, z);
        Game.dev().m_284548_().m_7967_(e);
        return e;
    }

    private static void kill(LivingEntity victim) {
        // 1000 damage is far more than the health of any mob or player used here, so one call
        // kills. The source is built from Dev, which is how the karma handlers charge him for the
        // kill.
        victim.m_6469_(Game.dev().m_269291_().m_269075_(Game.dev()), 1000f);
    }

    private static boolean broken(Commandment c) {
        // Broken commandments are kept as a bitmask in Dev's karma data, so a commandment counts
        // as broken when its bit is set.
        return (Karma.data(Game.dev()).broken & c.bit()) != 0;
    }

    @Test
    void killValuesComeFromDataAndGrowWithRepeatsAndWitnesses() {
        ServerPlayer dev = alone(800);
        kill(spawn(EntityType.f_20557_, 803.5, 0.5));
        assertEquals(-2f, Karma.get(dev), 1e-4, "a cow's value from kill_karma");
        // At -2 karma a single cow kill stays above the threshold at which NO_KILL is marked
        // broken.
        assertFalse(broken(Commandment.NO_KILL), "above the break threshold");

        // This is the second kill of the day, so its value is scaled by 1.2: the villager's -15
        // becomes -18, and the total is -20.
        kill(spawn(EntityType.f_20492_, 803.5, 3.5));
        assertEquals(-2f - 15f * 1.2f, Karma.get(dev), 1e-4, "a villager's -15, the second kill today");
        assertTrue(broken(Commandment.NO_KILL));

        // A villager left alive near the next kill acts as a witness. That kill is the third of
        // the day, so it is scaled by 1.2 × 1.2 = 1.44 and then by 1.5 for being seen: -15 × 2.16
        // = -32.4, for a total of -52.4.
        Villager witness = spawn(EntityType.f_20492_, 808.5, 0.5);
        kill(spawn(EntityType.f_20492_, 803.5, -3.5));
        assertEquals(-20f - 15f * 1.44f * 1.5f, Karma.get(dev), 1e-3, "seen by a villager");
        witness.m_146870_();
    }

    private static ServerPlayer player(String name, double x) {
        // Builds a second server player with a random UUID and adds it to Dev's level at (x, 64,
        // -3.5), so it can own a pet or a chest and can be killed.
        ServerPlayer other = new ServerPlayer(Game.GAME.server, Game.dev().m_284548_(), new GameProfile(UUID.randomUUID(), name));
        other.m_6034_(x, 64, -3.5);
        Game.dev().m_284548_().m_7967_(other);
        return other;
    }

    @Test
    void monstersBabiesPetsAndPlayers() {
        ServerPlayer dev = alone(900);
        // Unlike the cow, this kill raises karma, to +1.
        kill(spawn(EntityType.f_20501_, 903.5, 0.5));
        assertEquals(1f, Karma.get(dev), 1e-4);

        Cow calf = spawn(EntityType.f_20557_, 903.5, 3.5);
        // The calf costs the cow's -2 plus -5 for being young: 1 - 2 - 5 = -6.
        calf.m_6863_(true);
        kill(calf);
        assertEquals(1f - 2f - 5f, Karma.get(dev), 1e-4);

        ServerPlayer abel = player("Abel", 903.5);
        Wolf his = spawn(EntityType.f_20499_, 901.5, 2.5), mine = spawn(EntityType.f_20499_, 901.5, -2.5);
        // One wolf goes to Abel and one to Dev. Killing another player's pet costs 20 (-6 - 20 =
        // -26), and killing one's own costs 30 (-26 - 30 = -56).
        his.m_21828_(abel);
        mine.m_21828_(dev);
        kill(his);
        assertEquals(-6f - 20f, Karma.get(dev), 1e-4);
        kill(mine);
        assertEquals(-26f - 30f, Karma.get(dev), 1e-4);

        // Killing a player costs Dev 25, giving -81, and the victim also loses 5 of his own karma
        // for dying.
        kill(abel);
        assertEquals(-56f - 25f, Karma.get(dev), 1e-4);
        assertEquals(-5f, Karma.get(abel), "his own death");
        abel.m_146870_();
    }

    private static void click(ServerPlayer p, BlockPos at) {
        // Posts only the right-click event on the top face at the block's centre, so only the
        // event handlers see the click and no block is actually used.
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(p, InteractionHand.MAIN_HAND, at,
                new BlockHitResult(Vec3.m_82512_(at), Direction.UP, at, false)));
    }

    private static void open(ServerPlayer p, BlockPos at) {
        click(p, at);
        // After the click, the chest's menu is built for the player and stored in f_36096_, and
        // then Open is posted. close() posts Close with that same menu before restoring f_36095_,
        // so the handlers see one container from opening to closing.
        p.f_36096_ = ((ChestBlockEntity) p.m_9236_().m_7702_(at)).m_7208_(1, p.m_150109_(), p);
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Open(p, p.f_36096_));
    }

    private static void close(ServerPlayer p) {
        MinecraftForge.EVENT_BUS.post(new PlayerContainerEvent.Close(p, p.f_36096_));
        p.f_36096_ = p.f_36095_;
    }

    @Test
    void takingFromAnothersChestIsTheftLookingIsNot() {
        ServerPlayer dev = alone(1200);
        ServerLevel level = dev.m_284548_();
        ServerPlayer abel = player("Abel", 1210.5);
        BlockPos at = new BlockPos(1202, 64, 0);
        level.m_46597_(at, Blocks.f_50087_.m_49966_());
        // The place event names Abel as the placing entity, which is how the chest becomes his for
        // the ownership checks below.
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(BlockSnapshot.create(Level.f_46428_, level, at),
                Blocks.f_50069_.m_49966_(), abel));
        ChestBlockEntity chest = (ChestBlockEntity) level.m_7702_(at);
        chest.m_6836_(0, new ItemStack(Items.f_42406_, 3));

        // Opening and closing without any change to the slot costs nothing. Abel then takes one
        // item from his own chest, which also costs nothing. Dev taking the last of the three
        // items is theft: -10, and NO_STEAL is broken.
        open(dev, at);
        close(dev);
        assertEquals(0f, Karma.get(dev), "only looked");
        open(abel, at);
        chest.m_6836_(0, new ItemStack(Items.f_42406_, 2));
        close(abel);
        assertEquals(0f, Karma.get(abel), "his own chest");
        open(dev, at);
        chest.m_6836_(0, new ItemStack(Items.f_42406_, 1));
        close(dev);
        assertEquals(-10f, Karma.get(dev));
        assertTrue(broken(Commandment.NO_STEAL));
        abel.m_146870_();

        BlockPos village = at.m_7918_(0, 0, 4);
        // The second chest gets no place event, so nobody placed it. It stands two blocks from an
        // altar, and emptying it costs another 5: -10 - 5 = -15.
        level.m_46597_(village.m_7918_(2, 0, 0), HolyBlocks.SACRIFICE_ALTAR.get().m_49966_());
        level.m_46597_(village, Blocks.f_50087_.m_49966_());
        ((ChestBlockEntity) level.m_7702_(village)).m_6836_(0, new ItemStack(Items.f_42406_, 1));
        open(dev, village);
        ((ChestBlockEntity) level.m_7702_(village)).m_6836_(0, ItemStack.f_41583_);
        close(dev);
        assertEquals(-15f, Karma.get(dev), "a village chest");
    }

    @Test
    void sinsBreakTheirCommandments() {
        ServerPlayer dev = alone(1000);
        ServerLevel level = dev.m_284548_();
        // A block placed at the configured sky height counts as building in the sky. The event is
        // posted twice to show that only the first placement of the day is charged.
        BlockPos high = new BlockPos(1000, Config.SKY_HEIGHT.get(), 0);
        level.m_46597_(high, Blocks.f_50069_.m_49966_());
        for (int i = 0; i < 2; i++) {
            MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(BlockSnapshot.create(Level.f_46428_, level, high),
                    Blocks.f_50069_.m_49966_(), dev));
        }
        assertEquals(-10f, Karma.get(dev), "building in the sky counts once a day");
        assertTrue(broken(Commandment.NO_SKY));

        Game.type("oh my god");
        // The reply to the chat line comes one tick later, so one tick passes before the latest
        // chat entry is read.
        Game.ticks(1);
        assertEquals("Watch your tongue.", Game.chat().get(0));
        assertTrue(broken(Commandment.WATCH_TONGUE));

        MinecraftForge.EVENT_BUS.post(new BlockEvent.FarmlandTrampleEvent(level, dev.m_20183_(), Blocks.f_50069_.m_49966_(), 2f, dev));
        assertTrue(broken(Commandment.NO_DESTROY));

        MinecraftForge.EVENT_BUS.post(new LivingEntityUseItemEvent.Finish(dev, new ItemStack(Items.f_42583_), 0, ItemStack.f_41583_));
        assertTrue(broken(Commandment.NO_ROTTEN));

        // Clicking the ground beside a cow while holding this item is the arson term (-3) in the
        // final sum.
        spawn(EntityType.f_20557_, 1003.5, 0.5);
        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42409_));
        click(dev, new BlockPos(1002, 63, 0));

        // TNT primed by Dev is the -3 TNT term. Moving Dev to the other dimension breaks NO_NETHER
        // (-5), and he is then sent back so the later steps happen in the first level.
        level.m_7967_(new PrimedTnt(level, 1005.5, 64, 0.5, dev));
        dev.m_8999_(Game.GAME.server.m_129880_(Level.f_46429_), 0.5, 64, 0.5, 0, 0);
        assertTrue(broken(Commandment.NO_NETHER));
        dev.m_8999_(level, 1000.5, 64, 0.5, 0, 0);

        // This statistic is set to 24000 for 100 ticks, which lets the sleep check run and cost 5.
        // It is then reset to 0 so the same check does not hit again later.
        dev.m_8951_().m_6085_(dev, Stats.f_12988_.m_12902_(Stats.f_12992_), 24000);
        Game.ticks(100);
        dev.m_8951_().m_6085_(dev, Stats.f_12988_.m_12902_(Stats.f_12992_), 0);
        assertTrue(broken(Commandment.SLEEP));
        // -10 - 2 - 5 - 1 - 3 - 5 - 3 - 5 = -34.
        assertEquals(-10f - 2f - 5f - 1f - 3f - 5f - 3f - 5f, Karma.get(dev), 1e-4, "sky, tongue, trampling, rotten food, arson, nether, TNT, sleeplessness");
        // Forgive clears all the bits this test broke.
        Game.type("/karma Dev forgive");
    }

    @Test
    void goodDeedsAreCappedDailyButHeroIsNot() {
        ServerPlayer dev = alone(1100);
        Cow a = spawn(EntityType.f_20557_, 1103.5, 0.5), b = spawn(EntityType.f_20557_, 1103.5, 2.5);
        Villager trader = spawn(EntityType.f_20492_, 1103.5, -2.5);
        // Breeding +1, taming +2, trading +0.5, bonemeal +0.2 and planting a sapling +0.2 give
        // 3.9, still under the cap.
        MinecraftForge.EVENT_BUS.post(new BabyEntitySpawnEvent(a, b, dev));
        MinecraftForge.EVENT_BUS.post(new AnimalTameEvent(a, dev));
        MinecraftForge.EVENT_BUS.post(new TradeWithVillagerEvent(dev,
                new MerchantOffer(new ItemStack(Items.f_42583_), new ItemStack(Items.f_42583_), 1, 1, 0f), trader));
        MinecraftForge.EVENT_BUS.post(new BonemealEvent(dev, dev.m_284548_(), a.m_20183_(), Blocks.f_50069_.m_49966_(), ItemStack.f_41583_));
        BlockPos sapling = a.m_20183_().m_7918_(3, 0, 0);
        dev.m_284548_().m_46597_(sapling, Blocks.f_50746_.m_49966_());
        MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(BlockSnapshot.create(Level.f_46428_, dev.m_284548_(), sapling),
                Blocks.f_50069_.m_49966_(), dev));
        assertEquals(1f + 2f + 0.5f + 0.2f + 0.2f, Karma.get(dev), 1e-4, "breeding, taming, trading, bonemeal, planting");

        // Ten more tames would add 20, but the total stops at the daily cap of 15.
        for (int i = 0; i < 10; i++) MinecraftForge.EVENT_BUS.post(new AnimalTameEvent(b, dev));
        assertEquals(15f, Karma.get(dev), 1e-4, "the daily cap");
        // Gaining this effect adds 20 even though the cap has already been reached: 15 + 20 = 35.
        dev.m_7292_(new MobEffectInstance(MobEffects.f_19595_, 100));
        assertEquals(35f, Karma.get(dev), 1e-4, "Hero of the Village");

        ZombieVillager patient = spawn(EntityType.f_20530_, 1106.5, 0.5);
        patient.m_7292_(new MobEffectInstance(MobEffects.f_19613_, 600));
        dev.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42436_));
        // Dev uses the held item on the zombie villager that carries the effect, which is how the
        // cure is tied to him.
        dev.m_36157_(patient, InteractionHand.MAIN_HAND);
        CompoundTag data = patient.m_20240_(new CompoundTag());
        data.m_128405_("ConversionTime", 1); // as /data merge entity would, instead of minutes of waiting
        patient.m_20258_(data);
        Game.ticks(1);
        assertTrue(patient.m_213877_(), "cured");
        // The cure adds 15 past the cap: 35 + 15 = 50.
        assertEquals(50f, Karma.get(dev), 1e-4, "the cure is credited to Dev");
        trader.m_146870_();
    }
}
