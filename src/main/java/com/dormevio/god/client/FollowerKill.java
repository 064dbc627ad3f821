/*
 * Plays a player's death from their own view once start is called with the killer's entity id: the
 * time, the starting view angles and that id are stored, then each render frame eases the view
 * toward the killer's eyes and plays six timed sounds. While the sequence lasts, movement input is
 * zeroed. The HUD fades to black with a red flash per thrust and a growing pair of eyes.
 * Everything lapses after END_S seconds or when the player is cloned on respawn.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.DeltaTracker;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.Input;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.MovementInputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** A player being killed, seen through that player's own eyes. */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class FollowerKill {

    /**
     * Drawn as a 65 by 25 region, the size the HUD scaling assumes.
     */
    private static final ResourceLocation EYES = GodMod.id("textures/gui/follower_eyes.png");
    private static final RandomSource RNG = RandomSource.m_216327_();

    // The head turns toward the killer, then the screen fades to black; all over after END_S.
    private static final float TURN_S = 0.45f, DARK_FROM = 0.3f, DARK_S = 0.6f, END_S = 4.5f;
    /**
     * Seconds after start when each sound plays and each red flash begins; PITCH is matched index
     * by index, and sound(i) picks the event for each index.
     */
    private static final float[] TIMES = {1.7f, 1.85f, 2.1f, 2.35f, 2.6f, 2.8f};
    private static final float[] PITCH = {1.0f, 0.9f, 0.8f, 0.7f, 0.75f, 0.8f};

    /**
     * -1 means no kill is playing; otherwise the id looked up in the client level each frame.
     */
    private static int entity = -1;
    /**
     * How many entries of TIMES have already sounded; reset by start.
     */
    private static int heard;
    private static long at;
    /**
     * The view angles at start, the origin of the turn toward the killer.
     */
    private static float fromYaw, fromPitch;
    /**
     * The killer's last known eye position, kept when the lookup fails so the turn can continue.
     */
    private static net.minecraft.world.phys.Vec3 eye;

    private FollowerKill() {}

    /**
     * Does nothing without a local player; calling again restarts the timeline and sounds from
     * zero.
     */
    public static void start(int id) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        entity = id;
        at = Util.m_137550_();
        heard = 0;
        fromYaw = mc.f_91074_.m_146908_();
        fromPitch = mc.f_91074_.m_146909_();
        eye = null;
    }

    private static float seconds() {
        return (Util.m_137550_() - at) / 1000f;
    }

    /**
     * Ends the sequence as a side effect once more than 4.5 seconds have passed, so each later
     * call returns false until the next start.
     */
    private static boolean active() {
        if (entity < 0) return false;
        if (seconds() > END_S) entity = -1;
        return entity >= 0;
    }

    /**
     * Index 0 tears, 1 and 4 stab, 3 twists, 2 and 5 play gore.
     */
    private static SoundEvent sound(int i) {
        return switch (i) {
            case 0 -> GodMod.FLESH_TEAR.get();
            case 3 -> GodMod.FOLLOWER_TWIST.get();
            case 1, 4 -> GodMod.FOLLOWER_STAB.get();
            default -> GodMod.GORE.get();
        };
    }

    @SubscribeEvent
    static void onFrame(TickEvent.RenderTickEvent event) {
        if (event.phase != TickEvent.Phase.START) return;
        Minecraft mc = Minecraft.m_91087_();
        if (!active() || mc.f_91074_ == null || mc.f_91073_ == null) return;

        // The lookup can return null, in which case eye keeps its previous value.
        Entity f = mc.f_91073_.m_6815_(entity);
        if (f != null) eye = f.m_146892_();
        float t = seconds();

        // Turn the view toward the killer's eyes.
        if (eye != null && mc.f_91074_.m_6084_()) {
            var to = eye.m_82546_(mc.f_91074_.m_146892_());
            // Yaw from the horizontal direction, offset by 90 degrees to the player's yaw
            // convention.
            float yaw = (float) (Mth.m_14136_(to.f_82481_, to.f_82479_) * Mth.f_144834_) - 90f;
            // Negated, so a killer above the player gives a negative pitch.
            float pitch = (float) -(Mth.m_14136_(to.f_82480_, to.m_165924_()) * Mth.f_144834_);

            // The argument reaches 1 at TURN_S, 0.45 seconds in.
            float turn = GodClient.smooth(t / TURN_S);
            // Wrapping the difference turns the short way: from 170 to -170 the step is 20, not
            // -340.
            float y = fromYaw + Mth.m_14177_(yaw - fromYaw) * turn;
            float p = Mth.m_14179_(turn, fromPitch, pitch);
            mc.f_91074_.m_146922_(y);
            mc.f_91074_.m_146926_(p);
            // The same angles are also written to these fields and to m_5616_, so every stored
            // rotation agrees.
            mc.f_91074_.f_19859_ = y;
            mc.f_91074_.f_19860_ = p;
            mc.f_91074_.m_5616_(y);
        }

        // A loop rather than an if, so a long frame plays every time it skipped past, each once.
        while (heard < TIMES.length && t >= TIMES[heard]) {
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(sound(heard), PITCH[heard], 1f));
            heard++;
        }
    }

    @SubscribeEvent
    static void onInput(MovementInputUpdateEvent event) {
        if (!active()) return;
        net.minecraft.client.player.Input in = event.getInput();
        // Zeroes both axes and clears the six flags.
        in.f_108566_ = in.f_108567_ = 0f;
        in.f_108573_ = in.f_108572_ = false;
        in.f_108571_ = in.f_108570_ = in.f_108569_ = in.f_108568_ = false;
    }

    @SubscribeEvent
    static void onRespawn(net.minecraftforge.client.event.ClientPlayerNetworkEvent.Clone event) {
        entity = -1;
    }

    static void renderHud(GuiGraphics gui, DeltaTracker delta) {
        if (!active()) return;
        int w = gui.m_280182_(), h = gui.m_280206_();
        float t = seconds();
        // Zero until DARK_FROM (0.3 s), so nothing is drawn before then.
        float dark = GodClient.smooth((t - DARK_FROM) / DARK_S);
        if (dark <= 0f) return;

        gui.m_280509_(0, 0, w, h, Math.round(dark * 255f) << 24);

        // Each thrust jolts the view and floods it red for a breath.
        float shake = 0f, red = 0f;
        // The loop's at shadows the start-time field. At t = 1.8 only the 1.7 window is open: red
        // = 1 - 0.1 / 0.25 = 0.6.
        for (float at : TIMES) {
            if (t >= at && t < at + 0.25f) {
                shake = 5f;
                red = Math.max(red, 1f - (t - at) / 0.25f);
            }
        }
        if (red > 0f) gui.m_280509_(0, 0, w, h, Math.round(red * 110f) << 24 | 0x6a0006);

        // The eyes, fading in with the dark and slowly growing.
        float ew = w * (0.42f + 0.06f * GodClient.smooth((t - DARK_FROM) / 2.5f));
        // Keeps the texture's 65:25 aspect ratio.
        float eh = ew * 25f / 65f;
        gui.m_280168_().m_85836_();
        // Centred, jittering up to 2.5 px each way while a thrust window is open.
        gui.m_280168_().m_252880_(w / 2f + (RNG.m_188501_() - 0.5f) * shake,
                h / 2f + (RNG.m_188501_() - 0.5f) * shake, 0);
        // Maps the 65 by 25 unit quad to ew by eh pixels.
        gui.m_280168_().m_85841_(ew / 65f, eh / 25f, 1f);
        RenderSystem.m_69478_();
        // Alpha follows the dark fade; reset to opaque afterwards so later drawing is unaffected.
        gui.m_280246_(1f, 1f, 1f, dark);
        // Drawn from -33, -13 so the quad sits about the origin.
        gui.m_280163_(EYES, -33, -13, 0, 0, 65, 25, 65, 25);
        gui.m_280246_(1f, 1f, 1f, 1f);
        gui.m_280168_().m_85849_();
    }
}
