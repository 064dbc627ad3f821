package com.dormevio.god.client;

import com.dormevio.god.GodMod;
import com.dormevio.god.karma.KarmaSync;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Small dread as ambient: footsteps that are not your own, a breath, a whisper, a
 * knock on something far away. Played at random intervals, much more often while
 * something is coming or here; with little sky light overhead a different set of
 * sounds is used.
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class PhantomSounds {

    private PhantomSounds() {}

    private static final RandomSource RNG = RandomSource.m_216327_();
    private static final String[] ANYWHERE = {"steps", "breath", "whisper", "wings", "voice", "blink"};
    private static final String[] UNDER = {"knock", "scrape", "steps", "breath"};
    /**
     * The first sound comes at least 90 seconds after this class loads.
     */
    private static long nextAt = Util.m_137550_() + 90_000L;

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent event) {
        // END only, so this runs once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_()
                || !mc.f_91066_.m_231825_().m_231551_()) return;
        long now = Util.m_137550_();
        if (now < nextAt) return;

        boolean coming = KarmaSync.client.coming() || KarmaSync.client.here();
        // While something is coming or here, the gap is 25 to 60 seconds, otherwise 2 to 6
        // minutes.
        nextAt = now + (coming ? 25_000 + RNG.m_188503_(35_000) : 120_000 + RNG.m_188503_(240_000));

        // Sky light below 4 at the player's block picks the underground set.
        boolean under = mc.f_91073_.m_45517_(LightLayer.SKY,
                mc.f_91074_.m_20183_()) < 4;
        String[] pool = under ? UNDER : ANYWHERE;
        String kind = pool[RNG.m_188503_(pool.length)];

        // a few blocks behind you, scattered a little to the sides
        Vec3 back = mc.f_91074_.m_20252_(1f).m_82542_(1, 0, 1).m_82541_().m_82490_(-(4 + RNG.m_188503_(5)));
        // The look direction is flattened and reversed, 4 to 8 blocks back, then scattered by up
        // to 1.5 blocks and raised 1.
        Vec3 at = mc.f_91074_.m_20182_().m_82549_(back).m_82520_((RNG.m_188501_() - 0.5) * 3, 1, (RNG.m_188501_() - 0.5) * 3);

        // The id is built from the pool name, so each entry needs a matching phantom_ sound.
        SoundEvent sound = SoundEvent.m_262824_(GodMod.id("phantom_" + kind));
        mc.m_91106_().m_120367_(new SimpleSoundInstance(sound.m_11660_(), SoundSource.AMBIENT,
                1f, 1f, RNG, false, 0, SoundInstance.Attenuation.LINEAR, at.f_82479_, at.f_82480_, at.f_82481_, false));
    }
}
