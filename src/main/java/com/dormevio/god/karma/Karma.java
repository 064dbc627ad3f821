/*
 * Keeps each player's karma and commandment state in a Forge capability, changes it through static
 * helpers, and pushes the result to that player's client. apply scales a deed's value by daily
 * repeats, witnesses and config, records it, and may break a commandment through breakCommandment.
 * Breaking every commandment starts godTimer, which tickCountdown runs down to arrive; arrive
 * clears the broken bits and starts hereTimer, which summons the seraphim. Provider stores the
 * persisted fields as NBT through Data.CODEC, and Hooks attaches it, copies it on player clone and
 * registers the kill value loader. Every change that the client shows ends in sync, which sends a
 * KarmaSync.
 */
package com.dormevio.god.karma;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.entity.SeraphimEntity;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.AbstractVillager;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.capabilities.RegisterCapabilitiesEvent;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Per-player karma, broken commandments and the god's punishment. */
public final class Karma {

    /**
     * Range for karma; set and apply bound every value they write against these two.
     */
    public static final float MIN = -100, MAX = 100;

    public static final float LETHAL = 1_000_000f;

    /**
     * say and shout style the god's chat lines with GOD_FONT.
     */
    public static final ResourceLocation GOD_FONT = GodMod.id("god"), OLD_GOD_FONT = GodMod.id("old_god"),
            ADAM_FONT = GodMod.id("adam");

    /** Kill values read from data/&lt;modid&gt;/kill_karma, rebuilt on every reload. */
    private static final Map<EntityType<?>, Float> KILL_VALUES = new HashMap<>();

    /**
     * Returns null for a type that no loaded kill_karma file names; the map holds only what the
     * last reload read.
     */
    public static Float killValue(EntityType<?> type) {
        return KILL_VALUES.get(type);
    }

    /**
     * The only capability that Provider answers for.
     */
    public static final Capability<Data> DATA = CapabilityManager.get(new CapabilityToken<>() {});

    public static void registerCapability(RegisterCapabilitiesEvent e) {
        e.register(Data.class);
    }

    /** Reads the karma data, reviving the capabilities for a moment if they were invalidated. */
    public static Data data(Player p) {
        // While the player's capabilities are valid this is a plain lookup; orElseThrow cannot
        // fire after isPresent.
        var cap = p.getCapability(DATA);
        if (cap.isPresent()) return cap.orElseThrow(IllegalStateException::new);

        // Capabilities can be invalidated on an old player entity, as in clone, so they are
        // revived just for the read and invalidated again in finally, even if the lookup throws.
        p.reviveCaps();
        try {
            return p.getCapability(DATA).orElseThrow(() -> new IllegalStateException("no karma on " + p));
        } finally {
            p.invalidateCaps();
        }
    }

    /**
     * godTimer -1 means no punishment is pending; every other counter, flag and map starts empty,
     * and karma starts at Config.START.
     */
    static Data fresh() {
        return new Data((float) Config.START.get().doubleValue(), 0, 0f, Map.of(), 0, -1, false, 0, false, 0, false, false, false, false, 0);
    }

    public static final class Data {

        /**
         * Encodes only the persisted fields; the optional fields default to the same values as
         * fresh, so a tag lacking them still parses, while a tag lacking one of the first four
         * fails and Provider falls back to fresh.
         */
        static final Codec<Data> CODEC = RecordCodecBuilder.create(i -> i.group(
                Codec.FLOAT.fieldOf("karma").forGetter(d -> d.karma),
                Codec.LONG.fieldOf("day").forGetter(d -> d.day),
                Codec.FLOAT.fieldOf("gained_today").forGetter(d -> d.gainedToday),
                Codec.unboundedMap(Codec.STRING, Codec.INT).fieldOf("sins_today").forGetter(d -> d.sinsToday),
                Codec.INT.optionalFieldOf("broken", 0).forGetter(d -> d.broken),
                Codec.INT.optionalFieldOf("god_timer", -1).forGetter(d -> d.godTimer),
                Codec.BOOL.optionalFieldOf("got_book", false).forGetter(d -> d.gotBook),
                Codec.LONG.optionalFieldOf("next_event", 0L).forGetter(d -> d.nextEvent),
                Codec.BOOL.optionalFieldOf("fallen_met", false).forGetter(d -> d.fallenMet),
                Codec.INT.optionalFieldOf("sacrifices", 0).forGetter(d -> d.sacrifices),
                Codec.BOOL.optionalFieldOf("got_scroll", false).forGetter(d -> d.gotScroll),
                Codec.BOOL.optionalFieldOf("helped", false).forGetter(d -> d.helped),
                Codec.BOOL.optionalFieldOf("hunted", false).forGetter(d -> d.hunted),
                Codec.BOOL.optionalFieldOf("follower_risen", false).forGetter(d -> d.followerRisen),
                Codec.INT.optionalFieldOf("story", 0).forGetter(d -> d.story)
        ).apply(i, Data::new));

        /**
         * Kept within MIN..MAX by set and apply; the constructor and codec take it as given.
         */
        float karma;
        /**
         * Day index of the last apply; when it changes, gainedToday and sinsToday reset.
         */
        long day;
        /**
         * Sum of the raw positive CAPPED amounts added today, held at or below Config.DAILY_CAP.
         */
        float gainedToday;
        /**
         * Deed key to number of sins today; drives the repeat multiplier and the DAILY skip in
         * apply.
         */
        final Map<String, Integer> sinsToday;

        /** Bitmap of broken {@link Commandment#bit bit}s. */
        int broken;

        /**
         * -1 when idle; otherwise ticks until arrive, covering the ascent and then the countdown.
         */
        int godTimer;

        boolean gotBook;

        // game time of the next event
        long nextEvent;

        boolean fallenMet;

        int sacrifices;

        boolean gotScroll;
        boolean helped;
        boolean hunted;
        /**
         * hunted is set by arrive and cleared by forgive and endHunt; resumeHunt restarts the
         * scene while it stays set.
         */
        boolean followerRisen;

        /** Bitmap of story lines already seen. */
        int story;

        // Session memory, never saved to disk.
        final Deque<Component> history = new ArrayDeque<>();
        /**
         * Holds at most 6 entries with no equal Components twice; history holds at most 10 lines.
         */
        final Deque<Component> sins = new ArrayDeque<>();       // recent sins, latest first

        /**
         * Starts far in the past; halving Long.MIN_VALUE leaves room to subtract it from a game
         * time without overflow.
         */
        long lastBlasphemy = Long.MIN_VALUE / 2;
        /**
         * Ticks left in the arrival scene; above 0 counts as busy, and the seraphim is summoned 60
         * ticks in.
         */
        int hereTimer;
        /**
         * True only while a spare call runs its kill.
         */
        boolean spared;

        /**
         * Returned directly by recentEvents, so callers edit this list in place.
         */
        final List<String> recentEvents = new ArrayList<>();

        Data(float karma, long day, float gainedToday, Map<String, Integer> sinsToday, int broken, int godTimer, boolean gotBook, long nextEvent, boolean fallenMet, int sacrifices, boolean gotScroll, boolean helped, boolean hunted, boolean followerRisen, int story) {
            this.karma = karma;
            this.day = day;
            this.gainedToday = gainedToday;
            // Copied into a HashMap because fresh passes an immutable Map.of() and apply merges
            // into and clears this map.
            this.sinsToday = new HashMap<>(sinsToday);
            this.broken = broken;
            this.godTimer = godTimer;
            this.gotBook = gotBook;
            this.nextEvent = nextEvent;
            this.fallenMet = fallenMet;
            this.sacrifices = sacrifices;
            this.gotScroll = gotScroll;
            this.helped = helped;
            this.hunted = hunted;
            this.followerRisen = followerRisen;
            this.story = story;
        }

        /**
         * Copies only the persisted fields; session state on this object is kept, and sinsToday is
         * refilled in place because the field is final.
         */
        void copyFrom(Data old) {
            karma = old.karma;
            day = old.day;
            gainedToday = old.gainedToday;
            sinsToday.clear();
            sinsToday.putAll(old.sinsToday);
            broken = old.broken;
            godTimer = old.godTimer;
            gotBook = old.gotBook;
            nextEvent = old.nextEvent;
            fallenMet = old.fallenMet;
            sacrifices = old.sacrifices;
            gotScroll = old.gotScroll;
            helped = old.helped;
            hunted = old.hunted;
            followerRisen = old.followerRisen;
            story = old.story;
        }
    }

    /**
     * Parses lazily: deserializeNBT only stores the tag, get parses it on first access, and a tag
     * that was never read is written back unchanged.
     */
    private static final class Provider implements ICapabilitySerializable<CompoundTag> {

        private Data data;
        private CompoundTag pending;     // nbt waiting to be parsed on first access

        /**
         * One LazyOptional serves every request, all backed by get.
         */
        private final LazyOptional<Data> lazy = LazyOptional.of(this::get);

        private Data get() {
            if (data == null) {
                // A tag that fails to parse is replaced by fresh data, so that player's stored
                // state is lost.
                data = pending == null ? fresh()
                        : Data.CODEC.parse(NbtOps.f_128958_, pending).result().orElseGet(Karma::fresh);
                pending = null;
            }
            return data;
        }

        @Override
        public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
            // The side is ignored; any other capability gets an empty optional.
            return cap == DATA ? lazy.cast() : LazyOptional.empty();
        }

        @Override
        public CompoundTag serializeNBT() {
            // Nothing was read yet, so the loaded tag, or an empty one, is returned as it came.
            if (data == null) return pending == null ? new CompoundTag() : pending;

            // If encoding fails or does not give a compound, an empty tag is saved instead.
            return Data.CODEC.encodeStart(NbtOps.f_128958_, data).result().orElse(null) instanceof CompoundTag c
                    ? c : new CompoundTag();
        }

        @Override
        public void deserializeNBT(CompoundTag nbt) {
            // Dropping data makes the next get parse the new tag; when the check fails, pending
            // stays null and get builds fresh data.
            data = null;
            pending = nbt.m_128456_() ? null : nbt;
        }
    }

    @Mod.EventBusSubscriber(modid = "god")
    static final class Hooks {

        private static final ResourceLocation ID = GodMod.id("karma");

        @SubscribeEvent
        static void attach(AttachCapabilitiesEvent<Entity> e) {
            // Only players carry karma.
            if (e.getObject() instanceof Player) e.addCapability(ID, new Provider());
        }

        /** Copies the karma data from the old player entity onto the new one. */
        @SubscribeEvent
        static void clone(PlayerEvent.Clone e) {
            // The original entity's capabilities may already be invalidated, so they are revived
            // for the copy and invalidated again afterwards.
            e.getOriginal().reviveCaps();
            e.getOriginal().getCapability(DATA).ifPresent(old ->
                    e.getEntity().getCapability(DATA).ifPresent(now -> {
                        // Round-trips through the codec, so only persisted fields move and the new
                        // Data shares no map with the old; history, sins, hereTimer and spared
                        // start over. If encoding fails, the new entity keeps its own data.
                        var tag = Data.CODEC.encodeStart(NbtOps.f_128958_, old).result().orElse(null);
                        if (tag != null) Data.CODEC.parse(NbtOps.f_128958_, tag).result().ifPresent(now::copyFrom);
                    }));

            e.getOriginal().invalidateCaps();
        }

        @SubscribeEvent
        static void reload(AddReloadListenerEvent e) {
            // A new loader is added on each reload event and refills KILL_VALUES.
            e.addListener(new KillValues());
        }
    }

    private static final class KillValues extends SimpleJsonResourceReloadListener {

        KillValues() {
            // Reads the JSON files under kill_karma.
            super(new Gson(), "kill_karma");
        }

        @Override
        protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager rm, ProfilerFiller profiler) {
            // Cleared first so that entries dropped from the files disappear.
            KILL_VALUES.clear();

            // Each file needs a "values" object of entity id to number; ids not found in the
            // entity registry are skipped, and if two files name one type, whichever is read later
            // wins.
            files.forEach((id, file) -> {
                try {
                    file.getAsJsonObject().getAsJsonObject("values").entrySet()
                            .forEach(entry -> BuiltInRegistries.f_256780_.m_6612_(new ResourceLocation(entry.getKey())).ifPresent(type ->
                                    KILL_VALUES.put(type, entry.getValue().getAsFloat())));
                } catch (RuntimeException ex) {
                    // A malformed file or bad id stops that file only; entries it added before the
                    // error stay.
                    GodMod.LOGGER.error("Bad kill karma file {}", id, ex);
                }
            });
        }
    }

    /**
     * godTimer starts at countdownTicks() + ASCEND_TICKS, so the ascent runs first and the
     * countdown after it.
     */
    public static final int ASCEND_TICKS = 852;     // 42.6 seconds
    static final int HERE_TICKS = 200;              // 10 seconds

    /** Returns whether the player had already helped, marking it when asked. */
    public static boolean helped(ServerPlayer p, boolean mark) {
        var d = data(p);
        boolean was = d.helped;
        if (mark) d.helped = true;
        return was;
    }

    public static boolean followerRisen(ServerPlayer p) {
        return data(p).followerRisen;
    }

    public static void setFollowerRisen(ServerPlayer p, boolean risen) {
        data(p).followerRisen = risen;
    }

    /** Runs the kill with the player marked as spared. */
    public static void spare(ServerPlayer p, Runnable kill) {
        // finally clears the flag even if the kill throws; a nested spare clears it as soon as the
        // inner call ends.
        var d = data(p);
        d.spared = true;
        try {
            kill.run();
        } finally {
            d.spared = false;
        }
    }

    public static boolean spared(ServerPlayer p) {
        return data(p).spared;
    }

    /** Returns whether it was seen before, marking it when asked. */
    public static boolean storyDone(ServerPlayer p, int bit, boolean mark) {
        var d = data(p);
        boolean was = (d.story & bit) != 0;
        if (mark) d.story |= bit;
        return was;
    }

    public static boolean fallenMet(ServerPlayer p) {
        return data(p).fallenMet;
    }

    public static void setFallenMet(ServerPlayer p, boolean met) {
        data(p).fallenMet = met;
    }

    /** Counts one more sacrifice and returns the new total. */
    public static int addSacrifice(ServerPlayer p) {
        // Pre-increment, so the first sacrifice on fresh data returns 1.
        return ++data(p).sacrifices;
    }

    public static int sacrifices(ServerPlayer p) {
        return data(p).sacrifices;
    }

    public static void clearSacrifices(ServerPlayer p) {
        data(p).sacrifices = 0;
    }

    /** Restores one broken commandment, the chosen one if it is broken, else a random one. Null while the punishment runs or when none is broken. */
    public static Commandment redeemOne(ServerPlayer p, Commandment chosen) {
        var d = data(p);
        // Refuses while a countdown or arrival scene runs, so a punishment already set off cannot
        // be talked down one commandment at a time.
        if (d.godTimer >= 0 || d.hereTimer > 0 || d.broken == 0) return null;

        var broken = Arrays.stream(Commandment.values()).filter(c -> (d.broken & c.bit()) != 0).toList();
        // A null chosen, or one that is not broken, falls back to a random pick from the broken
        // list.
        var found = chosen != null && broken.contains(chosen) ? chosen
                : broken.get(p.m_217043_().m_188503_(broken.size()));
        d.broken &= ~found.bit();
        sync(p);
        return found;
    }

    public static long nextEvent(ServerPlayer p) {
        return data(p).nextEvent;
    }

    public static void setNextEvent(ServerPlayer p, long gameTime) {
        data(p).nextEvent = gameTime;
    }

    /** Keys of recent events, kept for the session only. */
    public static List<String> recentEvents(ServerPlayer p) {
        return data(p).recentEvents;
    }

    /** The newest sins the God has noted, latest first. */
    public static List<Component> recentSins(ServerPlayer p) {
        // A snapshot, so later sins do not change what the caller holds.
        return List.copyOf(data(p).sins);
    }

    public static int brokenCount(ServerPlayer p) {
        // Counts set bits; broken 0b101 gives 2.
        return Integer.bitCount(data(p).broken);
    }

    /** Whether any commandment is broken. */
    public static boolean brokenAny(ServerPlayer p) {
        return data(p).broken != 0;
    }

    /** Restores one random broken commandment; null if none is broken. */
    public static Commandment forgiveOne(ServerPlayer p) {
        var d = data(p);
        var broken = Arrays.stream(Commandment.values())
                .filter(c -> (d.broken & c.bit()) != 0).toList();
        if (broken.isEmpty()) return null;

        var c = broken.get(p.m_217043_().m_188503_(broken.size()));
        d.broken &= ~c.bit();

        sync(p);
        return c;
    }

    public static boolean busy(ServerPlayer p) {
        var d = data(p);

        return d.godTimer >= 0 || d.hereTimer > 0 // count down or waiting on scene to start
                || !p.m_284548_().m_143280_(GodMod.SERAPHIM.get(), s -> p.equals(s.targetEntity())).isEmpty(); // a seraphim is after the player
    }

    public static float get(ServerPlayer p) {
        return data(p).karma;
    }

    public static void set(ServerPlayer p, float value) {
        // Writes no history line and breaks nothing, unlike apply.
        data(p).karma = Mth.m_14036_(value, MIN, MAX);
        sync(p);
    }

    /** Applies a deed at its own value and title. */
    public static void apply(ServerPlayer p, Deed deed) {
        apply(p, deed, deed.value(), 1f, deed.title());
    }

    /**
     * @param amount negative for sins
     * @param what   deed title. shown in karma's sin history.
     */
    public static void apply(ServerPlayer p, Deed deed, float amount, float mult, Component what) {
        var d = data(p);

        // A day lasts 24,000 ticks: time 50,000 falls on day 2.
        long day = p.m_9236_().m_46468_() / 24_000L;
        if (day != d.day) {
            d.day = day;
            d.gainedToday = 0f;
            d.sinsToday.clear();
        }

        // Only non-RAW sins add keys to sinsToday, so this skip applies once such a sin with the
        // same key was counted today.
        if (deed.has(Deed.F.DAILY) && d.sinsToday.containsKey(deed.key())) return;

        if (amount < 0 && !deed.has(Deed.F.RAW)) {
            // repeats counts earlier same-key sins today: with REPEAT_MULT 1.5, the third gives
            // 1.5² = 2.25, unless REPEAT_MAX is lower.
            int repeats = d.sinsToday.merge(deed.key(), 1, Integer::sum) - 1;
            mult *= (float) Math.min(Math.pow(Config.REPEAT_MULT.get(), repeats), Config.REPEAT_MAX.get());

            if (deed.has(Deed.F.WITNESS) && witnessed(p)) mult *= Config.WITNESS_MULT.get().floatValue();
            if (Config.HARDMODE.get()) mult *= Config.HARDMODE_MULT.get().floatValue();
        } else if (amount > 0 && deed.has(Deed.F.CAPPED)) {
            // Trims the gain to what is left under the cap: cap 20, gained 15, amount 10 gives 5
            // and gainedToday 20; the next capped gain that day returns here.
            amount = Math.min(amount, Config.DAILY_CAP.get().floatValue() - d.gainedToday);
            if (amount <= 0) return;

            d.gainedToday += amount;
        }

        float delta = amount * mult;
        // A zero change leaves no history, breaks no commandment and sends no sync.
        if (delta == 0) return;

        d.karma = Mth.m_14036_(d.karma + delta, MIN, MAX);
        // The line starts with the signed change to one decimal, such as "-7.5 ".
        d.history.addFirst(Component.m_237113_(String.format("%+.1f ", delta)).m_7220_(what));

        if (d.history.size() > 10) d.history.removeLast();

        // remember the sin, newest first, without duplicates
        if (delta < 0) {
            // Removing first moves a repeated sin to the front instead of listing it twice; this
            // relies on Component equality.
            d.sins.remove(what);
            d.sins.addFirst(what);
            if (d.sins.size() > 6) d.sins.removeLast();
        }

        // The raw amount is compared, before multipliers: with a threshold of -5, a kill worth -3
        // does not break the commandment, while -10 does.
        boolean breaks = deed.commandment != null
                && !(deed == Deed.KILL_CREATURE && amount > Config.KILL_BREAK_THRESHOLD.get());
        if (breaks) breakCommandment(p, deed.commandment);

        sync(p);
    }

    public static void breakCommandment(ServerPlayer p, Commandment c) {
        var d = data(p);
        // Breaking one that is already broken returns without a message or sync.
        if ((d.broken & c.bit()) != 0) return; // already broken
        d.broken |= c.bit();
        say(p, Component.m_237110_("god.say.broken", c.title()));

        if (d.broken == Commandment.ALL && d.godTimer < 0) {
            // Starts only once every bit is set and no timer runs; with GOD_DELAY 30 this is 600 +
            // 852 = 1452 ticks.
            d.godTimer = countdownTicks() + ASCEND_TICKS;
            say(p, Component.m_237115_("god.say.punish1"));
        }

        sync(p);
    }

    static int countdownTicks() {
        // GOD_DELAY is in seconds, at 20 ticks each.
        return Config.GOD_DELAY.get() * 20;
    }

    /** Clears all broken commandments and calls off the punishment and the seraphim. */
    public static void forgive(ServerPlayer p) {
        var d = data(p);
        d.broken = 0;
        d.godTimer = -1;
        d.hereTimer = 0;
        d.hunted = false;
        // Also sends away any seraphim, since hunted and hereTimer are cleared with it.
        SeraphimEntity.dismiss(p);

        sync(p);
    }

    // The Countdown

    static void tickCountdown(ServerPlayer p) {
        var d = data(p);

        if (d.hereTimer > 0) {
            // With HERE_TICKS 200 the summon happens when the timer reaches 140, 60 ticks after
            // arrive; the sync at 0 turns the client's here flag off.
            if (--d.hereTimer == HERE_TICKS - 60) SeraphimEntity.summon(p);
            if (d.hereTimer == 0) sync(p);
        }

        if (d.godTimer < 0) return;

        // Reaching 0 hands over to arrive, which resets godTimer to -1.
        if (--d.godTimer <= 0) {
            arrive(p);
            return;
        }

        // Ticks since the timer started; punish1 was said at the start, and punish2 and punish3
        // follow 50 and 100 ticks in.
        int ascended = countdownTicks() + ASCEND_TICKS - d.godTimer;
        if (ascended == 50) say(p, Component.m_237115_("god.say.punish2"));
        if (ascended == 100) say(p, Component.m_237115_("god.say.punish3"));

        // Equality marks the end of the ascent, so GOD_IS_COMING plays once; otherwise the client
        // gets a sync every 20 ticks and estimates in between.
        if (d.godTimer == countdownTicks()) {
            p.m_6330_(GodMod.GOD_IS_COMING.get(), SoundSource.MASTER, 1f, 1f);
            sync(p);
        } else if (d.godTimer % 20 == 0) {
            sync(p);
        }
    }

    static void arrive(ServerPlayer p) {
        var d = data(p);

        // The commandments reset on arrival, so they can be broken again later.
        d.broken = 0;
        d.godTimer = -1;
        d.hunted = true;
        data(p).hereTimer = HERE_TICKS;  // the seraphim is summoned partway through
        sync(p);
    }

    public static void endHunt(ServerPlayer p) {
        data(p).hunted = false;
    }

    /** Restarts the hunt if the player is still hunted but nothing is after them. */
    public static void resumeHunt(ServerPlayer p) {
        var d = data(p);
        // Restarts only for a player still marked hunted with no scene, no countdown and no
        // seraphim hunting.
        if (!d.hunted || d.hereTimer > 0 || d.godTimer >= 0 || SeraphimEntity.hunting(p)) return;

        d.hereTimer = HERE_TICKS;
        sync(p);
    }

    // Networking

    public static void sync(ServerPlayer p) {
        var d = data(p);

        // The countdown length is sent along so the client can tell ascent from countdown.
        PacketDistributor.sendToPlayer(p,
                new KarmaSync(d.karma, d.broken, d.godTimer, countdownTicks(), d.hereTimer > 0));
    }

    // Chat

    /** Shows a command spoken by the god and its result in chat. */
    public static void command(ServerPlayer p, String command, Component result) {
        var god = Component.m_237115_("god.name");
        // The command goes out as an ordinary chat line in the god's name, and the result as a
        // gray italic admin line.
        p.m_213846_(Component.m_237110_("chat.type.text", god, command));
        p.m_213846_(Component.m_237110_("chat.type.admin", god, result)
                .m_130944_(ChatFormatting.GRAY, ChatFormatting.ITALIC));
    }

    /** The god's words in bold dark red. */
    public static void shout(ServerPlayer p, Component msg) {
        // Styles a copy of msg rather than msg itself.
        p.m_213846_(msg.m_6881_().m_130938_(s -> s.m_131140_(ChatFormatting.DARK_RED).m_131136_(true).m_131150_(GOD_FONT)));
    }

    public static void say(ServerPlayer p, Component msg) {
        // Same as shout but gold and not bold.
        p.m_213846_(msg.m_6881_().m_130938_(s -> s.m_131140_(ChatFormatting.GOLD).m_131150_(GOD_FONT)));
    }

    static boolean witnessed(ServerPlayer p) {
        // True when any AbstractVillager in the player's box widened by 16 passes both checks
        // against the player.
        return !p.m_284548_()
                .m_6443_(AbstractVillager.class, p.m_20191_().m_82400_(16), v -> v.m_6084_() && v.m_142582_(p))
                .isEmpty();
    }
}
