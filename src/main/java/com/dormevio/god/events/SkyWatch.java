package com.dormevio.god.events;

import com.dormevio.god.karma.Karma;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** A watched night: hostile mobs around the player vanish and no new ones spawn nearby
 * until the night ends, while something far up in the dark looks back. */
@Mod.EventBusSubscriber(modid = "god")
public final class SkyWatch {

    private static final RandomSource RNG = RandomSource.m_216327_();
    private static final String LAST = "god_skywatch_day";
    private static final double CLEAR = 128;            // radius kept free of hostiles
    private static final Set<UUID> watched = new HashSet<>();

    private SkyWatch() {}

    /** Manual trigger. Server side. */
    public static void call(ServerPlayer p) {
        // This skips the night and day checks. A watch begun by day ends at the next once-a-second
        // check.
        begin(p);
    }

    //  Beginning: clear the hostiles around the player

    private static void begin(ServerPlayer p) {
        watched.add(p.m_20148_());
        // remove every unnamed hostile in range
        for (Entity e : p.m_284548_().m_6249_((Entity) null,
                new AABB(p.m_20183_()).m_82400_(CLEAR), SkyWatch::hostile)) {
            e.m_146870_();
        }
        Events.scene(p, Events.Scene.SKY_WATCH);
    }

    private static boolean hostile(Entity e) {
        return e.m_6095_().m_20674_() == MobCategory.MONSTER && !e.m_8077_();
    }

    private static boolean night(Level level) {
        long of = level.m_46468_() % 24000;
        // Night runs from 12500 to 23500 of each 24000-tick day, both ends included.
        return of >= 12500 && of <= 23500;
    }

    @SubscribeEvent
    static void onTick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        // This runs once every 20 ticks per player, about once a second.
        if (!(e.player instanceof ServerPlayer p) || p.f_19797_ % 20 != 0) return;

        // the watch ends with the night or when the player leaves the overworld
        if (watched.contains(p.m_20148_()) && (!night(p.m_9236_()) || p.m_9236_().m_46472_() != Level.f_46428_))
            watched.remove(p.m_20148_());

        if (p.m_9236_().m_46472_() != Level.f_46428_) return;
        long time = p.m_9236_().m_46468_();
        long day = time / 24000;
        long of = time % 24000;
        // at most one roll per day, early in the night, never on the first day
        if (of < 13000 || of > 14000 || day < 1) return;
        // getLong gives 0 for a missing key, and day is at least 1 here, so a first roll is never
        // skipped. The day is stored before the roll, so a failed roll still uses up that day,
        // even across relogs.
        if (p.getPersistentData().m_128454_(LAST) == day) return;
        p.getPersistentData().m_128356_(LAST, day);

        float chance = Karma.get(p) < -20 ? 0.30f : 0.18f;   // worse karma, likelier
        if (Karma.busy(p) || RNG.m_188501_() >= chance) return;
        begin(p);
    }

    //  While it watches, no hostile spawns near a watched player

    @SubscribeEvent
    static void onJoin(EntityJoinLevelEvent e) {
        // Mobs reloaded with their chunks are let through; only new spawns are blocked.
        if (watched.isEmpty() || e.loadedFromDisk() || !hostile(e.getEntity())) return;
        if (!(e.getLevel() instanceof ServerLevel level) || level.m_46472_() != Level.f_46428_) return;
        for (ServerPlayer p : level.m_6907_()) {
            // The squared distance is compared with 128 squared, which is 16384.
            if (watched.contains(p.m_20148_()) && p.m_20280_(e.getEntity()) < CLEAR * CLEAR) {
                e.setCanceled(true);
                return;
            }
        }
    }
}
