package com.dormevio.god.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Stage;

import java.util.Random;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.Music;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaternionf;
import org.joml.Vector3f;

// Star-like eyes in the overworld night sky: they flare up on their own schedule, open, and
// shut again shortly after the player looks straight at them.
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class SkyEyes {

    private static final ResourceLocation STAR = GodMod.id("textures/environment/eye_star.png");
    // Seconds the glow takes to fade in and out.
    private static final float FADE = 1.6F;
    // Seconds the eye takes to open or close.
    private static final float OPENING = 0.6F;
    // Seconds the eye stays fully open.
    private static final float OPEN = 2.8F;
    // Base period of a star's flare cycle, in seconds; each star adds its own offset.
    private static final float CYCLE = 60F;

    /** Unit directions in sky-dome local coordinates. */
    private static final Vec3[] STARS = new Vec3[6];
    static {
        // A fixed seed places the stars the same way on every run. x and z fall in [-1, 1) and y
        // always in (-1.25, -0.45], so every star sits on the same side of the dome.
        Random r = new Random(4471L);
        for (int i = 0; i < STARS.length; i++) {
            STARS[i] = new Vec3(r.nextFloat() * 2 - 1, -0.45 - r.nextFloat() * 0.80, r.nextFloat() * 2 - 1);
        }
    }

    private static Music music;

    /** Starts the watch; it ends on its own when the night is over or the player leaves the overworld. */
    public static void start() {
        // Sets the flag only; the music starts from the next client tick.
        SkyEyes.watching = true;
    }
    private static boolean watching;

    /** Per eye, the time in milliseconds until which it stays shut after being looked at. */
    private static final long[] shutUntil = new long[STARS.length];
    /** Last frame's open state per eye, so the opening sound plays once per opening. */
    private static final boolean[] opened = new boolean[STARS.length];

    /**
     * The Music object is built once, on the first watched tick, and reused after that.
     */
    private static void music(Minecraft mc) {
        if (music == null) music = new Music(GodMod.NIGHT_WATCH.getHolder()
                .orElseThrow(), 20, 200, true);
        if (!mc.m_91397_().m_120187_(music)) {
            mc.m_91397_().m_120186_();
            mc.m_91397_().m_120184_(music);
        }
    }

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (!watching) return;
        music(mc);
        // Day time wraps at 24000, so the watch covers 12500..23500 of each day. With no level
        // this is 0, and the check below ends the watch.
        long td = mc.f_91073_ == null ? 0 : mc.f_91073_.m_46468_() % 24000;
        // the watch only lasts through the overworld night
        if ((mc.f_91073_ == null || mc.f_91073_.m_46472_() != Level.f_46428_ || td < 12500 || td > 23500)) {
            watching = false;
            if (mc.m_91397_().m_120187_(music)) mc.m_91397_().m_120186_();
        }
    }

    private SkyEyes() {
    }

    @SubscribeEvent
    static void onRender(RenderLevelStageEvent e) {
        Minecraft mc = Minecraft.m_91087_();
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY
                || mc.f_91073_ == null || mc.f_91074_ == null
                || !watching
                || mc.f_91073_.m_46472_() != Level.f_46428_ || Doom.bloodMoon()) return;
        float pt = e.getPartialTick();
        // star brightness, dimmed by rain
        float night = mc.f_91073_.m_104811_(pt) * 2 * (1 - mc.f_91073_.m_46722_(pt));
        // Below this brightness nothing is drawn, and no eye state (shut timers, sound flags)
        // advances.
        if (night < 0.15F) return;

        // celestial rotation, the same as the vanilla sky uses
        float tod = mc.f_91073_.m_46942_(pt);
        // Built from the same two rotations as the view stack below, so the look test uses the
        // same directions the sprites are drawn at.
        Quaternionf sky = Axis.f_252436_.m_252977_(-90).mul(Axis.f_252529_.m_252977_(tod * 360));
        PoseStack view = new PoseStack();
        // Multiplying a fresh stack's matrices copies the event pose, so the rotations below leave
        // the event's own stack untouched.
        view.m_85850_().m_252922_().mul(Stage.pose(e).m_85850_().m_252922_());
        view.m_85850_().m_252943_().mul(Stage.pose(e).m_85850_().m_252943_());
        view.m_252781_(Axis.f_252436_.m_252977_(-90));
        view.m_252781_(Axis.f_252529_.m_252977_(tod * 360));

        float r = mc.f_91063_.m_172790_() * 0.8F;
        double now = Util.m_137550_() / 1000.0;
        Vec3 look = mc.f_91074_.m_20252_(pt);
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        // disable fog so the far-away sprites are not faded out
        float fogStart = RenderSystem.m_157200_();
        float fogEnd = RenderSystem.m_157199_();
        RenderSystem.m_157445_(Float.MAX_VALUE);
        RenderSystem.m_157443_(Float.MAX_VALUE);
        long ms = Util.m_137550_();
        var eyes = buffers.m_6299_(RenderType.m_110488_(STAR));
        for (int i = 0; i < STARS.length; i++) {
            Vec3 dir = STARS[i].m_82541_();
            // each star has its own period; it is visible only during the last `life` seconds of it
            float period = CYCLE + i * 11, life = 7.2F;
            // c runs from 0 to 7.2 over the last 7.2 s of each period. For star 0 (60 s), that is
            // 52.8..60 s into its cycle, and the i * 23.7 offset staggers the stars.
            float c = (float) ((now + i * 23.7F) % period) - (period - life);
            if (c < 0) continue;
            float glow = Mth.m_14036_(Math.min(c, life - c) / FADE, 0, 1);
            float in = c - FADE;
            // The eye opens at c 1.6..2.2, stays open until c 5.0, and is shut by c 5.6. The 4.0
            // equals OPENING + OPEN + OPENING.
            float open = Mth.m_14036_(Math.min(in, 4.0F - in) / OPENING, 0, 1);
            // an open eye being looked at closes and stays shut for a while
            if (open > 0 && looking(sky, dir, look, 5)) {
                // Staring at an eye that is already shut does not extend its timer. It re-arms
                // only after the 6 s have passed.
                if (ms > shutUntil[i]) {
                    shutUntil[i] = ms + 6000;
                }
            }
            // For 6000 ms: (6000 - 5400) / 600 = 1 right after the look, falling to 0 over 600 ms.
            // The eye then stays shut for the remaining 5.4 s.
            if (ms < shutUntil[i]) open = Math.min(open,
                    Mth.m_14036_((shutUntil[i] - ms - 5400) / 600.0F, 0, 1));
            // The frame picks a quarter of the texture's width: frame 2 uses u 0.5..0.75. Frame 0
            // is still drawn as a plain glowing star.
            int frame = open <= 0 ? 0 : open < 0.4F ? 1 : open < 0.8F ? 2 : 3;
            // Plays only on the step from frame 0 to an open frame, and each star gets a slightly
            // different value.
            if (frame > 0 && !opened[i]) mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.STAR_OPEN.get(), 0.9f + i * 0.05f, 0.18f));
            opened[i] = frame > 0;
            // Size scales with the radius: half-size is 0.008r when shut and 0.024r when fully
            // open, three times as wide.
            float half = r * (0.008F + 0.016F * open);
            sprite(eyes, view.m_85850_(), dir.m_82490_(r), half,
                    frame / 4F, (frame + 1) / 4F, Draw.dim(0xFFFFFFFF, night * glow));
        }
        // Fog is restored only after this call on the STAR batch, so the sprites are handled while
        // fog is still off.
        buffers.m_109912_(RenderType.m_110488_(STAR));
        RenderSystem.m_157445_(fogStart);
        RenderSystem.m_157443_(fogEnd);
    }

    /** Whether the view direction is within {@code deg} degrees of the star's world direction. */
    private static boolean looking(Quaternionf sky, Vec3 dir, Vec3 look, float deg) {
        Vector3f w = sky.transform(new Vector3f((float) dir.f_82479_, (float) dir.f_82480_,
                (float) dir.f_82481_).normalize());
        // look must be unit length for the dot product to be a cosine. At 5 degrees the threshold
        // is about 0.9962.
        return w.x * look.f_82479_ + w.y * look.f_82480_ + w.z * look.f_82481_ > Math.cos(Math.toRadians(deg));
    }

    private static void sprite(VertexConsumer vc, PoseStack.Pose p, Vec3 c, float half, float u0, float u1, int argb) {
        // billboard facing the camera at the origin
        Vec3 view = c.m_82490_(-1);
        Vec3 right = view.m_82537_(new Vec3(0, 1, 0));
        // A near-zero right vector falls back to the x axis, so normalizing never divides by zero.
        right = right.m_82556_() < 1.0E-6 ? new Vec3(1, 0, 0) : right.m_82541_();
        Vec3 up = right.m_82537_(view).m_82541_();
        Vec3 rr = right.m_82490_(half), uu = up.m_82490_(half);
        Draw.quad(vc, p, c.m_82546_(rr).m_82546_(uu), c.m_82549_(rr).m_82546_(uu), c.m_82549_(rr).m_82549_(uu),
                c.m_82546_(rr).m_82549_(uu), u0, u1, 1, 0, argb);
    }
}
