/*
 * Holds the registry of god events, the per-player timer that decides when one fires, a
 * tick-driven queue of delayed actions, and the two payloads sent to clients. Loading the class
 * runs each tier's register, which fills ALL. tick reads the next due time from Karma, picks a
 * weighted event of the player's current tier that is not among the last two fired, fires it, and
 * schedules the next. Delayed work from every event goes through later and runs at the end of a
 * server tick. scene and type send Scene and Typed payloads, whose handle methods route them to
 * client-side classes.
 */
package com.dormevio.god.events;

import com.dormevio.god.GodMod;
import com.dormevio.god.client.ConfessionScene;
import com.dormevio.god.client.Dread;
import com.dormevio.god.client.HelpScene;
import com.dormevio.god.client.SacrificeScene;
import com.dormevio.god.client.Screamer;
import com.dormevio.god.client.SkyEyes;
import com.dormevio.god.client.Typing;
import com.dormevio.god.client.Watch;
import com.dormevio.god.compat.ByteBufCodecs;
import com.dormevio.god.compat.CustomPacketPayload;
import com.dormevio.god.compat.IPayloadContext;
import com.dormevio.god.compat.PacketDistributor;
import com.dormevio.god.compat.StreamCodec;
import com.dormevio.god.karma.Config;
import com.dormevio.god.karma.Karma;

import io.netty.buffer.ByteBuf;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.IntConsumer;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The event system: weighted picks by karma tier, skipping recent ones.
 *  Registration happens in the tier files (Blessings, Mercy, Watching, Wrath, Doom). */
@Mod.EventBusSubscriber(modid = "god")
public final class Events {

    /** @param weight relative weight within its tier */
    public record GodEvent(String id, Tier tier, int weight,
                           Predicate<ServerPlayer> canRun,
                           Consumer<ServerPlayer> run) {}

    /**
     * Registration order sets the order pick walks when it subtracts weights.
     */
    public static final List<GodEvent> ALL = new ArrayList<>();

    /**
     * How many of the most recently fired ids pick excludes.
     */
    private static final int RECENT = 2;

    static {
        // Runs once when the class loads, so ALL is full before tick, pick or byId reads it.
        Blessings.register();
        Mercy.register();
        Watching.register();
        Wrath.register();
        Doom.register();
    }

    /** Sends the screamer scene to this player. */
    public static void screamer(ServerPlayer p) { scene(p, Scene.SCREAMER); }

    // ---- Timeline -----------------------------------------------------------

    /** An action to run for a player at a given server tick. */
    private record Later(ServerPlayer player, int due, Runnable action) {}

    /**
     * Shared by all players and all events. Only later adds to it and only onServerTick removes
     * from it.
     */
    private static final List<Later> LATER = new ArrayList<>();

    /** Run `action` for this player in `ticks` ticks. */
    public static void later(ServerPlayer p, int ticks, Runnable action) {
        // due uses the same tick counter that onServerTick reads as now, so later(p, 0, ...) runs
        // at the end of the current or next server tick.
        LATER.add(new Later(p, p.f_8924_.m_129921_() + ticks, action));
    }

    /**
     * Only the END phase runs actions, so each action runs at most once per server tick.
     */
    @SubscribeEvent
    static void onServerTick(TickEvent.ServerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        int now = e.getServer().m_129921_();
        // Due entries are copied out and removed before any run. Actions queued while they run,
        // such as the next repeat or pillar step, wait for a later tick instead of changing the
        // list mid-loop.
        List<Later> due = LATER.stream().filter(l -> l.due <= now).toList();
        LATER.removeAll(due);
        // An entry whose player fails the m_213877_ check is dropped without running.
        for (Later l : due) if (!l.player.m_213877_()) l.action.run();
    }

    // ---- Visual delivery ----------------------------------------------------

    /** Runs `body` `times` times, `every` ticks apart, passing the run index. */
    static void repeat(ServerPlayer p, int every, int times, IntConsumer body) {
        // The body runs at once with index 0, then every `every` ticks. For example, every 5 and
        // times 14 runs indices 0 to 13 at ticks 0 to 65.
        repeat(p, every, times, 0, body);
    }

    private static void repeat(ServerPlayer p, int every, int times, int i, IntConsumer body) {
        // Each run queues the next one, so at most one pending step exists per repeat.
        if (i >= times) return;
        body.accept(i);
        Events.later(p, every, () -> repeat(p, every, times, i + 1, body));
    }

    /** Sends a client scene of the given kind. */
    static void scene(ServerPlayer p, int kind) {
        PacketDistributor.sendToPlayer(p, new Scene(kind));
    }

    static void add(String id, Tier tier, int weight, Predicate<ServerPlayer> canRun,
                    Consumer<ServerPlayer> run) {
        ALL.add(new GodEvent(id, tier, weight, canRun, run));
    }

    static void add(String id, Tier tier, int weight, Consumer<ServerPlayer> run) {
        // The default predicate always passes, so eligibility then depends only on tier and recent
        // ids.
        add(id, tier, weight, p -> true, run);
    }

    // ---- Scheduling and picking ---------------------------------------------

    public static void tick(ServerPlayer player) {
        // Nothing happens while events are off in Config, or while either of the player checks
        // m_5833_ or m_7500_ holds.
        if (!Config.EVENTS.get() || player.m_5833_() || player.m_7500_()) return;
        long now = player.m_9236_().m_46467_();
        long next = Karma.nextEvent(player);
        // A stored 0 means no time has been set yet. The first call only schedules, so nothing
        // fires immediately.
        if (next == 0L) {
            schedule(player);
            return;
        }
        // When Karma.busy holds, the due event waits, and it is retried on every call until the
        // player is free.
        if (now < next || Karma.busy(player)) return;

        // A schedule is set even when pick finds nothing, so an empty pool just waits another
        // interval.
        pick(player).ifPresent(e -> fire(player, e));
        schedule(player);
    }

    private static void schedule(ServerPlayer player) {
        Tier tier = Tier.of(Karma.get(player));
        // Whole minutes are drawn uniformly from minMinutes to maxMinutes inclusive. For example,
        // 5 and 8 give 5 + nextInt(4), which is 5 to 8.
        int minutes = tier.minMinutes
                + player.m_217043_().m_188503_(tier.maxMinutes - tier.minMinutes + 1);
        // 1200 ticks make one minute at 20 ticks per second. The extra 0 to 1199 ticks add up to
        // just under a minute of jitter.
        Karma.setNextEvent(player, player.m_9236_().m_46467_() + minutes * 1200L
                + player.m_217043_().m_188503_(1200));
    }

    /** Weighted pick among this tier's runnable events, skipping recent ids. */
    public static Optional<GodEvent> pick(ServerPlayer player) {
        Tier tier = Tier.of(Karma.get(player));
        List<String> recent = Karma.recentEvents(player);
        // The tier is worked out from current karma each time, so a karma change moves the player
        // to another pool at once.
        List<GodEvent> pool = ALL.stream()
                .filter(e -> e.tier == tier
                        && !recent.contains(e.id)
                        && e.canRun.test(player))
                .toList();

        int total = pool.stream().mapToInt(GodEvent::weight).sum();
        if (total <= 0) return Optional.empty();

        // Example: with weights 8, 8 and 6 the total is 22. A roll of 10 minus 8 leaves 2, which
        // is not below zero, and minus 8 more gives -6, so the second event is chosen.
        int roll = player.m_217043_().m_188503_(total);
        for (GodEvent e : pool) {
            if ((roll -= e.weight) < 0) return Optional.of(e);
        }
        return Optional.empty();
    }

    /**
     * Runs the event and records its id as the newest recent id.
     */
    public static void fire(ServerPlayer player, GodEvent event) {
        // A bell nearby warns first and delays the event by three seconds.
        BlockPos bell = Bells.silenceNear(player);
        if (bell != null) {
            Bells.warn(player, bell, "god.bell.warn_event");
            // The 60-tick delay is three seconds. The id is still recorded right away below, so
            // the event counts as recent before it runs.
            later(player, 60, () -> event.run.accept(player));
        } else {
            event.run.accept(player);
        }
        // The list from Karma.recentEvents is changed in place: the new id goes in front and the
        // list is trimmed to RECENT entries. For example, [a, b] after firing c becomes [c, a].
        List<String> recent = Karma.recentEvents(player);
        recent.add(0, event.id);
        while (recent.size() > RECENT) recent.remove(recent.size() - 1);
    }

    public static Optional<GodEvent> byId(String id) {
        // Returns the first registered event with this id.
        return ALL.stream().filter(e -> e.id.equals(id)).findFirst();
    }

    // ---- Packets ------------------------------------------------------------

    public static void type(ServerPlayer p, Component line) {
        PacketDistributor.sendToPlayer(p, new Typed(line));
    }

    public record Typed(Component line) implements CustomPacketPayload {
        public static final Type<Typed> TYPE = new Type<>(GodMod.id("typed"));
        public static final StreamCodec<ByteBuf, Typed> CODEC =
                ByteBufCodecs.COMPONENT.map(Typed::new, Typed::line);

        @Override
        public Type<Typed> type() { return TYPE; }

        public void handle(IPayloadContext ctx) {
            // On receipt, the component goes straight to Typing.add.
            Typing.add(line);
        }
    }

    public record Scene(int kind) implements CustomPacketPayload {
        public static final int SILHOUETTE = 0;
        public static final int STEPS = 1;
        public static final int PEEK = 2;
        public static final int WHISPER = 3;
        public static final int FEATHERS = 4;
        public static final int BLOOD_RAIN = 5;
        public static final int BEHIND = 6;
        public static final int DARKNESS = 7;
        public static final int INTERFERENCE = 8;
        public static final int NAME = 9;
        public static final int END_SONG = 10;
        public static final int BLOOD_MOON = 11;
        public static final int GLASS = 12;
        public static final int GLITCH_ABSORB = 13;
        public static final int HELP = 14;
        public static final int HELP_AWAKE = 15;
        public static final int HELP_END = 16;
        public static final int FALLEN = 17;
        public static final int FALLEN_NAME = 18;
        public static final int LETTER = 19;
        public static final int SACRIFICE = 20;
        public static final int SACRIFICE_SELF = 21;
        public static final int FOLLOWER = 22;
        public static final int HELP_BUILD = 23;
        public static final int HELP_FLASH = 24;
        public static final int CONFESS = 25;
        public static final int SKY_WATCH = 26;
        public static final int SCREAMER = 27;

        public static final Type<Scene> TYPE = new Type<>(GodMod.id("scene"));
        /**
         * Sends only kind, as a VAR_INT; the number alone selects the client scene.
         */
        public static final StreamCodec<ByteBuf, Scene> CODEC =
                ByteBufCodecs.VAR_INT.map(Scene::new, Scene::kind);

        @Override
        public Type<Scene> type() { return TYPE; }

        /**
         * The equality checks for 23 to 27 must come before the range checks, or those kinds would
         * fall through to SacrificeScene. After them, 0 to 4 go to Watch, 5 to 8 and 13 go to
         * Dread, 9 to 12 go to the client Doom, 14 to 19 go to HelpScene, and 20 to 22 or any
         * larger value go to SacrificeScene.
         */
        public void handle(IPayloadContext ctx) {
            if (kind == Events.Scene.HELP_BUILD || kind == Events.Scene.HELP_FLASH)
                HelpScene.start(kind);
            else if (kind == Events.Scene.CONFESS) ConfessionScene.start();
            else if (kind == Events.Scene.SKY_WATCH) SkyEyes.start();
            else if (kind == Events.Scene.SCREAMER) Screamer.start();
            else if (kind < Events.Scene.BLOOD_RAIN) Watch.start(kind);
            else if (kind < Events.Scene.NAME
                    || kind == Events.Scene.GLITCH_ABSORB) Dread.start(kind);
            else if (kind < Events.Scene.GLITCH_ABSORB) com.dormevio.god.client.Doom.start(kind);
            else if (kind < Events.Scene.SACRIFICE) HelpScene.start(kind);
            else SacrificeScene.start(kind);
        }
    }
}
