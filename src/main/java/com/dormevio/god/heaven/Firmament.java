package com.dormevio.god.heaven;

import com.dormevio.god.entity.SeraphimEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The firmament: an invisible ceiling two blocks above the overworld's build
 * limit. Entities crossing it are pushed back under it, projectiles vanish.
 * Seraphim pass freely.
 */
@Mod.EventBusSubscriber(modid = "god")
public final class Firmament {
    private Firmament() {
    }

    public static boolean over(Level level) {
        return level.m_46472_() == Level.f_46428_;
    }

    public static double height(Level level) {
        // The ceiling is two above m_151558_. For example, 320 gives a ceiling of 322.
        return level.m_151558_() + 2;
    }

    @SubscribeEvent
    static void onTick(LivingEvent.LivingTickEvent e) {
        // Fires for every living entity in every level; hold does the level and type filtering.
        hold(e.getEntity());
    }

    // non-living entities get no living tick, so they are caught here
    @SubscribeEvent
    static void onLevelTick(TickEvent.LevelTickEvent e) {
        // Runs once per tick, in the END phase, and only on a ServerLevel that over() accepts.
        if (e.phase != TickEvent.Phase.END || !(e.level instanceof ServerLevel server) || !over(server))
            return;
        // Matches are collected first so that hold never runs inside the m_8583_ iteration. hold
        // may call m_146870_ on projectiles.
        List<Entity> above = new ArrayList<>();
        double ceiling = height(server);
        for (Entity en : server.m_8583_()) {
            // living entities are handled by onTick
            if (!(en instanceof LivingEntity) && en.m_20191_().f_82292_ > ceiling)
                above.add(en);
        }
        above.forEach(Firmament::hold);
    }

    private static void hold(Entity en) {
        Level level = en.m_9236_();
        // entities without physics pass through, players never do
        if (!over(level) || en instanceof SeraphimEntity || (en.f_19794_ && !(en instanceof Player)))
            return;
        double ceiling = height(level);
        // Only a box whose f_82292_ is strictly above the ceiling is moved; touching it exactly is
        // allowed.
        if (en.m_20191_().f_82292_ <= ceiling)
            return;
        if (en instanceof Projectile) {
            // Off the server a projectile is neither removed nor moved; the return below still
            // skips the repositioning.
            if (level instanceof ServerLevel server) {
                server.m_8767_(ParticleTypes.f_123810_, en.m_20185_(), ceiling - 0.3, en.m_20189_(),
                        8, 0.25, 0.05, 0.25, 0.03);
                en.m_146870_();
            }
            return;
        }
        // put the entity just under the ceiling and drop any upward motion
        en.m_6034_(en.m_20185_(), ceiling - en.m_20206_() - 0.02, en.m_20189_());
        Vec3 v = en.m_20184_();
        // Upward speed is clamped to 0 before subtracting 0.15, so the entity always starts
        // downward: 0.4 becomes -0.15, and -0.3 becomes -0.45.
        en.m_20334_(v.f_82479_, Math.min(v.f_82480_, 0) - 0.15, v.f_82481_);
    }
}
