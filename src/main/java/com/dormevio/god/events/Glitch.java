package com.dormevio.god.events;

import com.dormevio.god.entity.DivineMark;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;

/**
 * A glitch: a mark that appears near the player. Touching it plays a scene and then throws the
 * player somewhere else nearby.
 */
public final class Glitch {
    private Glitch() {}

    /** Chance for a glitch to appear. */
    public static final float CHANCE = 0.30f;
    /** Lifetime of the glitch mark in ticks. */
    private static final int LIFE = 2_400;

    /** Places a glitch mark 22 to 38 blocks from the player, on the surface near the player's height. */
    public static void spawn(ServerPlayer p) {
        ServerLevel level = p.m_284548_();
        // After 12 failed tries no mark is placed.
        for (int tries = 0; tries < 12; tries++) {
            double a = p.m_217043_().m_188500_() * Math.PI * 2;
            double d = 22 + p.m_217043_().m_188500_() * 16;
            int x = Mth.m_14107_(p.m_20185_() + Math.cos(a) * d);
            int z = Mth.m_14107_(p.m_20189_() + Math.sin(a) * d);
            int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
            // Columns whose surface is more than 24 blocks above or below the player are skipped.
            if (Math.abs(y - p.m_20186_()) > 24) continue;
            Vec3 at = new Vec3(x + 0.5, y, z + 0.5);
            DivineMark.spawn(level, at, DivineMark.GLITCH, LIFE);
            return;
        }
    }

    /** The player touched the glitch: after the scene, they are thrown 40 to 80 blocks away onto dry ground. */
    public static void absorb(ServerPlayer p, DivineMark glitch) {
        // The mark is discarded first so the scene cannot be started twice.
        glitch.m_146870_();
        Events.scene(p, Events.Scene.GLITCH_ABSORB);
        Events.later(p, 44, () -> {
            ServerLevel level = p.m_284548_();
            for (int tries = 0; tries < 16; tries++) {
                double a = p.m_217043_().m_188500_() * Math.PI * 2;
                double d = 40 + p.m_217043_().m_188500_() * 40;
                int x = Mth.m_14107_(p.m_20185_() + Math.cos(a) * d);
                int z = Mth.m_14107_(p.m_20189_() + Math.sin(a) * d);
                int y = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
                // A surface at or just above the minimum height, or fluid under the landing spot,
                // makes the try fail.
                if (y <= level.m_141937_() + 1
                        || !level.m_6425_(new BlockPos(x, y - 1, z)).m_76178_()) continue;
                // The player lands facing a random direction. If all 16 tries fail, they stay
                // where they are.
                p.m_8999_(level, x + 0.5, y, z + 0.5, p.m_217043_().m_188501_() * 360f, 0);
                p.f_19789_ = 0;
                // The effect lasts 80 ticks and is created with its two flags false.
                p.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false));
                return;
            }
        });
    }
}
