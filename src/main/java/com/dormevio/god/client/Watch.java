package com.dormevio.god.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Stage;
import com.dormevio.god.entity.SeraphimEntity;
import com.dormevio.god.events.Events;
import com.dormevio.god.karma.Karma;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.GuiMessage;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.ChatComponent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MessageSignature;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Quaternionf;

/**
 * Client-side watching events.
 *
 * <ul>
 *   <li><b>SHAPE</b> — a figure far off to one side in thickening fog. Look at
 *       it and it lunges toward you, bursting into dark feathers.
 *   <li><b>STEPS</b> — footfalls a few ticks behind your own, from a spot
 *       behind you on the path you walked. Face that spot and its prints show.
 *   <li><b>PEEK</b> — the eye flies from the bar to a screen edge, then three
 *       watchers lean in from alternating sides.
 *   <li><b>WHISPER</b> — a chat line that glitches, vanishes, and is followed
 *       by an apology.
 *   <li><b>FEATHERS</b> — feathers fall around you, hang still, then gather
 *       into wings behind you that scatter once you look at them.
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class Watch {

    private static final ResourceLocation PRINT =
            GodMod.id("textures/entity/footprint.png");
    private static final RandomSource RNG = RandomSource.m_216327_();

    /** Which eye frame faces the shape: 0 ahead, 1 or 2 to either side, -1 when there is nothing to watch. */
    public static int eyeFrame() {
        Minecraft mc = Minecraft.m_91087_();
        // Returns -1 once the shape has been spotted, so the eye stops tracking it.
        if (shape == null || seenAt >= 0 || mc.f_91074_ == null) return -1;
        float rel = bearing(mc.f_91074_, shape);
        // Within 20° it looks ahead; a positive bearing gives frame 2 and a negative one frame 1.
        return Math.abs(rel) < 20f ? 0 : rel > 0 ? 2 : 1;
    }

    /** kind: 0 shape, 1 steps, 2 peek, 3 whisper, 4 feathers. */
    public static void start(int kind) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;
        switch (kind) {
            case Events.Scene.SILHOUETTE -> startShape(mc);
            case Events.Scene.STEPS -> startSteps();
            case Events.Scene.PEEK -> { peekStart = Util.m_137550_(); queued = -1; }
            case Events.Scene.WHISPER -> startWhisper(mc);
            case Events.Scene.FEATHERS -> startFeathers(mc);
        }
    }

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent e) {
        // Runs once per tick, at the end phase only.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // With no world the shape, steps, prints and fog reset at once. Fog is zeroed outright,
        // not faded, so a new world starts clear.
        if (mc.f_91074_ == null || mc.f_91073_ == null) {
            shape = null; stepsLeft = 0; prints.clear();
            fogO = 0; fog = 0;
            return;
        }
        tickShape(mc);
        tickSteps(mc);
        tickWhisper(mc);
        tickFeathers(mc);
    }

    /** True when {@code at} lies within {@code deg} degrees of where the player is looking. */
    private static boolean looksAt(LocalPlayer p, Vec3 at, float deg) {
        return at.m_82546_(p.m_146892_()).m_82541_()
                .m_82526_(p.m_20154_()) > Mth.m_14089_(deg * Mth.f_144833_);
    }

    /** Signed horizontal angle in degrees from the player's facing to {@code at}. */
    private static float bearing(LocalPlayer p, Vec3 at) {
        Vec3 d = at.m_82546_(p.m_20182_());
        return Mth.m_14177_((float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * Mth.f_144834_) - 90f - p.m_146908_());
    }

    // --- shape ----------------------------------------------------------------

    private static final float SHAPE_DIST = 36f;
    private static final int SHAPE_LIFE = 1200;
    /** Ticks from being spotted to bursting. */
    private static final int SNAP = 8;
    /** Ticks from the burst until the gust reaches you. */
    private static final int RUSH_ARRIVES = 26;
    private static final float FOG_END = 46f;

    private static Vec3 shape;
    private static int shapeAge;
    /** Tick it was first seen, or -1: bursts {@link #SNAP} ticks later. */
    private static int seenAt;
    /** Ticks until the gust sounds at the player; 0 when spent. */
    private static int rushIn;

    private static float fogO, fog;
    private static SeraphimEntity vision;

    private static void startShape(Minecraft mc) {
        LocalPlayer p = mc.f_91074_;
        // 80 to 150 degrees off to either side, SHAPE_DIST blocks out.
        float yaw = (p.m_146908_() + (RNG.m_188499_() ? 1 : -1) * (80 + RNG.m_188501_() * 70)) * Mth.f_144833_;
        double x = p.m_20185_() - Mth.m_14031_(yaw) * SHAPE_DIST;
        double z = p.m_20189_() + Mth.m_14089_(yaw) * SHAPE_DIST;
        int ground = mc.f_91073_.m_6924_(Heightmap.Types.MOTION_BLOCKING,
                Mth.m_14107_(x), Mth.m_14107_(z));
        // On the ground, but never more than four blocks below the player.
        shape = new Vec3(x, Math.max(ground, p.m_20186_() - 4) + 2, z);
        shapeAge = 0;
        seenAt = -1;
    }

    private static Vec3 shapeEye() { return shape.m_82520_(0, SeraphimEntity.EYE_Y, 0); }

    private static void tickShape(Minecraft mc) {
        fogO = fog;
        // Rises at 2% and falls at 3% of the gap per tick, so the fog clears a little faster than
        // it came.
        fog += ((shape != null ? 1 : 0) - fog) * (shape != null ? 0.02f : 0.03f);
        // Counts down whether or not the shape is still there, so the gust sounds 26 ticks after
        // the burst.
        if (rushIn > 0 && --rushIn == 0) {
            mc.f_91073_.m_7785_(mc.f_91074_.m_20185_(), mc.f_91074_.m_20188_(), mc.f_91074_.m_20189_(),
                    GodMod.GUST.get(), SoundSource.HOSTILE, 1.4f, 0.7f, false);
        }
        if (shape == null) return;
        shapeAge++;
        // Fog must be above 0.7 first. It rises 2% of the remaining gap per tick (1 - 0.98^n), so
        // it can't be spotted for about 60 ticks.
        if (seenAt < 0 && fog > 0.7f && looksAt(mc.f_91074_, shapeEye(), 14f)) {
            seenAt = shapeAge;
            mc.f_91073_.m_7785_(shape.f_82479_, shapeEye().f_82480_, shape.f_82481_, GodMod.VANISH.get(),
                    SoundSource.HOSTILE, 4f, 0.8f, false);
        }
        // The burst lands when snap in renderShape reaches 1, so lunge and burst line up.
        if (seenAt >= 0 && shapeAge - seenAt >= SNAP) {
            burst(mc);
            shape = null;
        } else if (shapeAge > SHAPE_LIFE) {
            shape = null;
        }
    }

    /** Dark feathers spray from where it stood toward you. */
    private static void burst(Minecraft mc) {
        Vec3 me = mc.f_91074_.m_20182_();
        // Spray origin is three blocks from the shape toward the player, level, matching where the
        // lunge ends (3 * snap * snap at snap = 1).
        Vec3 from = shape.m_82549_(me.m_82546_(shape).m_82542_(1, 0, 1).m_82541_().m_82490_(3));
        for (int i = 0; i < 220; i++) {
            Vec3 at = from.m_82520_((RNG.m_188501_() - 0.5f) * 14, 1 + RNG.m_188501_() * 13,
                    (RNG.m_188501_() - 0.5f) * 14);
            Vec3 to = me.m_82520_((RNG.m_188501_() - 0.5f) * 6, 0.3 + RNG.m_188501_() * 3,
                    (RNG.m_188501_() - 0.5f) * 6);
            Vec3 v = to.m_82546_(at).m_82541_().m_82490_(1 + RNG.m_188501_() * 0.5);
            mc.f_91073_.m_7107_(GodMod.DARK_FEATHER.get(), at.f_82479_, at.f_82480_, at.f_82481_,
                    v.f_82479_, v.f_82480_, v.f_82481_);
        }
        rushIn = RUSH_ARRIVES;
    }

    // --- fog ------------------------------------------------------------------

    @SubscribeEvent(receiveCanceled = true)
    static void onFog(ViewportEvent.RenderFog e) {
        float f = Draw.smooth(Mth.m_14179_((float) e.getPartialTick(), fogO, fog));
        if (f <= 0.01f) return;
        e.setFarPlaneDistance(Mth.m_14179_(f, e.getFarPlaneDistance(), FOG_END));
        e.setNearPlaneDistance(Mth.m_14179_(f, e.getNearPlaneDistance(), 0));
        // Forge applies the new fog distances only when this event is cancelled; receiveCanceled
        // lets this handler still run if another one cancelled it first.
        e.setCanceled(true);
    }

    @SubscribeEvent
    static void onFogColor(ViewportEvent.ComputeFogColor e) {
        float f = Draw.smooth(Mth.m_14179_((float) e.getPartialTick(), fogO, fog)) * 0.85f;
        if (f <= 0.01f) return;
        float grey = (e.getRed() + e.getGreen() + e.getBlue()) / 3 + 0.06f;
        e.setRed(Mth.m_14179_(f, e.getRed(), grey));
        e.setGreen(Mth.m_14179_(f, e.getGreen(), grey));
        e.setBlue(Mth.m_14179_(f, e.getBlue(), grey + 0.02f));
    }

    // --- rendering the shape --------------------------------------------------

    private static void renderShape(MultiBufferSource.BufferSource buffers, PoseStack pose,
                                    Vec3 cam, float pt) {
        Minecraft mc = Minecraft.m_91087_();
        // A new entity is made whenever the level changes, since one is tied to the level it was
        // made in.
        if (vision == null || vision.m_9236_() != mc.f_91073_) {
            vision = GodMod.SERAPHIM.get().m_20615_(mc.f_91073_);
        }
        if (vision == null) return;

        float t = shapeAge + pt;
        // 0 → 1 over SNAP ticks once it has been seen.
        float snap = seenAt < 0 ? 0 : Draw.smooth((t - seenAt) / (float) SNAP);
        // Fades in with the fog and out over the last 40 ticks of its life.
        float alpha = Draw.smooth((Mth.m_14179_(pt, fogO, fog) - 0.4f) / 0.5f) *
                Mth.m_14036_((SHAPE_LIFE - t) / 40f, 0, 1);
        // Once seen it stays solid.
        if (seenAt >= 0) alpha = 1f;
        if (alpha <= 0.01f) return;

        // Bobs in place; once seen it lunges up to three blocks toward the camera.
        Vec3 toMe = cam.m_82546_(shape).m_82542_(1, 0, 1).m_82541_();
        // The lunge grows with snap squared, and the 0.5-block bob dies out as snap reaches 1.
        Vec3 at = shape.m_82549_(toMe.m_82490_(3f * snap * snap))
                .m_82520_(0, 0.5f * Mth.m_14031_(t * 0.04f) * (1f - snap), 0);
        Vec3 look = cam.m_82546_(at.m_82520_(0, SeraphimEntity.EYE_Y, 0));
        float yaw = (float) (Mth.m_14136_(look.f_82481_, look.f_82479_) * Mth.f_144834_) - 90;
        float pitch = (float) -(Mth.m_14136_(look.f_82480_, look.m_165924_()) * Mth.f_144834_);

        vision.apparition = alpha;
        vision.setWingFold(snap);
        vision.f_19797_ = shapeAge;
        vision.m_146922_(yaw);
        vision.f_20883_ = vision.f_20885_ = vision.f_20886_ = vision.f_20884_ = vision.f_19859_ = yaw;
        vision.m_146926_(pitch);
        vision.f_19860_ = pitch;

        pose.m_85836_();
        pose.m_85837_(at.f_82479_, at.f_82480_, at.f_82481_);

        // Push the fog end out so the distant body isn't swallowed by it.
        float fogStart = RenderSystem.m_157200_(), fogEnd = RenderSystem.m_157199_();
        // The fog end is set to at least 1.7 times the distance to the body; both fog values are
        // restored after drawing.
        RenderSystem.m_157443_(Math.max(fogEnd, (float) look.m_82553_() * 1.7f));
        mc.m_91290_().m_114382_(vision)
                .m_7392_(vision, yaw, pt, pose, buffers, LightTexture.f_173040_);
        // The batch is flushed while the pushed-out fog end is still set; restoring first would
        // draw the body under the normal fog.
        buffers.m_109911_();
        RenderSystem.m_157445_(fogStart);
        RenderSystem.m_157443_(fogEnd);

        pose.m_85849_();
    }

    // --- steps ----------------------------------------------------------------

    private record Print(Vec3 at, float yaw, boolean left) {}

    private static final List<Print> prints = new ArrayList<>();

    private static final ArrayDeque<Vec3> trail = new ArrayDeque<>();
    private static Vec3 lastPos;
    private static int stepsLeft;
    private static int still;
    private static int stepsTaken;
    /** Ticks until the current echo actually sounds. */
    private static int echoIn;
    private static float stride;
    private static boolean extraDone;

    private static void startSteps() {
        stepsLeft = 1200;
        echoIn = 0; stepsTaken = 0; still = 0; stride = 0; extraDone = true;
        trail.clear(); prints.clear(); lastPos = null; revealedAt = -1;
    }

    private static final int ECHO = 3;         // ticks after your stride

    /** Game time the prints were revealed, or -1 for not yet. */
    private static long revealedAt = -1;
    private static final int PRINT_LIFE = 300;        // ticks the prints stay visible
    private static final int MAX_PRINTS = 24;
    /** Blocks behind the player, measured along the walked trail. */
    private static final double FOLLOW = 2.5;

    private static void tickSteps(Minecraft mc) {
        long now = mc.f_91073_.m_46467_();
        // Measured in game time, so the prints last 300 ticks from reveal.
        if (revealedAt >= 0 && now - revealedAt > PRINT_LIFE) { prints.clear(); revealedAt = -1; }
        if (stepsLeft <= 0) return;
        // The steps stop after their time; unrevealed prints go with them,
        // revealed ones keep their own time.
        if (--stepsLeft == 0 && revealedAt < 0) { prints.clear(); return; }

        LocalPlayer p = mc.f_91074_;
        Vec3 pos = p.m_20182_();
        double moved = lastPos == null ? 0 : pos.m_82546_(lastPos).m_165924_();
        lastPos = pos;
        // Keep the last 40 points of the walked path.
        if (trail.isEmpty() || pos.m_82554_(trail.peekLast()) > 0.2) trail.addLast(pos);
        while (trail.size() > 40) trail.removeFirst();

        if (echoIn > 0 && --echoIn == 0) step(mc);

        // No echoes while airborne, swimming or riding.
        boolean walking = p.m_20096_() && moved > 0.02 && !p.m_20069_() && !p.m_20159_();
        if (walking) {
            still = 0;
            extraDone = false;
            // One echo per 1 / 0.6 ≈ 1.7 blocks walked; leftover stride carries into the next
            // beat.
            stride += (float) moved * 0.6f;   // about one beat per stride
            if (stride >= 1) { stride -= 1; echoIn = ECHO; }
        } else if (++still == 10 && !extraDone && stepsTaken > 0) {
            // one last step after you stop
            extraDone = true;
            step(mc);
        }

        // After three steps, facing the follower's spot reveals the prints.
        if (stepsTaken >= 3 && Math.abs(bearing(p, follower(p))) < 55) {
            revealedAt = now;
            stepsLeft = 0;
        }
    }

    /**
     * Where it stands right now: {@link #FOLLOW} blocks behind, measured back
     * along the path you have actually walked.
     */
    private static Vec3 follower(LocalPlayer p) {
        Vec3 at = p.m_20182_();
        double left = FOLLOW;
        // Walks the trail newest to oldest, spending FOLLOW along each segment, and stops inside
        // the one that uses it up. With 1-block segments it lands 0.5 into the third. A
        // zero-length segment never divides, because d >= left > 0 is required.
        for (var it = trail.descendingIterator(); it.hasNext();) {
            Vec3 prev = it.next();
            double d = prev.m_82554_(at);
            if (d >= left) return at.m_82549_(prev.m_82546_(at).m_82490_(left / d));
            left -= d;
            at = prev;
        }
        // Trail too short: continue straight back from the player's facing.
        return at.m_82549_(Vec3.m_82498_(0, p.m_146908_()).m_82490_(-left));
    }

    private static void step(Minecraft mc) {
        LocalPlayer p = mc.f_91074_;
        Vec3 at = follower(p);

        // Faced toward the player; alternating sides.
        Vec3 d = p.m_20182_().m_82546_(at);
        float yaw = (float) Mth.m_14136_(d.f_82481_, d.f_82479_) - Mth.f_144831_;
        // The first print is the left foot.
        boolean left = stepsTaken++ % 2 == 0;
        mc.f_91073_.m_7785_(at.f_82479_, at.f_82480_, at.f_82481_, GodMod.STEP.get(), SoundSource.HOSTILE,
                0.8f, 0.85f + RNG.m_188501_() * 0.15f, false);

        Vec3 side = new Vec3(Mth.m_14089_(yaw), 0, Mth.m_14031_(yaw)).m_82490_(left ? 0.13 : -0.13);
        prints.add(new Print(at.m_82549_(side), yaw, left));
        // Keeps the newest 24 and drops the oldest.
        if (prints.size() > MAX_PRINTS) prints.remove(0);
    }

    private static void renderPrints(MultiBufferSource.BufferSource buffers, PoseStack.Pose p, float time) {
        float age = time - revealedAt;
        // Fades in over 6 ticks and out over the last 80 of its 300.
        float a = Mth.m_14036_(age / 6f, 0, 1) * Mth.m_14036_((PRINT_LIFE - age) / 80f, 0, 1);
        if (a <= 0.01f) return;

        RenderType type = RenderType.m_110488_(PRINT);
        VertexConsumer vc = buffers.m_6299_(type);
        for (int i = 0; i < prints.size(); i++) {
            Print pr = prints.get(i);
            // Older prints are fainter.
            float k = a * (0.3f + 0.7f * (i + 1) / prints.size());
            Vec3 f = new Vec3(-Mth.m_14031_(pr.yaw), 0, Mth.m_14089_(pr.yaw)).m_82490_(0.26);
            Vec3 s = new Vec3(Mth.m_14089_(pr.yaw), 0, Mth.m_14031_(pr.yaw)).m_82490_(0.13);
            // Raised 0.02 so the quad doesn't flicker into the ground; the quad is 0.52 long and
            // 0.26 wide.
            Vec3 c = pr.at.m_82520_(0, 0.02, 0);
            // Mirror the texture for the right foot.
            float u0 = pr.left ? 0 : 1, u1 = 1 - u0;
            Draw.quad(vc, p, c.m_82546_(f).m_82546_(s), c.m_82546_(f).m_82549_(s),
                    c.m_82549_(f).m_82549_(s), c.m_82549_(f).m_82546_(s), u0, u1, 1, 0,
                    Draw.dim(-1, k * (0.8f + 0.2f * Mth.m_14031_(time * 0.2f + i))));
        }
        buffers.m_109912_(type);
    }

    // --- peek -----------------------------------------------------------------

    /**
     * The eye flies from the bar to a screen edge, then three watchers lean in
     * one after another, each from the side opposite the one before.
     */
    private static final int PEEKS = 3;
    /** Seconds between one watcher and the next. */
    private static final float GAP_S = 5f;
    /** Seconds of the first lean-in, when it starts leaving, and how long leaving takes. */
    private static final float IN_S = 0.8f, OUT_AT = 2.9f, OUT_S = 0.5f;

    /** Index of the current watcher, or -1 before the first. */
    private static int queued = -1;
    /** 0 for the left edge, 1 for the right; the next comes from the other side. */
    private static int edge, prevEdge = -1;
    private static float along;

    private static float peekIn(float e) {
        // k runs from -1 to 0: the result is 0 at e = 0 and 1 at e = IN_S. It overshoots to about
        // 1.05 near k = -0.36, a small jolt.
        float k = Mth.m_14036_(e / IN_S, 0, 1) - 1f;
        return 1f + 2.2f * k * k * k + 1.2f * k * k;
    }

    public static boolean peeking() { return peekStart >= 0; }

    private static float yaw0, pitch0, caughtAt;
    private static boolean blinked, peekCaught;
    private static long lastBeat;

    /** When the HUD last drew a watcher leaning in. */
    private static long peekSeenAt;
    /** How far it leaned in on the last HUD frame. */
    private static float peekOpen;
    public static void renderPeek(GuiGraphics g, Minecraft mc, int barX, int barY) {
        float el = (Util.m_137550_() - peekStart) / 1000f;
        // Choose the first watcher's side before the eye flies out to it.
        if (queued < 0 && mc.f_91074_ != null) nextPeek(mc, 0);
        if (el < 1.5f) {
            int w = g.m_280182_(), h = g.m_280206_();
            // Eye scale: 3 up to 254 px of height (2.5 rounds up), growing with taller screens,
            // never below 2.
            int s = Math.max(2, Math.round(2.5f * Math.max(1f, h / 254f)));
            float e = Draw.smooth((el - 0.4f) / 1.1f);
            // The eye trembles on the bar for a moment, then flies to the edge.
            float shake = el < 0.4f ? 1f : 0f;
            float x = Mth.m_14179_(e, barX, edgeX(w, s, 0)) + (RNG.m_188501_() - 0.5f) * 2 * shake;
            float y = Mth.m_14179_(e, barY - 4, edgeY(h, s, 0)) - Mth.m_14031_(e * Mth.f_144830_) * 30
                    + (RNG.m_188501_() - 0.5f) * shake;
            // Grows from 1 to s, slowly at first (e squared).
            float k = Mth.m_14179_(e * e, 1f, s);
            int frame = el < 0.4f ? 0 : edge == 0 ? 1 : 2;
            g.m_280168_().m_85836_();
            // Pushed forward so the eye draws over the rest of the HUD.
            g.m_280168_().m_252880_(0, 0, 300);
            GodClient.drawScaled(g, GodClient.EYE, frame, 25, 13, GodClient.EYE_FRAMES, 12, 6, x, y, k, k);
            g.m_280168_().m_85849_();
            return;
        }
        el -= 1.5f;
        // Clamped to the last watcher, so its window runs past GAP_S into the eye's flight home.
        int i = Math.min(PEEKS - 1, (int) (el / GAP_S));
        float t = el - i * GAP_S;
        // The last watcher also flies the eye back to the bar before it ends.
        if (t > OUT_AT + OUT_S + (i == PEEKS - 1 ? 1.2f : GAP_S) || mc.f_91074_ == null) {
            peekStart = -1; queued = -1; return;
        }
        if (i != queued) nextPeek(mc, i);
        int w = g.m_280182_(), h = g.m_280206_();
        int s = Math.max(2, Math.round(2.5f * Math.max(1f, h / 254f)));
        if (t > OUT_AT + OUT_S) {
            // Nothing shows from 3.4 s into a window until the next watcher at 5 s.
            if (i < PEEKS - 1) return; // nothing shows between watchers
            float e = Draw.smooth((t - OUT_AT - OUT_S) / 1.2f);
            float x = Mth.m_14179_(e, edgeX(w, s, 0), barX);
            float y = Mth.m_14179_(e, edgeY(h, s, 0), barY - 4);
            float k = Mth.m_14179_(e, s, 1f);
            GodClient.drawScaled(g, GodClient.EYE, 0, 25, 13, GodClient.EYE_FRAMES, 12, 6, x, y, k, k);
            return;
        }
        // Turning toward its side by more than 10 degrees catches it.
        float turned = Mth.m_14177_(mc.f_91074_.m_146908_() - yaw0) * (edge == 0 ? -1 : 1);
        if (caughtAt < 0 && t < OUT_AT && turned > 10) {
            caughtAt = t;
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.SPOTTED.get(), 1f, 0.9f));
        }
        // How far it leans in; once caught it snaps back out shortly after.
        float open;
        if (caughtAt >= 0) {
            // Holds the lean it had when caught for 0.35 s, then drops to nothing over 0.12 s.
            open = peekIn(caughtAt) * (1f - Mth.m_14036_((t - caughtAt - 0.35f) / 0.12f, 0, 1));
        } else if (t < IN_S) {
            // Leans to 0.35 over 0.8 s and reaches 1 by 2.2 s. It holds until 2.9 s, then
            // withdraws over 0.5 s.
            open = Draw.smooth(t / IN_S) * 0.35f;
        } else if (t < OUT_AT) {
            open = 0.35f + 0.65f * Draw.smooth((t - IN_S) / 1.4f);
        } else {
            open = 1f - Draw.smooth((t - OUT_AT) / OUT_S);
        }
        // These are read by renderPeeker, which ignores them once they are over 200 ms old.
        peekOpen = open; peekCaught = caughtAt >= 0;
        peekSeenAt = Util.m_137550_();
        if (t < 0.05f && !blinked) {   // one blink as it shows itself
            blinked = true;
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.BLINK.get(), 0.6f, 1f));
        }
        if (open <= 0.02f) return;
        // Cleared once past 0.1 s so the next watcher blinks again. It is only reached on frames
        // where it leans in visibly.
        if (t > 0.1f) blinked = false;
        // A heartbeat every 850 ms, louder the further it leans in.
        long now = Util.m_137550_();
        if (now - lastBeat > 850) {
            lastBeat = now;
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.HEARTBEAT.get(), 0.9f, 0.5f * open));
        }
        GodClient.vignette(g, mc, 0.45f * open);
    }

    private static float edgeX(int w, int s, float shown) {
        // The eye is 25 px wide at scale s; centred on the edge, half of it starts off screen.
        float ew = 25 * s;
        // Centred on the screen's left or right edge.
        return edge == 0 ? -ew / 2 + shown * ew * 0.6f : w + ew / 2 - shown * ew * 0.6f;
    }
    private static float edgeY(int h, int s, float shown) { return along * h; }

    private static void nextPeek(Minecraft mc, int i) {
        queued = i; caughtAt = -1;
        // prevEdge is never reset, so a new sequence also starts on the side opposite the last
        // watcher.
        edge = prevEdge < 0 ? RNG.m_188503_(2) : 1 - prevEdge;
        prevEdge = edge;
        // Between 25% and 65% of the way down the screen.
        along = 0.25f + RNG.m_188501_() * 0.4f;
        yaw0 = mc.f_91074_.m_146908_(); pitch0 = mc.f_91074_.m_146909_();
    }

    // --- feathers -------------------------------------------------------------

    private static final ResourceLocation[] FEATHER_TEX = new ResourceLocation[4];
    static {
        for (int i = 0; i < 4; i++) FEATHER_TEX[i] = GodMod.id("textures/particle/feather_" + i + ".png");
    }

    private static final class Feather {
        Vec3 pos, old, vel = Vec3.f_82478_, target;
        float roll, size = 0.32f;
        int tex;
    }

    private static final List<Feather> feathers = new ArrayList<>();
    private static int featherAge = -1;
    /** Tick the wings were first looked at, or -1. */
    private static int wingsSeenAt = -1;
    private static final int FALL = 70;
    private static final int FREEZE = 90;   // feathers stop falling and hang
    private static final int GATHER = 120;  // when they start to go into the wings
    private static final int WAIT = 280;    // ticks until they give up unseen
    private static Vec3 wingsAt, wingsRight;

    /**
     * Target for feather {@code i} in the wing shape: alternating sides, twelve
     * per row on each side, three rows, each lower than the last and arched
     * along its length.
     */
    private static Vec3 wingPoint(int i) {
        int side = i % 2 == 0 ? -1 : 1;
        int k = i / 2;
        int row = Math.min(2, k / 12);
        float u = (k % 12) / 11f;
        // Out from the centre: 0.7 blocks for u = 0 to 5.5 blocks for u = 1. The third row also
        // droops by up to 1.4 at its tip.
        double x = side * (0.7 + u * 4.8);
        double y = 2.6 + 1.7 * Mth.m_14031_(u * Mth.f_144830_ * 0.85f) - row * 0.85 - (row == 2 ? u * 1.4 : 0);
        // The jitter is random per call, so each feather's target is fixed once, when it is
        // assigned.
        return wingsAt.m_82549_(wingsRight.m_82490_(x)).m_82520_(0, y + (RNG.m_188501_() - 0.5) * 0.15, 0);
    }

    /**
     * 72 feathers start 4 to 10 blocks up, 1.5 to 6.5 blocks around the player,
     * falling slowly.
     */
    private static void startFeathers(Minecraft mc) {
        feathers.clear(); featherAge = 0; wingsSeenAt = -1;
        Vec3 me = mc.f_91074_.m_20182_();
        for (int i = 0; i < 72; i++) {
            Feather f = new Feather();
            double a = RNG.m_188501_() * Mth.f_144832_, r = 1.5 + RNG.m_188501_() * 5;
            f.pos = f.old = me.m_82520_(Math.cos(a) * r, 4 + RNG.m_188501_() * 6, Math.sin(a) * r);
            f.vel = new Vec3(0, -0.04 - RNG.m_188501_() * 0.03, 0);
            f.roll = RNG.m_188501_() * Mth.f_144832_;
            f.tex = RNG.m_188503_(4);
            feathers.add(f);
        }
    }

    private static void tickFeathers(Minecraft mc) {
        if (featherAge < 0) return;
        featherAge++;
        LocalPlayer p = mc.f_91074_;

        if (featherAge == FREEZE) {
            // Wings open 2.8 blocks behind the player, anchored where they stood.
            Vec3 back = Vec3.m_82498_(0, p.m_146908_());
            // Anchored at the player's spot at FREEZE: 2.8 blocks behind, with wingsRight level
            // and perpendicular to that facing.
            wingsAt = p.m_20182_().m_82546_(back.m_82490_(2.8));
            wingsRight = new Vec3(-back.f_82481_, 0, back.f_82479_);
            // Targets go in list order, so even and odd indices end up on opposite wings. With 72
            // feathers each side fills exactly three rows of twelve.
            for (int i = 0; i < feathers.size(); i++) feathers.get(i).target = wingPoint(i);
        }
        if (featherAge == GATHER) {
            mc.f_91073_.m_7785_(wingsAt.f_82479_, wingsAt.f_82480_ + 2, wingsAt.f_82481_, GodMod.GUST.get(),
                    SoundSource.HOSTILE, 1.4f, 0.55f, false);
        }
        if (featherAge > 140 && wingsSeenAt < 0 && Math.abs(bearing(p, wingsAt)) < 60) {
            wingsSeenAt = featherAge;
            // A gust as the wings are seen...
            mc.f_91073_.m_7785_(wingsAt.f_82479_, wingsAt.f_82480_ + 2, wingsAt.f_82481_, GodMod.GUST.get(),
                    SoundSource.HOSTILE, 2f, 0.8f, false);
            // ...and the feathers scatter outward from them.
            for (Feather f : feathers) {
                // Each feather gets 0.25 to 0.45 blocks per tick straight out from the wing centre
                // two blocks up, plus 0.1 up. The drift branch then damps it by 6% a tick.
                f.vel = f.pos.m_82546_(wingsAt.m_82520_(0, 2, 0)).m_82541_()
                        .m_82490_(0.25 + RNG.m_188501_() * 0.2).m_82520_(0, 0.1, 0);
            }
        }
        // The render fade runs from 20 to 60 ticks after sighting, so the list is cleared just as
        // it reaches zero.
        boolean gone = wingsSeenAt >= 0 ? featherAge - wingsSeenAt > 60
                : featherAge > WAIT;
        if (gone) { feathers.clear(); featherAge = -1; return; }

        for (Feather f : feathers) {
            f.old = f.pos;
            // Ticks 90 to 230 unseen: hang, then gather from 120. From 230 until they vanish at
            // 280 they fall again; a seen wing scatters and drifts at once.
            if (featherAge >= FREEZE && wingsSeenAt < 0 && featherAge <= FALL + 160) {
                if (featherAge >= GATHER) {
                    // Gather into the wing shape.
                    f.pos = f.pos.m_82549_(f.target.m_82546_(f.pos).m_82490_(0.12));
                    f.size += (0.6f - f.size) * 0.08f;
                    double side = f.target.m_82546_(wingsAt).m_82526_(wingsRight);
                    f.roll += ((side < 0 ? 0.9f : -0.9f) - f.roll % Mth.f_144832_) * 0.1f;
                } else {
                    // Hanging in the air, trembling slightly.
                    f.pos = f.pos.m_82520_((RNG.m_188501_() - 0.5) * 0.01, 0,
                            (RNG.m_188501_() - 0.5) * 0.01);
                }
                continue;
            }
            // Otherwise drift with a slight sway.
            double sway = Math.sin((featherAge + f.tex * 13) * 0.12) * 0.02;
            // Damping 0.94 against 0.004 of gravity settles the fall near 0.004 / 0.06 ≈ 0.067
            // blocks per tick.
            f.vel = f.vel.m_82542_(0.94, 0.94, 0.94).m_82520_(sway, -0.004, 0);
            f.pos = f.pos.m_82549_(f.vel);
            f.roll += 0.04f;
        }
    }

    private static void renderFeathers(MultiBufferSource.BufferSource buffers,
                                       PoseStack.Pose p, Vec3 cam, float pt) {
        float t = featherAge + pt;
        // Darken once they freeze; fade out when seen or when time runs out.
        float dark = Mth.m_14036_((t - FREEZE) / 20f, 0, 1);
        float fade = wingsSeenAt >= 0 ? 1 - Mth.m_14036_((t - wingsSeenAt - 20) / 40f, 0, 1)
                : Mth.m_14036_((WAIT - t) / 50f, 0, 1);
        int shade = Math.round(Mth.m_14179_(dark, 235, 22));
        // Packed as alpha, red, green, blue in one int, with fade clamped so alpha stays 0 to 255.
        int color = Math.round(255 * Mth.m_14036_(fade, 0, 1)) << 24 | shade << 16 | shade << 8 | shade;

        // One batch per texture; each feather draws only in the pass for its texture.
        for (int k = 0; k < 4; k++) {
            RenderType type = RenderType.m_110473_(FEATHER_TEX[k]);
            VertexConsumer vc = buffers.m_6299_(type);
            for (Feather f : feathers) {
                if (f.tex != k) continue;
                Vec3 c = f.old.m_165921_(f.pos, pt);
                Vec3 view = cam.m_82546_(c).m_82541_();
                Vec3 right = view.m_82537_(new Vec3(0, 1, 0)).m_82541_();
                Vec3 up = right.m_82537_(view).m_82541_();
                // Rotates the billboard's two half-axes by the feather's roll and scales them by
                // its size.
                Vec3 r = right.m_82490_(Mth.m_14089_(f.roll) * f.size).m_82549_(up.m_82490_(Mth.m_14031_(f.roll) * f.size));
                Vec3 u = up.m_82490_(Mth.m_14089_(f.roll) * f.size).m_82546_(right.m_82490_(Mth.m_14031_(f.roll) * f.size));
                Draw.quad(vc, p, c.m_82546_(r).m_82546_(u), c.m_82549_(r).m_82546_(u),
                        c.m_82549_(r).m_82549_(u), c.m_82546_(r).m_82549_(u), 0, 1, 1, 0, color);
            }
            buffers.m_109912_(type);
        }
    }

    // --- whisper --------------------------------------------------------------

    private static final int WHISPER_GLITCH = 70;   // ticks: 3.5 s of it being here
    private static final int WHISPER_GONE = 82;     // then the line is removed
    private static final int WHISPER_SORRY = 110;   // then the apology
    private static String whisperKey;
    private static MessageSignature whisperId;
    private static int whisperAge = -1;
    private static Field chatLines;

    private static Component whisper(boolean glitched) {
        Style dark = Style.f_131099_.m_178520_(glitched ? 0x5A0A0A : 0x8A1414).m_131155_(true).m_131150_(Karma.GOD_FONT);
        return Component.m_237113_("xkxz ").m_130948_(dark.m_178524_(true))
                .m_7220_(Component.m_237115_(whisperKey)
                        .m_130948_(dark.m_178524_(glitched)))
                .m_7220_(Component.m_237113_(" zxkx").m_130948_(dark.m_178524_(true)));
    }

    private static void startWhisper(Minecraft mc) {
        whisperKey = "god.event.whisper." + RNG.m_188503_(4);
        // 256 random bytes, the size a message signature holds.
        byte[] id = new byte[256];
        new Random().nextBytes(id); // an id to find the line again later
        whisperId = new MessageSignature(id);
        ChatComponent chat = mc.f_91065_.m_93076_();
        // Added with this signature so replaceWhisper can find the line again.
        chat.m_240964_(whisper(false), whisperId, null);
        whisperAge = 0;
    }

    private static void tickWhisper(Minecraft mc) {
        if (whisperAge < 0) return;
        whisperAge++;
        if (whisperAge == WHISPER_GLITCH) {
            // Swap in the glitched version of the line.
            replaceWhisper(mc, whisper(true));
        } else if (whisperAge == WHISPER_GONE) {
            replaceWhisper(mc, null);
        } else if (whisperAge == WHISPER_SORRY) {
            mc.f_91065_.m_93076_().m_93785_(Component.m_237115_("god.event.whisper.sorry")
                    .m_130938_(s -> s.m_131140_(ChatFormatting.GOLD).m_131150_(Karma.GOD_FONT)));
            whisperAge = -1;
        }
    }

    private static void replaceWhisper(Minecraft mc, Component text) {
        ChatComponent chat = mc.f_91065_.m_93076_();
        try {
            if (chatLines == null) {
                // Looked up once on the chat's runtime class and cached. Any failure here drops to
                // the catch below.
                chatLines = chat.getClass().getDeclaredField("f_93760_");
                chatLines.setAccessible(true);
            }
            @SuppressWarnings("unchecked")
            List<GuiMessage> lines = (List<GuiMessage>) chatLines.get(chat);
            for (int i = 0; i < lines.size(); i++) {
                GuiMessage m = lines.get(i);
                if (!whisperId.equals(m.f_240905_())) continue;
                if (text == null) lines.remove(i);
                else lines.set(i, new GuiMessage(m.f_90786_(), text, m.f_240905_(), m.f_240352_()));
                // Only the first matching line is changed.
                break;
            }
            chat.m_93769_(); // rebuild the visible lines
            return;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // Reflection failed: fall back to deleting the line by its id.
        }
        // The fallback can only remove the line; a failed glitch swap leaves the original showing.
        if (text == null) chat.m_240953_(whisperId);
    }

    // --- hooks ----------------------------------------------------------------

    @SubscribeEvent
    static void onRender(RenderLevelStageEvent e) {
        if (e.getStage() != RenderLevelStageEvent.Stage.AFTER_WEATHER) return;
        // Nothing is set up unless something is there to draw.
        if (shape == null && prints.isEmpty() && feathers.isEmpty() && peekStart < 0) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null) return;

        float pt = e.getPartialTick();
        Vec3 cam = e.getCamera().m_90583_();
        PoseStack pose = Stage.pose(e);
        pose.m_85836_();
        // Shifts by the camera so everything below can draw in world coordinates.
        pose.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();

        if (shape != null) renderShape(buffers, pose, cam, pt);
        if (revealedAt >= 0) renderPrints(buffers, pose.m_85850_(), mc.f_91073_.m_46467_() + pt);
        if (!feathers.isEmpty()) renderFeathers(buffers, pose.m_85850_(), cam, pt);
        if (peekStart >= 0) renderPeeker(buffers, pose, cam, pt);
        pose.m_85849_();
    }

    // --- the peeking watcher in the world -------------------------------------

    private static long peekStart = -1;

    /** Draws the watcher just past the edge of the view, leaning in. */
    private static void renderPeeker(MultiBufferSource.BufferSource buffers, PoseStack pose,
                                     Vec3 cam, float pt) {
        Minecraft mc = Minecraft.m_91087_();
        // Only while the HUD has recently shown it leaning in.
        if (Util.m_137550_() - peekSeenAt > 200 || peekOpen <= 0.02f) return;
        // Half the horizontal field of view, in degrees.
        double vfov = mc.f_91066_.m_231837_().m_231551_() * Mth.f_144833_;
        // Height is at least 1, so a zero-height window can't divide by zero.
        float aspect = (float) mc.m_91268_().m_85441_() / Math.max(1, mc.m_91268_().m_85442_());
        // Widens the vertical field of view by the aspect ratio. 70° at 16:9 gives a half-width of
        // about 51°.
        float half = (float) (Math.atan(Math.tan(vfov / 2) * aspect) * Mth.f_144834_);

        float side = edge == 0 ? -1 : 1;
        float open = peekOpen;
        // Closed, it stands 14° beyond the screen edge; fully open, 8° inside it. Once caught it
        // swings up to 30° further out as it withdraws.
        float angle = Mth.m_14179_(open, half + 14f, half - 8f) + (peekCaught ? (1f - open) * 30f : 0f);
        // Built from yaw0, not the current facing, so turning the head moves the view toward it.
        Vec3 dir = Vec3.m_82498_(0, yaw0 + side * angle);
        float time = (mc.f_91073_.m_46467_() + pt) / 20f;

        // Only when caught: 0.6 at full lean and 1 once the lean falls below 0.9.
        float stare = peekCaught ? Mth.m_14036_((1f - open) * 4f + 0.6f, 0, 1) : 0f;
        Vec3 at = cam.m_82549_(dir.m_82490_(1.6 - 0.45 * stare)).m_82492_(0, 2.45, 0);
        // Leans in toward the view, pivoting about its upper body.
        float lean = 0.32f * (1f - stare * 0.7f);
        Vec3 pivot = at.m_82520_(0, 1.9, 0);
        pose.m_85836_();
        pose.m_85837_(pivot.f_82479_, pivot.f_82480_, pivot.f_82481_);
        // Tilts about the level line toward it, toward the middle of the view; at full stare the
        // lean drops to 30% of 0.32.
        pose.m_252781_(new Quaternionf().rotationAxis(-side * lean,
                (float) dir.f_82479_, 0, (float) dir.f_82481_));
        // Translate, rotate, translate back: the rotation pivots at 1.9 blocks up instead of the
        // origin.
        pose.m_85837_(-pivot.f_82479_, -pivot.f_82480_, -pivot.f_82481_);
        SpiritModel.draw(buffers, pose, at, cam, time, stare, peekCaught ? open : 1f);
        pose.m_85849_();
    }

}
