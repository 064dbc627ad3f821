package com.dormevio.god.client;

import com.dormevio.god.GodMod;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Now and then, when the pause menu is opened, the camera takes a wander of its own
 * after a short wait: it drifts off the spot at an unhurried walking pace, picks up a
 * bob and a sway like a head on a body, glances off this way and that, and now and
 * then turns. Camera-only - the entity never moves, and leaving the menu puts the
 * camera back where it was.
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class PauseWalk {

    private PauseWalk() {}

    private static final RandomSource RNG = RandomSource.m_216327_();
    private enum Doing { WALK, LOOK, TURN }

    private static final float WAIT = 2.5f;
    private static final float SPEED = 1.0f; // blocks/sec, a walk not a chase

    private static long startAt = -1L;
    private static long lastAt = 0L;

    private static Vec3 offset = Vec3.f_82478_;
    private static float heading = 0f, turnFrom = 0f, turnTo = 0f;
    private static float look = 0f, lookTo = 0f, pitch = 0f, pitchTo = 0f;
    private static float segLeft = 0f, segLen = 0f, walkedT = 0f;
    private static Doing doing = Doing.LOOK;
    private static int steps = 0;

    @SubscribeEvent
    static void onOpen(ScreenEvent.Opening event) {
        Minecraft mc = Minecraft.m_91087_();
        // Any other screen opening ends a wander in progress; -1 in startAt means no wander is
        // running.
        if (!(event.getNewScreen() instanceof PauseScreen)) { startAt = -1L; return; }
        // A wander already under way is never restarted by a second opening.
        if (startAt >= 0 || mc.f_91073_ == null || mc.f_91074_ == null || !mc.m_91091_()) return;
        // Only about 18% of pause-menu openings start a wander.
        if (RNG.m_188501_() >= 0.18f) return;

        startAt = Util.m_137550_();
        // Zero marks the first moved frame, which then gets a dt of zero instead of a jump.
        lastAt = 0L;
        offset = Vec3.f_82478_;
        heading = mc.f_91074_.m_146908_();
        look = 0f; pitch = 0f; lookTo = 0f; pitchTo = 0f;
        walkedT = 0f; steps = 0;
        next(Doing.WALK);
    }

    private static void next(Doing what) {
        doing = what;
        switch (what) {
            // Walks last 1.5 to 4 seconds.
            case WALK -> { segLen = 1.5f + RNG.m_188501_() * 2.5f; }
            case LOOK -> {
                segLen = 0.9f + RNG.m_188501_() * 1.6f;
                // Glances reach up to 55 degrees either side; only 35% of them also tilt, between
                // -24 and +36 degrees.
                lookTo = (RNG.m_188501_() - 0.5f) * 110f;
                pitchTo = RNG.m_188501_() < 0.35f ? (RNG.m_188501_() - 0.4f) * 60f : 0f;
            }
            case TURN -> {
                segLen = 0.7f + RNG.m_188501_() * 0.8f;
                turnFrom = heading;
                // Turns swing 60 to 180 degrees to a random side, and any glance drifts back to
                // centre meanwhile.
                turnTo = heading + (RNG.m_188499_() ? 1 : -1) * (60f + RNG.m_188501_() * 120f);
                lookTo = 0f;
            }
        }
        // segLeft counts down in seconds and ends the segment at zero or below.
        segLeft = segLen;
    }

    @SubscribeEvent
    static void onCamera(ViewportEvent.ComputeCameraAngles event) {
        Minecraft mc = Minecraft.m_91087_();
        if (startAt < 0) return;
        // Leaving the pause screen ends the wander; nothing is applied after that, so the camera
        // is back at its own spot.
        if (!(mc.f_91080_ instanceof PauseScreen) || mc.f_91073_ == null) { startAt = -1L; return; }
        long now = Util.m_137550_();
        if ((now - startAt) / 1000f < WAIT) return;
        // dt is capped at 0.1 s so a stalled frame cannot throw the camera forward.
        float dt = lastAt == 0 ? 0f : Math.min(0.1f, (now - lastAt) / 1000f);
        lastAt = now;

        // The offset is added to this frame's camera position every frame, never stored into it.
        Vec3 base = event.getCamera().m_90583_();
        segLeft -= dt;

        switch (doing) {
            case WALK -> {
                Vec3 dir = Vec3.m_82498_(0, heading);
                // Probe 0.45 blocks ahead; if that block or the one below it passes the m_280296_
                // check, the walk segment ends instead.
                Vec3 nextAt = base.m_82549_(offset).m_82549_(dir.m_82490_(0.45)); // not through a wall
                BlockPos head = BlockPos.m_274446_(nextAt);
                if (mc.f_91073_.m_8055_(head).m_280296_()
                        || mc.f_91073_.m_8055_(head.m_7495_()).m_280296_()) { segLeft = 0f; }
                else {
                    offset = offset.m_82549_(dir.m_82490_(SPEED * dt));
                    walkedT += dt;
                    // one footfall for every 0.55 seconds walked
                    if ((int) (walkedT / 0.55f) > steps) {
                        steps = (int) (walkedT / 0.55f);
                        mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                                GodMod.STEP.get(), 0.9f + RNG.m_188501_() * 0.2f, 0.3f));
                    }
                }
                if (segLeft <= 0) next(RNG.m_188501_() < 0.6f ? Doing.LOOK : Doing.TURN);
            }
            case LOOK -> {
                if (segLeft <= 0) next(RNG.m_188501_() < 0.5f ? Doing.TURN : Doing.WALK);
            }
            case TURN -> {
                // k runs 0 to 1 over the turn; segLeft can go below zero, so the end snaps heading
                // to turnTo exactly.
                float k = Draw.smooth(1f - segLeft / segLen);
                heading = Mth.m_14189_(k, turnFrom, turnTo);
                if (segLeft <= 0) { heading = turnTo; next(Doing.WALK); }
            }
        }

        // look offsets relax toward their targets, so glances are never snaps
        look += (lookTo - look) * Math.min(1f, dt * 2.2f);
        pitch += (pitchTo - pitch) * Math.min(1f, dt * 1.8f);

        // head bob and sway only while walking
        boolean walking = doing == Doing.WALK;
        // stride only grows while walking, so the bob phase holds still between walks.
        float stride = walkedT * (SPEED * 1.8f) * Mth.f_144832_;
        double bob = walking ? Math.abs(Mth.m_14031_(stride / 2)) * 0.06 : 0;
        // Sway is sideways, 90 degrees off the heading.
        Vec3 side = Vec3.m_82498_(0, heading + 90f).m_82490_(walking ? Mth.m_14031_(stride / 2) * 0.03 : 0);

        Access.setPosition(event.getCamera(), base.m_82549_(offset).m_82549_(side).m_82520_(0, bob, 0));
        event.setYaw(heading + look);
        event.setPitch(pitch);
    }
}
