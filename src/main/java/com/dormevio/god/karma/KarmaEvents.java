package com.dormevio.god.karma;

import com.mojang.brigadier.arguments.StringArgumentType;
import com.dormevio.god.GodMod;
import com.dormevio.god.events.Events;
import com.dormevio.god.events.Gathering;
import com.dormevio.god.events.Help;
import com.dormevio.god.events.NightVisit;
import com.dormevio.god.events.SkyWatch;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.PoiTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.item.PrimedTnt;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.ZombieVillager;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.util.BlockSnapshot;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.AnimalTameEvent;
import net.minecraftforge.event.entity.living.BabyEntitySpawnEvent;
import net.minecraftforge.event.entity.living.LivingConversionEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.event.entity.player.BonemealEvent;
import net.minecraftforge.event.entity.player.PlayerContainerEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.TradeWithVillagerEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * All the wiring: every game event that is a sin or a good deed, block ownership, container theft,
 * the returning commandments book, and the /karma commands. The rest of the mod only reads Karma and
 * reacts to it; this is the one file that says why values go up or down.
 */
@Mod.EventBusSubscriber(modid = "god")
public final class KarmaEvents {

    /** Loot table of the church chests: taking from them is a gift, not theft. */
    private static final ResourceLocation CHURCH = GodMod.id("chests/church");

    /** Foods that count as rotten when eaten. */
    private static final TagKey<Item> ROTTEN_FOOD = TagKey.m_203882_(Registries.f_256913_, GodMod.id("rotten_food"));

    /** Structures whose containers are holy ground: looting them is desecration. */
    private static final TagKey<Structure> TEMPLES = TagKey.m_203882_(Registries.f_256944_, GodMod.id("temples"));

    /** UUID of the player who placed a block entity. */
    private static final String OWNER = "god:owner";
    /** "Already desecrated", kept on the block so a second looting of the same one is not a second sin. */
    private static final String DESECRATED = "god:desecrated";
    /** Who started curing a zombie villager, so the cure is credited to the right player. */
    private static final String CURER = "god:curer";
    /** Marks a church chest: taking from it is a gift, not theft. */
    private static final String GIFT = "god:gift";

    @SubscribeEvent
    static void onDeath(LivingDeathEvent e) {
        var victim = e.getEntity();
        if (victim instanceof ServerPlayer dead) {
            // A spared death carries no penalty.
            if (!Karma.spared(dead)) Karma.apply(dead, Deed.DEATH);
            // The hunt ends on every player death, spared or not.
            Karma.endHunt(dead);
        }

        // A killed player has already taken his own death penalty above; from here on only the
        // killer is judged, and suicide is skipped.
        if (!(e.getSource().m_7639_() instanceof ServerPlayer p) || victim == p) return;

        // Checked before self-defence, so killing a monster is always the good deed, even when it
        // was attacking the player.
        if (victim instanceof Enemy) {
            // Killing monsters is good; killing one that was after a villager is defending it.
            Deed d = victim instanceof Mob m && m.m_5448_() instanceof AbstractVillager
                ? Deed.DEFEND_VILLAGER : Deed.KILL_MONSTER;
            Karma.apply(p, d);
            return;
        }

        if (!selfDefense(p, victim)) {
            if (victim instanceof ServerPlayer) {
                Karma.apply(p, Deed.KILL_PLAYER);
            } else if (victim instanceof OwnableEntity pet && pet.m_21805_() != null) {
                // Killing a pet; one's own pet has its own price.
                Karma.apply(p, p.m_20148_().equals(pet.m_21805_()) ? Deed.KILL_OWN_PET : Deed.KILL_PET);
            } else if (victim instanceof Mob) {
                // A creature with a configured value uses it; any other one the base price.
                Float value = Karma.killValue(victim.m_6095_());
                // A kill value of null means none is configured, and the base price of
                // KILL_CREATURE is used.
                Karma.apply(p, Deed.KILL_CREATURE,
                    value != null ? value : Deed.KILL_CREATURE.value(), 1f,
                    Component.m_237110_("deed.god.kill_creature", victim.m_7755_()));
            }
            // Comes on top of the kill deed above, for any victim that was not killed in
            // self-defence.
            if (victim.m_6162_()) {
                Karma.apply(p, Deed.KILL_CHILD);
            } else if (isParent(victim)) {
                Karma.apply(p, Deed.ORPHAN);
            }
        }
    }

    /** How long, in ticks, each player has been without the commandments book. */
    private static final Map<UUID, Integer> bookGone = new java.util.HashMap<>();

    /** Ticks without the book before a new copy is given. */
    private static final int BOOK_BACK = 600;

    @SubscribeEvent
    static void onToss(ItemTossEvent e) {
        if (!(e.getPlayer() instanceof ServerPlayer p)) return;
        if (e.getEntity().m_32055_().m_150930_(GodMod.COMMANDMENTS.get())) Karma.apply(p, Deed.TOSS_BOOK);
    }

    /**
     * Gives a new copy of the commandments once the player has been without it, in the inventory and on
     * the cursor, for BOOK_BACK ticks. Checked once a second; spectators are skipped.
     */
    private static void bookBack(ServerPlayer p) {
        // Only players who have already been given the book at login are watched.
        if (p.f_19797_ % 20 != 0 || !Karma.data(p).gotBook || p.m_5833_()) return;
        // Still held: the clock starts over.
        if (p.m_150109_().m_36063_(new ItemStack(GodMod.COMMANDMENTS.get()))
            || p.f_36096_.m_142621_().m_150930_(GodMod.COMMANDMENTS.get())) {
            bookGone.remove(p.m_20148_());
            return;
        }
        // Checks run every 20 ticks, so each one adds 20 and the count stays in ticks; with
        // BOOK_BACK at 600 the copy comes on the 30th check in a row without the book, about 30
        // seconds.
        int gone = bookGone.merge(p.m_20148_(), 20, Integer::sum);
        // If the copy cannot be added, the count is kept at or above BOOK_BACK, so it is tried
        // again on every later check until there is room.
        if (gone < BOOK_BACK || !p.m_150109_().m_36054_(new ItemStack(GodMod.COMMANDMENTS.get()))) return;
        // Cleared only after a copy was really given, so the next absence starts again from zero.
        bookGone.remove(p.m_20148_());
        // A new copy was given: the copies he dropped himself disappear.
        for (var item : p.m_284548_().m_143280_(EntityType.f_20461_,
                i -> i.m_32055_().m_150930_(GodMod.COMMANDMENTS.get()) && i.m_19749_() == p)) {
            item.m_146870_();
        }
        p.m_6330_(GodMod.HOLY_CHIME.get(), SoundSource.PLAYERS, 0.5f, 0.7f);
    }

    /** Protecting his life is no sin. */
    private static boolean selfDefense(ServerPlayer p, LivingEntity victim) {
        // Either the victim was targeting the player, or it was his last recorded attacker fewer
        // than 200 ticks ago, which is 10 seconds.
        return (victim instanceof Mob m && m.m_5448_() == p)
            || (p.m_21188_() == victim && p.f_19797_ - p.m_21213_() < 200);
    }

    /** An adult animal with a young one of its own kind within eight blocks. */
    private static boolean isParent(LivingEntity victim) {
        return victim instanceof Animal a && !a.m_6162_() && !a.m_9236_()
            .m_6443_(Animal.class, a.m_20191_().m_82400_(8),
                baby -> baby.m_6162_() && baby.m_6095_() == a.m_6095_())
            .isEmpty();
    }

    /**
     * A container opened where taking would be a sin, with what it held when the menu opened. On close the
     * contents are compared; only when something is missing does the deed count.
     */
    private record Theft(Deed deed, BlockEntity be, Map<Item, Integer> before) {}

    /** The container each player last right-clicked, until its menu opens. */
    private static final Map<UUID, BlockPos> clicked = new java.util.HashMap<>();
    private static final Map<UUID, Theft> sessions = new java.util.HashMap<>();

    @SubscribeEvent
    static void onRightClickBlock(PlayerInteractEvent.RightClickBlock e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        ItemStack stack = e.getItemStack();

        // Fire used in a village or near animals is arson.
        if (stack.m_150930_(Items.f_42409_) || stack.m_150930_(Items.f_42613_) || stack.m_150930_(Items.f_42448_)) {
            boolean village = p.m_284548_().m_8802_(e.getPos());
            boolean animal = !p.m_9236_().m_45976_(Animal.class,
                new AABB(e.getPos()).m_82400_(6)).isEmpty();
            if (village || animal) Karma.apply(p, Deed.ARSON);
        }

        var be = p.m_9236_().m_7702_(e.getPos());
        // Church chests are marked as gifts.
        if (be instanceof RandomizableContainerBlockEntity chest
            && CHURCH.toString().equals(chest.m_187482_().m_128461_("LootTable"))) {
            // Set on the click, before the menu opens, so theftKind already sees the mark. The
            // mark stays in the block's data from then on.
            be.getPersistentData().m_128379_(GIFT, true);
            be.m_6596_();
        }
        // Recorded for every container, not only those where taking is a sin; theftKind decides
        // that on open.
        if (be instanceof Container) clicked.put(p.m_20148_(), e.getPos());
    }

    @SubscribeEvent
    static void onContainerOpen(PlayerContainerEvent.Open e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        // Consumed on open, so a menu that opens without a right-click on a block container just
        // before it starts no session.
        BlockPos pos = clicked.remove(p.m_20148_());
        var be = pos == null ? null : p.m_9236_().m_7702_(pos);
        if (be == null) return;
        Deed deed = theftKind(p, be);
        // Each player has at most one session; a new opening replaces an earlier one that was
        // never closed.
        if (deed != null) sessions.put(p.m_20148_(), new Theft(deed, be, count(e.getContainer(), p)));
    }

    @SubscribeEvent
    static void onContainerClose(PlayerContainerEvent.Close e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        // Removed here so one opening gives at most one deed; a close with no recorded session
        // does nothing.
        Theft t = sessions.remove(p.m_20148_());
        if (t == null) return;

        // Nothing less than before: the chest was only looked into.
        Map<Item, Integer> after = count(e.getContainer(), p);
        // Only a smaller count of some item counts as taking. Items only added change nothing, but
        // swapping one item for another lowers the first and counts.
        boolean taken = t.before.entrySet().stream()
            .anyMatch(en -> after.getOrDefault(en.getKey(), 0) < en.getValue());
        if (!taken) return;

        if (t.deed == Deed.DESECRATION) {
            t.be.getPersistentData().m_128379_(DESECRATED, true);
            t.be.m_6596_();
        }
        Karma.apply(p, t.deed);
    }

    /**
     * Order matters: a gift mark wins over everything, then a recorded owner, then temple ground,
     * then the village. An owned container inside a temple or village is judged only by its owner.
     */
    private static Deed theftKind(ServerPlayer p, net.minecraft.world.level.block.entity.BlockEntity be) {
        CompoundTag tag = be.getPersistentData();
        // Taking from a church chest is receiving a gift, not stealing.
        if (tag.m_128471_(GIFT)) return null;
        // The owner taking from his own container is no sin, and the temple and village checks are
        // skipped for him.
        if (tag.m_128403_(OWNER))
            return tag.m_128342_(OWNER).equals(p.m_20148_()) ? null : Deed.THEFT_PLAYER;
        ServerLevel level = p.m_284548_();
        // Looting a temple is desecration, once per container.
        if (!tag.m_128471_(DESECRATED)
            && level.m_215010_().m_220491_(be.m_58899_(), TEMPLES).m_73603_()) {
            return Deed.DESECRATION;
        }
        return level.m_8802_(be.m_58899_()) ? Deed.THEFT_VILLAGE : null;
    }

    /** Counts the items in the menu, leaving out the player's own inventory slots. */
    private static Map<Item, Integer> count(AbstractContainerMenu menu, Player p) {
        Map<Item, Integer> items = new HashMap<>();
        for (var slot : menu.f_38839_) {
            // The player's own slots are left out, so items moved into his inventory show up as
            // missing from the container.
            if (slot.f_40218_ == p.m_150109_()) continue;
            items.merge(slot.m_7993_().m_41720_(), slot.m_7993_().m_41613_(), Integer::sum);
        }
        return items;
    }

    @SubscribeEvent
    static void onPlace(BlockEvent.EntityPlaceEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;

        // Planting saplings is a good deed.
        if (e.getPlacedBlock().m_204336_(BlockTags.f_13104_)) Karma.apply(p, Deed.PLANT);

        // Building at or above the configured height is a sin.
        if (e.getPos().m_123342_() >= Config.SKY_HEIGHT.get()) Karma.apply(p, Deed.SKY_BUILD);

        // Every block entity placed, multi-block placements included, gets the placer as its owner.
        List<BlockSnapshot> placed = e instanceof BlockEvent.EntityMultiPlaceEvent m
            ? m.getReplacedBlockSnapshots()
            : List.of(e.getBlockSnapshot());
        // A multi-block placement gives every part that has a block entity the same owner; parts
        // without one are skipped.
        for (BlockSnapshot s : placed) {
            var be = e.getLevel().m_7702_(s.getPos());
            if (be == null) continue;
            be.getPersistentData().m_128362_(OWNER, p.m_20148_());
            be.m_6596_();
        }
    }

    @SubscribeEvent
    static void onBreak(BlockEvent.BreakEvent e) {
        // Block breaking is judged only inside a village.
        if (!(e.getPlayer() instanceof ServerPlayer p) || !p.m_284548_().m_8802_(e.getPos()))
            return;

        var be = e.getLevel().m_7702_(e.getPos());
        if (be != null && be.getPersistentData().m_128403_(OWNER)
            && be.getPersistentData().m_128342_(OWNER).equals(p.m_20148_())) {
            return; // breaking what you placed yourself is no sin.
        }

        BlockState state = e.getState();
        var poi = p.m_284548_().m_8904_();
        var type = poi.m_27177_(e.getPos());
        // A bed has its point of interest on only one half; when the broken half has none, the
        // other half is looked up.
        if (type.isEmpty() && state.m_60734_() instanceof BedBlock) {
            type = poi.m_27177_(e.getPos().m_121945_(BedBlock.m_49557_(state)));
        }
        // Point-of-interest types not listed here map to null, which leaves the Optional empty, so
        // no deed is applied.
        type.map(t -> t.m_203565_(PoiTypes.f_218060_) ? Deed.BREAK_BED
                : t.m_203565_(PoiTypes.f_218061_) ? Deed.BREAK_BELL
                : t.m_203656_(PoiTypeTags.f_215875_) ? Deed.BREAK_WORKSTATION : null)
            .ifPresent(d -> Karma.apply(p, d));
    }

    @SubscribeEvent
    static void onChat(ServerChatEvent e) {
        ServerPlayer p = e.getPlayer();
        Karma.Data d = Karma.data(p);
        // At most one blasphemy per minute.
        long now = p.m_9236_().m_46467_();
        // Checked before the pattern, so chat inside the minute after a blasphemy is not matched
        // at all.
        if (now - d.lastBlasphemy < 1200) return;
        // The reaction is scheduled as a server task rather than run inside the chat event.
        if (Config.blasphemy().matcher(e.getRawText()).find()) {
            // Set at once rather than in the task, so a second message sent before the task runs
            // is already held back.
            d.lastBlasphemy = now;
            p.f_8924_.m_6937_(new net.minecraft.server.TickTask(p.f_8924_.m_129921_(), () -> {
                Karma.apply(p, Deed.BLASPHEMY);
                Karma.say(p, Component.m_237115_("god.say.blasphemy"));
            }));
        }
    }

    /** The cure is remembered: only the one who cured gets the credit when the villager is made whole. */
    @SubscribeEvent
    static void onEntityInteract(PlayerInteractEvent.EntityInteract e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        ItemStack stack = e.getItemStack();
        if (e.getTarget() instanceof ZombieVillager z
            && (stack.m_150930_(Items.f_42436_) && z.m_21023_(MobEffects.f_19613_))) {
            // Each use overwrites the mark, so the last player to use the item on the zombie
            // villager gets the credit.
            z.getPersistentData().m_128362_(CURER, p.m_20148_());
        }
    }

    @SubscribeEvent
    static void onExplode(ExplosionEvent.Detonate e) {
        if (e.getExplosion().m_253049_() instanceof PrimedTnt
            && e.getExplosion().m_252906_() instanceof ServerPlayer p) {
            Karma.apply(p, Deed.TNT);
        }
    }

    @SubscribeEvent
    static void onTrample(BlockEvent.FarmlandTrampleEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) Karma.apply(p, Deed.TRAMPLE);
    }

    @SubscribeEvent
    static void onPlayerTick(TickEvent.PlayerTickEvent e) {
        // Runs only in the END phase, so each player is handled once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer p) || p.m_213877_()) return;
        Karma.tickCountdown(p);
        Events.tick(p);
        bookBack(p);

        int days = Config.SLEEPLESS_DAYS.get();
        // Checked every 100 ticks, so while the stat stays at or above days × 24000 (3 days gives
        // 72000) the deed repeats every 5 seconds.
        if (p.f_19797_ % 100 == 0 && p.m_8951_().m_13015_(Stats.f_12988_.m_12902_(Stats.f_12992_))
                >= days * 24000) {
            Karma.apply(p, Deed.SLEEPLESS);
        }

        // Hardmode: karma decays on a fixed interval.
        if (Config.HARDMODE.get()
            && p.f_19797_ % Config.HARDMODE_DECAY_TICKS.get() == 0) {
            Karma.apply(p, Deed.HARDMODE_DECAY);
        }
    }

    @SubscribeEvent
    static void onEat(LivingEntityUseItemEvent.Finish e) {
        if (e.getEntity() instanceof ServerPlayer p && e.getItem().m_204117_(ROTTEN_FOOD)) {
            Karma.apply(p, Deed.ROTTEN_FOOD);
        }
    }

    @SubscribeEvent
    static void onDimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        if (e.getEntity() instanceof ServerPlayer p && e.getTo() == Level.f_46429_) {
            Karma.apply(p, Deed.ENTER_NETHER);
        }
    }

    /** On login a player is given the scroll and the commandments, each once. */
    @SubscribeEvent
    static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
        if (!(e.getEntity() instanceof ServerPlayer p)) return;
        Karma.Data d = Karma.data(p);
        // The flag is set before giving, so each item is given at most once per player.
        if (!d.gotScroll) {
            d.gotScroll = true;
            p.m_150109_().m_150079_(new ItemStack(GodMod.SCROLL_OF_LIFE.get()));
        }
        if (!d.gotBook) {
            d.gotBook = true;
            p.m_150109_().m_150079_(new ItemStack(GodMod.COMMANDMENTS.get()));
        }
        Karma.sync(p);
        Karma.resumeHunt(p);
    }

    @SubscribeEvent
    static void onRespawn(PlayerEvent.PlayerRespawnEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) Karma.sync(p);
    }

    @SubscribeEvent
    static void onBreed(BabyEntitySpawnEvent e) {
        if (e.getCausedByPlayer() instanceof ServerPlayer p) {
            Karma.apply(p, Deed.BREED);
        }
    }

    @SubscribeEvent
    static void onTame(AnimalTameEvent e) {
        if (e.getTamer() instanceof ServerPlayer p) Karma.apply(p, Deed.TAME);
    }

    @SubscribeEvent
    static void onTrade(TradeWithVillagerEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) Karma.apply(p, Deed.TRADE);
    }

    @SubscribeEvent
    static void onBonemeal(BonemealEvent e) {
        if (e.getEntity() instanceof ServerPlayer p) Karma.apply(p, Deed.BONEMEAL);
    }

    @SubscribeEvent
    static void onConvert(LivingConversionEvent.Post e) {
        // Credit goes to the player who started the cure.
        var tag = e.getEntity().getPersistentData();
        if (e.getEntity() instanceof ZombieVillager && tag.m_128403_(CURER)
            && e.getEntity().m_9236_().m_46003_(tag.m_128342_(CURER)) instanceof ServerPlayer p) {
            Karma.apply(p, Deed.CURE_VILLAGER);
        }
    }

    @SubscribeEvent
    static void onEffect(MobEffectEvent.Added e) {
        // Hero of the Village means a raid was won.
        if (e.getEntity() instanceof ServerPlayer p
            && e.getEffectInstance().m_19544_().equals(MobEffects.f_19595_)) {
            Karma.apply(p, Deed.RAID_VICTORY);
        }
    }

    @SubscribeEvent
    static void onCommands(RegisterCommandsEvent e) {
        // Permission level 2 guards the whole tree, the plain /karma included.
        e.getDispatcher().register(Commands.m_82127_("karma")
            .requires(s -> s.m_6761_(2))
            .executes(c -> show(c.getSource().m_81375_(), c.getSource()))
            .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                .executes(c -> show(EntityArgument.m_91474_(c, "player"), c.getSource()))
                .then(Commands.m_82127_("set").then(Commands.m_82129_("value",
                        com.mojang.brigadier.arguments.FloatArgumentType.floatArg(Karma.MIN, Karma.MAX))
                    .executes(c -> {
                        ServerPlayer p = EntityArgument.m_91474_(c, "player");
                        Karma.set(p, com.mojang.brigadier.arguments.FloatArgumentType.getFloat(c, "value"));
                        return show(p, c.getSource());
                    })))
                .then(Commands.m_82127_("break").then(Commands.m_82129_("rule", StringArgumentType.word())
                    .suggests((c, b) -> net.minecraft.commands.SharedSuggestionProvider.m_82981_(
                        java.util.stream.Stream.concat(java.util.stream.Stream.of("all"),
                            java.util.Arrays.stream(Commandment.values())
                                .map(r -> r.name().toLowerCase(Locale.ROOT))), b))
                    .executes(c -> {
                        ServerPlayer p = EntityArgument.m_91474_(c, "player");
                        // Upper-cased, so rule names match case-insensitively, "all" included.
                        String rule = StringArgumentType.getString(c, "rule").toUpperCase(Locale.ROOT);
                        if (rule.equals("ALL")) {
                            for (Commandment r : Commandment.values()) Karma.breakCommandment(p, r);
                        } else {
                            Commandment r = java.util.Arrays.stream(Commandment.values())
                                .filter(x -> x.name().equals(rule)).findFirst().orElseThrow(
                                    () -> new com.mojang.brigadier.exceptions.SimpleCommandExceptionType(
                                        Component.m_237113_("Unknown rule: " + rule)).create());
                            Karma.breakCommandment(p, r);
                        }
                        return 1;
                    })))
                .then(Commands.m_82127_("test").then(Commands.m_82129_("what", StringArgumentType.word())
                    .suggests((c, b) -> net.minecraft.commands.SharedSuggestionProvider.m_82981_(
                        java.util.stream.Stream.of("skywatch", "visit", "help", "gathering", "unrisen"), b))
                    .executes(c -> {
                        ServerPlayer p = EntityArgument.m_91474_(c, "player");
                        // Matched as typed and case-sensitive, unlike the rule names.
                        switch (StringArgumentType.getString(c, "what")) {
                            case "skywatch" -> SkyWatch.call(p);
                            case "visit" -> NightVisit.forceNext(p);
                            case "help" -> Help.call(p);
                            case "gathering" -> {
                                if (!Gathering.call(p)) throw new com.mojang.brigadier.exceptions
                                    .SimpleCommandExceptionType(Component.m_237113_(
                                        "No place for it here (or one is out already)")).create();
                            }
                            case "unrisen" -> Karma.setFollowerRisen(p, false);
                            default -> throw new com.mojang.brigadier.exceptions
                                .SimpleCommandExceptionType(
                                    Component.m_237113_("skywatch, visit, help, gathering or unrisen"))
                                .create();
                        }
                        c.getSource().m_288197_(() -> Component.m_237113_(
                            "Test: " + StringArgumentType.getString(c, "what")), false);
                        return 1;
                    })))
                .then(Commands.m_82127_("event").then(Commands.m_82129_("id", StringArgumentType.word())
                    .suggests((c, b) -> net.minecraft.commands.SharedSuggestionProvider.m_82981_(
                        java.util.stream.Stream.concat(java.util.stream.Stream.of("random"),
                            Events.ALL.stream().map(Events.GodEvent::id)), b))
                    .executes(c -> {
                        ServerPlayer p = EntityArgument.m_91474_(c, "player");
                        String id = StringArgumentType.getString(c, "id");
                        // "random" lets Events.pick choose; an empty result, from either path,
                        // fails the command.
                        var found = id.equals("random") ? Events.pick(p) : Events.byId(id);
                        if (found.isEmpty()) throw new com.mojang.brigadier.exceptions
                            .SimpleCommandExceptionType(
                                Component.m_237113_("No such event (or none fits): " + id)).create();
                        Events.fire(p, found.get());
                        c.getSource().m_288197_(() -> Component.m_237113_(
                            "Event: " + found.get().id() + " (" + found.get().tier() + ")"), false);
                        return 1;
                    })))
                .then(Commands.m_82127_("summon")
                    .executes(c -> {
                        com.dormevio.god.entity.SeraphimEntity.summon(EntityArgument.m_91474_(c, "player"));
                        return 1;
                    }))
                .then(Commands.m_82127_("forgive")
                    .executes(c -> {
                        Karma.forgive(EntityArgument.m_91474_(c, "player"));
                        return 1;
                    }))
                .then(Commands.m_82127_("history")
                    .executes(c -> {
                        ServerPlayer p = EntityArgument.m_91474_(c, "player");
                        show(p, c.getSource());
                        for (Component line : Karma.data(p).history) {
                            c.getSource().m_288197_(() -> line, false);
                        }
                        return 1;
                    }))));
    }

    private static int show(ServerPlayer p, net.minecraft.commands.CommandSourceStack src) {
        src.m_288197_(() -> Component.m_237110_("god.karma.show", p.m_5446_(),
            String.format("%.1f", Karma.get(p))), false);
        return 1;
    }
}
