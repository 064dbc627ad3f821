/*
 * Runs a client-only blood storm from one countdown. start() sets ticks; each end-phase client
 * tick counts it down, eases level toward 1 while it runs and back toward 0 afterwards, and spawns
 * ground splashes, puddles, lens drops and thunder on the way. The fog, fog-colour and
 * world-render handlers read level(pt), built from levelO, level and the partial tick, and skip
 * work at 0.01 or below. Puddles keep drawing until they shrink away. renderHud draws the Bloodied
 * vignette and moves lens drops by elapsed clock time rather than by ticks. All state is static
 * and is reset when the world or player is gone.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.DeltaTracker;
import com.dormevio.god.compat.Stage;
import com.dormevio.god.compat.Vtx;
import com.dormevio.god.events.GodEffects;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side blood storm: red fog, a dark red dome over the sky, falling streaks, blood puddles on
 * the ground and drops running down the camera lens.
 */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class BloodRain {

    private static final ResourceLocation STREAK = GodMod.id("textures/entity/rain_streak.png");
    private static final ResourceLocation PUDDLE = GodMod.id("textures/entity/blood_puddle.png");

    /**
     * Dome texture; dome() scrolls its u coordinate with game time.
     */
    private static final ResourceLocation CLOUDS = GodMod.id("textures/environment/storm.png");

    /**
     * One generator serves splashes, puddle shapes, lens drop placement and motion, and sound
     * pitch.
     */
    private static final RandomSource RNG = RandomSource.m_216327_();
    /**
     * Horizontal reach in blocks: the streak disc uses 12, splashes use 9 and new puddles use 10.
     */
    private static final int RADIUS = 12;

    /**
     * Ticks of storm left; at 0 the storm is ending, level decays and puddles shrink.
     */
    private static int ticks;
    /**
     * level is this tick's intensity, from 0 to 1; levelO holds the previous tick's value so
     * frames between ticks can use both.
     */
    private static float level, levelO;

    /** Starts the storm, or restarts its timer if it is already running. */
    public static void start() {
        // 1200 ticks is 60 seconds at 20 ticks per second. Calling start() during a storm only
        // resets the countdown and leaves level where it is.
        ticks = 1200;
    }

    /**
     * Per-frame intensity, from the last two tick values and the partial tick, passed through
     * Draw.smooth; every render and fog handler reads this.
     */
    static float level(float pt) {
        return Draw.smooth(Mth.m_14179_(pt, levelO, level));
    }

    // region Particles
    private static final class Puddle {
        Vec3 at;
        /**
         * size starts at 0 and grows toward max; turn is the angle whose cosine and sine give the
         * quad's corners.
         */
        float size, max, turn;
        int age;
    }

    private static final List<Puddle> PUDDLES = new ArrayList<>();

    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent e) {
        // Only the END phase is handled, so state advances once per tick.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // Saved before any change so level(pt) spans exactly this tick's step.
        levelO = level;
        // With no world or player, the storm, both intensities and all puddles are wiped so
        // nothing carries into the next world.
        if (mc.f_91073_ == null || mc.f_91074_ == null) {
            ticks = 0;
            levelO = level = 0;
            PUDDLES.clear();
            return;
        }

        if (ticks > 0) ticks--;
        // Running: level moves 2% of the gap toward 1, reaching about 0.70 after 60 ticks. Ended:
        // it moves 1% toward 0, so from 1 it needs about 120 ticks to fall to 0.3.
        level += ((ticks > 0 ? 1 : 0) - level) * (ticks > 0 ? 0.02f : 0.01f);

        LocalPlayer p = mc.f_91074_;
        // Rising from 0, level first passes 0.3 after 18 ticks, so effects start a little after
        // start().
        if (level > 0.3f) {
            // Blood drops splashing up from the ground around the player.
            int drops = Math.round(14 * level);
            for (int i = 0; i < drops; i++) {
                Vec3 at = groundNear(mc, p, RADIUS - 3);
                // Columns that groundNear rejects are simply skipped. Each drop gets a sideways
                // speed of ±0.04 and an upward speed of 0.10 to 0.18.
                if (at != null) mc.f_91073_.m_7106_(GodMod.BLOOD_DROP.get(),
                        at.f_82479_, at.f_82480_ + 0.05, at.f_82481_,
                        (RNG.m_188501_() - 0.5f) * 0.08, 0.10 + RNG.m_188501_() * 0.08, (RNG.m_188501_() - 0.5f) * 0.08);
            }
            // Puddles accumulate only while the storm is actually standing.
            if (ticks > 0 && PUDDLES.size() < 26 && RNG.m_188503_(30) == 0) {
                Vec3 at = groundNear(mc, p, RADIUS - 2);
                if (at != null) {
                    Puddle d = new Puddle();
                    d.at = at;
                    // Final size ranges from 0.6 to 1.7.
                    d.max = 0.6f + RNG.m_188501_() * 1.1f;
                    d.turn = RNG.m_188501_() * Mth.f_144832_;
                    PUDDLES.add(d);
                }
            }
            // Drops on the camera lens while under open sky and not looking steeply down.
            if (exposed(mc) && RNG.m_188503_(Math.max(1, Math.round(9 / level))) == 0) lensDrop(mc);
            // Distant thunder at a random bearing, every 260 ticks while the storm lasts.
            if (ticks > 0 && ticks % 260 == 130) {
                // The random angle is drawn from 0 to 360 and the offset scaled by 40 blocks from
                // the player; the sound is played 20 blocks above that point.
                Vec3 far = p.m_20182_().m_82549_(Vec3.m_82498_(0, RNG.m_188501_() * 360).m_82490_(40));
                mc.f_91073_.m_7785_(far.f_82479_, far.f_82480_ + 20, far.f_82481_, GodMod.THUNDER.get(), SoundSource.WEATHER, 4f, 0.6f, false);
            }
        }

        // Runs every tick, even when level is at or below 0.3, so puddles keep growing or fading
        // after the storm.
        var it = PUDDLES.iterator();
        while (it.hasNext()) {
            Puddle d = it.next();
            d.age++;
            // Growth takes 0.4% of the remaining gap per tick. Once ticks is 0, size drops by
            // 0.002 per tick, so a size-1.0 puddle lasts 500 ticks before removal.
            if (ticks > 0) d.size += (d.max - d.size) * 0.004f;
            else if ((d.size -= 0.002f) <= 0) it.remove();
        }
    }

    /**
     * Picks a random column in a (2r+1)-wide square around the player's block.
     */
    private static Vec3 groundNear(Minecraft mc, LocalPlayer p, int r) {
        int x = Mth.m_14107_(p.m_20185_()) + RNG.m_188503_(r * 2 + 1) - r;
        int z = Mth.m_14107_(p.m_20189_()) + RNG.m_188503_(r * 2 + 1) - r;
        int y = mc.f_91073_.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
        // Columns whose heightmap top is more than 8 blocks from the player's y are rejected,
        // which keeps effects off distant cliffs and cave roofs.
        if (Math.abs(y - p.m_20186_()) > 8) return null;
        float top = Draw.ground(mc.f_91073_, x, y - 1, z);
        // Draw.ground gives NaN for a column with no usable surface, which becomes null; otherwise
        // the point gets a random offset inside the block.
        return Float.isNaN(top) ? null : new Vec3(x + RNG.m_188501_(), top, z + RNG.m_188501_());
    }

    private static boolean exposed(Minecraft mc) {
        return mc.f_91073_.m_45527_(BlockPos.m_274446_(mc.f_91074_.m_146892_())) && mc.f_91074_.m_146909_() < 50;
    }
    // endregion

    // region Atmosphere
    @SubscribeEvent(receiveCanceled = true)
    static void onFog(ViewportEvent.RenderFog e) {
        float t = level((float) e.getPartialTick());
        if (t <= 0.01f) return;
        // The far plane is only ever pulled in: with a far plane of 192, t = 1 gives 56 and t =
        // 0.5 gives 124. A far plane already under 56 is kept.
        e.setFarPlaneDistance(Mth.m_14179_(t, e.getFarPlaneDistance(), Math.min(e.getFarPlaneDistance(), 56f)));
        // The near plane is pulled toward 0 by up to 60%, so fog starts closer to the camera.
        e.setNearPlaneDistance(Mth.m_14179_(t * 0.6f, e.getNearPlaneDistance(), 0f));
        e.setCanceled(true);
    }

    @SubscribeEvent
    static void onFogColor(ViewportEvent.ComputeFogColor e) {
        // Scaled by 0.9, so the original colour always keeps at least a tenth of its weight.
        float t = level((float) e.getPartialTick()) * 0.9f;
        if (t <= 0.01f) return;
        // Blend the fog toward dark red; brighter fog keeps more of its brightness in the red channel.
        float lum = (e.getRed() + e.getGreen() + e.getBlue()) / 3f;
        // Red target examples: white fog (lum 1) gives 0.46 and black fog gives 0.16.
        e.setRed(Mth.m_14179_(t, e.getRed(), 0.16f + 0.30f * lum));
        e.setGreen(Mth.m_14179_(t, e.getGreen(), 0.015f));
        e.setBlue(Mth.m_14179_(t, e.getBlue(), 0.020f));
    }
    // endregion

    // region Sky + streaks + puddles
    @SubscribeEvent
    static void onRender(RenderLevelStageEvent e) {
        Minecraft mc = Minecraft.m_91087_();
        float pt = e.getPartialTick();
        float t = level(pt);
        // Nothing is drawn once the storm has faded and every puddle is gone.
        if (mc.f_91073_ == null || mc.f_91074_ == null || (t <= 0.01f && PUDDLES.isEmpty())) return;

        // The dome is drawn right after the sky. Puddles and streaks wait for the weather stage
        // and use world coordinates, moved by minus the camera position.
        if (e.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY && t > 0.01f) {
            sky(e, mc, t);
        } else if (e.getStage() == RenderLevelStageEvent.Stage.AFTER_WEATHER) {
            Vec3 cam = e.getCamera().m_90583_();
            PoseStack ps = Stage.pose(e);
            ps.m_85836_();
            ps.m_85837_(-cam.f_82479_, -cam.f_82480_, -cam.f_82481_);
            MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
            puddles(buffers, ps.m_85850_(), mc);
            if (t > 0.01f) streaks(buffers, ps.m_85850_(), mc, cam, t, mc.f_91073_.m_46467_() + pt);
            ps.m_85849_();
        }
    }

    private static void sky(RenderLevelStageEvent e, Minecraft mc, float t) {
        PoseStack view = new PoseStack();
        // Only the stage pose and normal matrices are copied into a fresh stack, so the dome is
        // centred on the camera.
        view.m_85850_().m_252922_().mul(Stage.pose(e).m_85850_().m_252922_());
        view.m_85850_().m_252943_().mul(Stage.pose(e).m_85850_().m_252943_());

        // The radius is 0.88 of the value read from the game renderer.
        float r = mc.f_91063_.m_172790_() * 0.88f;
        float time = mc.f_91073_.m_46467_();
        RenderType type = RenderType.m_234338_(CLOUDS);
        VertexConsumer vc = mc.m_91269_().m_110104_().m_6299_(type);
        // Seven rings cover 0 to 100 degrees from the zenith, so the dome reaches 10 degrees below
        // the horizon; each of the 20 segments per ring adds one four-vertex quad.
        int rings = 7, segs = 20;
        int alpha = Math.round(235 * t);
        for (int i = 0; i < rings; i++) {
            double a0 = Math.toRadians(i * 100.0 / rings);        // 0 at zenith
            double a1 = Math.toRadians((i + 1) * 100.0 / rings);
            for (int j = 0; j < segs; j++) {
                double b0 = 2 * Math.PI * j / segs, b1 = 2 * Math.PI * (j + 1) / segs;
                dome(vc, view.m_85850_(), r, a0, b0, alpha, time);
                dome(vc, view.m_85850_(), r, a0, b1, alpha, time);
                dome(vc, view.m_85850_(), r, a1, b1, alpha, time);
                dome(vc, view.m_85850_(), r, a1, b0, alpha, time);
            }
        }
        // The batch is flushed at once so the dome lands directly over the sky, before later world
        // geometry.
        mc.m_91269_().m_110104_().m_109912_(type);
    }

    private static void dome(VertexConsumer vc, PoseStack.Pose pose, float r, double theta, double phi, int alpha, float time) {
        float x = (float) (Math.sin(theta) * Math.cos(phi));
        // theta is measured from straight up, so theta 0 maps to (0, 1, 0) times r.
        float y = (float) Math.cos(theta);
        float z = (float) (Math.sin(theta) * Math.sin(phi));
        // Full-bright dark red, texture slowly scrolling with game time.
        Vtx.entity(vc).addVertex(pose, x * r, y * r, z * r)
                .setColor((alpha << 24) | 0x3A0607)
                .setUv(x * 2.5f + time * 0.0006f, z * 2.5f)
                .setOverlay(OverlayTexture.f_118083_).setLight(LightTexture.f_173040_)
                .setNormal(pose, 0, -1, 0);
    }

    /** Two camera-facing falling streaks per (x,z) column within RADIUS of the camera, running down
     * from above the camera to the top of the heightmap. */
    private static void streaks(MultiBufferSource.BufferSource buffers, PoseStack.Pose pose, Minecraft mc,
                                Vec3 cam, float t, float time) {
        RenderType type = RenderType.m_110473_(STREAK);
        VertexConsumer vc = buffers.m_6299_(type);
        int cx = Mth.m_14107_(cam.f_82479_), cz = Mth.m_14107_(cam.f_82481_);
        int alpha = Math.round(200 * t);
        float top = (float) cam.f_82480_ + 14f;
        for (int dx = -RADIUS; dx <= RADIUS; dx++)
            for (int dz = -RADIUS; dz <= RADIUS; dz++) {
                // Columns are kept only inside a circle: dx 12 with dz 1 gives 145, which is over
                // 144, so that column is skipped.
                if (dx * dx + dz * dz > RADIUS * RADIUS) continue;
                int x = cx + dx, z = cz + dz;
                float ground = mc.f_91073_.m_6924_(Heightmap.Types.MOTION_BLOCKING, x, z);
                if (ground > top) continue;   // surface is above where the streaks start
                // Light is sampled at the surface or at camera height, whichever is higher.
                int light = LevelRenderer.m_109541_(mc.f_91073_,
                        new BlockPos(x, (int) Math.max(ground, cam.f_82480_), z));
                for (int k = 0; k < 2; k++) {
                    // The loop span is the fall height plus 2. With top 80 and ground 64, h is 18.
                    float h = top - ground + 2;
                    float phase = Draw.hash(x * 31 + k, z), speed = 1.1f + 0.4f * Draw.hash(z, x + k);
                    // With h = 18, a remainder of 5 puts the head at 75; a remainder of 17 puts it
                    // at 63, below the ground, so that streak is skipped this frame.
                    float y = top - ((time * speed + phase * h) % h);     // streak head, sliding down and wrapping
                    if (y < ground) continue;                              // below the surface this frame
                    // The hashes mix in k, so the two streaks in a column sit at different
                    // offsets.
                    float jx = x + 0.2f + 0.6f * Draw.hash(x, z * 7 + k);
                    float jz = z + 0.2f + 0.6f * Draw.hash(z, x * 7 + k);
                    // Each streak is 1.1 long, with its lower end clamped at the ground.
                    Vec3 lo = new Vec3(jx, Math.max(ground, y - 1.1f), jz), hi = new Vec3(jx, y, jz);
                    // Billboard ribbon facing the camera.
                    Vec3 w = hi.m_82546_(lo).m_82537_(cam.m_82546_(lo)).m_82541_().m_82490_(0.022);
                    int argb = (alpha << 24) | 0x8A0A0C;
                    quad(vc, pose, lo.m_82546_(w), lo.m_82549_(w), hi.m_82549_(w), hi.m_82546_(w), argb, light);
                }
            }
        buffers.m_109912_(type);
    }

    private static void puddles(MultiBufferSource.BufferSource buffers, PoseStack.Pose pose, Minecraft mc) {
        if (PUDDLES.isEmpty()) return;
        RenderType type = RenderType.m_110473_(PUDDLE);
        VertexConsumer vc = buffers.m_6299_(type);
        for (Puddle d : PUDDLES) {
            // c and q are the rotated half-extents; each corner lies s times √2 from the centre,
            // which gives a square of side 2s turned by turn.
            float s = d.size, c = Mth.m_14089_(d.turn) * s, q = Mth.m_14031_(d.turn) * s;
            // The quad is lifted 0.012 above the ground point, and light is sampled 0.1 above
            // that.
            Vec3 o = d.at.m_82520_(0, 0.012, 0);
            int light = LevelRenderer.m_109541_(mc.f_91073_, BlockPos.m_274561_(o.f_82479_, o.f_82480_ + 0.1, o.f_82481_));
            quad(vc, pose,
                    o.m_82520_(-c + q, 0, -q - c), o.m_82520_(c + q, 0, q - c),
                    o.m_82520_(c - q, 0, q + c), o.m_82520_(-c - q, 0, -q + c),
                    0xEEFFFFFF, light);
        }
        buffers.m_109912_(type);
    }

    private static void quad(VertexConsumer vc, PoseStack.Pose pose, Vec3 a, Vec3 b, Vec3 c, Vec3 dd, int argb, int light) {
        // Drawn twice with opposite winding so both sides are visible.
        Vec3[] v = {a, b, c, dd};
        // UVs go to corners a, b, c and dd in order; the reversed pass reads the same pairs
        // backwards so the texture stays put.
        float[][] uv = {{0, 1}, {1, 1}, {1, 0}, {0, 0}};
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < 4; i++) {
                int k = pass == 0 ? i : 3 - i;
                Vtx.entity(vc).addVertex(pose, (float) v[k].f_82479_, (float) v[k].f_82480_, (float) v[k].f_82481_)
                        .setColor(argb).setUv(uv[k][0], uv[k][1])
                        .setOverlay(OverlayTexture.f_118083_).setLight(light)
                        .setNormal(pose, 0, 1, 0);
            }
    }
    // endregion

    // region Camera lens
    private static final class LensDrop {
        /**
         * x and y are fractions of the screen; age and life are in seconds.
         */
        float x, y, vy, age, life, size;
    }

    private static final List<LensDrop> DROPS = new ArrayList<>();
    private static long lastFrame, lastBeat;

    private static void lensDrop(Minecraft mc) {
        LensDrop d = new LensDrop();
        d.x = RNG.m_188501_();
        // Drops start in the top 80% of the screen, last 2.5 to 5 seconds and are 1 to 3 pixels
        // before GUI scaling.
        d.y = RNG.m_188501_() * 0.8f;
        d.life = 2.5f + RNG.m_188501_() * 2.5f;
        d.size = 1 + RNG.m_188503_(3);
        DROPS.add(d);
        // One drop in five plays a drip sound.
        if (RNG.m_188503_(5) == 0)
            mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.DRIP.get(), 0.7f + RNG.m_188501_() * 0.4f, 0.25f));
    }

    /** HUD overlay: the Bloodied vignette with its heartbeat pulse, and blood drops running down the
     * lens, advanced by real elapsed time. */
    static void renderHud(GuiGraphics g, DeltaTracker delta) {
        long now = Util.m_137550_();
        Minecraft mc = Minecraft.m_91087_();

        MobEffectInstance k = mc.f_91074_ == null ? null : mc.f_91074_.m_21124_(GodEffects.BLOODIED.get());
        if (k != null) {
            // Period in milliseconds: 1100 at amplifier 0, 880 at 1, 660 at 2, and 440 from 3 up.
            float period = 1100 - 220 * Math.min(3, k.m_19564_());
            float ph = (now % (long) period) / period;
            // Only the positive half of the sine counts, so the pulse peaks at ph 0.25.
            float beat = Math.max(0, Mth.m_14031_(ph * Mth.f_144832_ * 2)) * (ph < 0.5f ? 1f : 0.6f);
            // At amplifier 0 the strength moves from 0.322 with no beat to 0.37 at the peak.
            GodClient.vignette(g, mc, 0.25f + 0.12f * (k.m_19564_() + 1) * (0.6f + 0.4f * beat));
            // The heartbeat sound plays only from amplifier 1 up, at most once per period, with
            // pitch rising 0.15 per level.
            if (k.m_19564_() >= 1 && now - lastBeat > period) {
                lastBeat = now;
                mc.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(GodMod.HEARTBEAT.get(), 0.9f,
                        0.35f + 0.15f * k.m_19564_()));
            }
        }

        // Clamping to 0.1 s stops a stall, or the first frame when lastFrame is still 0, from
        // throwing drops far down the screen. lastFrame is updated even when there are no drops.
        float dt = Mth.m_14036_((now - lastFrame) / 1000f, 0, 0.1f);
        lastFrame = now;
        if (DROPS.isEmpty()) return;

        int w = g.m_280182_(), h = g.m_280206_();
        // Sizes scale with GUI height over 254, never below 1.
        float s = Math.max(1, h / 254f);
        RenderSystem.m_69478_();
        var it = DROPS.iterator();
        while (it.hasNext()) {
            LensDrop d = it.next();
            d.age += dt;
            if (d.age > d.life) { it.remove(); continue; }
            // After 0.6 s, each frame has an 8% chance to kick the drop down at 0.05 to 0.17
            // screen heights per second.
            if (d.age > 0.6f && RNG.m_188501_() < 0.08f) d.vy = 0.05f + RNG.m_188501_() * 0.12f;
            // The decay is exponential, so over one second the speed falls to about 5%; together
            // with the kicks, drops slide down in stutters.
            d.vy *= (float) Math.exp(-3 * dt);
            float prevY = d.y;
            d.y += d.vy * dt;
            // Alpha stays at 220 until the last second of life, then fades linearly to 0.
            int a = Math.round(220 * Mth.m_14036_((d.life - d.age) / 1.0f, 0, 1));
            int x = Math.round(d.x * w), py = Math.round(d.y * h), len = Math.round(d.size * s);
            // Faint trail behind the drop, then the bead itself with a highlight.
            int trail = Math.round((d.y - Math.min(prevY, d.y - 0.02f)) * h) + Math.round(d.age * 6 * s);
            g.m_280509_(x, py - trail, x + Math.max(1, len / 2), py, (a / 3 << 24) | 0x5A0608);
            // The bead is 1.5 times len wide and len + 1 tall, with a pale one-pixel highlight on
            // its upper left.
            g.m_280509_(x - len / 2, py, x + len, py + len + 1, (a << 24) | 0x8E0E10);
            g.m_280509_(x - len / 2, py, x, py + 1, (a << 24) | 0xD86058);
        }
    }
    // endregion
}
