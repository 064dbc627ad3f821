/*
 * Draws a cage of thorn vines around a DivineMark and drips blood drops from it on each client
 * tick. render goes through the vines in order. length gives each vine's growth and withering,
 * cageR the cage radius, and point samples the swaying curve. tube, thorns and eyes then turn
 * those samples into quads through vertex. A vine stops at its first sample whose cage-wall block
 * is air, and eye quads are queued until all vine geometry is done. onTick reuses length, point,
 * cageR and radius so that drops fall from where the vines are drawn.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Vtx;
import com.dormevio.god.entity.DivineMark;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Thorn-vine cage: each vine is a thick root tapering toward its tip, with
 *  thorns along the stem and eyes on some vines.  Radius is snapped to
 *  1/16-block steps (crisp, Minecraft-like cubes, not spheres). */
@Mod.EventBusSubscriber(modid = "god", value = Dist.CLIENT)
public final class ThornCageRenderer {
    private static final ResourceLocation VINE =
            GodMod.id("textures/entity/thorn_vine.png");
    private static final ResourceLocation EYE =
            GodMod.id("textures/entity/vine_eye.png");
    /** Segments per vine at full length. */
    private static final int POINTS = 16;
    /** Ticks for a vine to fully push out. */
    private static final int GROW = 16;
    /** Ticks to wither and crumble away at the end of the cage's life. */
    private static final int WITHER = 40;

    /** Growth length with this vine's own staggered start. */
    private static float length(int i, float age, float life) {
        // Vine i starts growing at tick 3 + 1.2i, so vine 0 starts at 3 and vine 5 at 9. Each vine
        // then takes GROW ticks to reach full length.
        float start = 3 + i * 1.2f;
        float k = Mth.m_14036_((age - start) / GROW, 0, 1) - 1;
        // k runs from -1 to 0. The cubic maps -1 to 0 and 0 to 1, but it overshoots in between: k
        // = -0.5 gives 1 - 0.3 + 0.35 = 1.05, and the peak near k = -0.39 is about 1.07. So each
        // vine pushes slightly past full length and then settles back.
        float grow = 1 + 2.4f * k * k * k + 1.4f * k * k;
        // Withers away over the last WITHER ticks of the cage's life.
        return grow * (1 - Draw.smooth((age - (life - WITHER)) / WITHER));
    }

    /** Live cage radius for this tick. */
    private static float cageR(float age) {
        // The three steps below each blend from the previous result. Once a later stage has fully
        // blended in, it overrides the earlier ones.
        float r = DivineMark.CAGE_R;
        r = Mth.m_14179_(Draw.smooth((age - DivineMark.CAGE_CLOSE[0]) / 40f), r, 2.0f);
        r = Mth.m_14179_(Draw.smooth((age - DivineMark.CAGE_CLOSE[1]) / 40f), r, 1.35f);
        // The final pierce stage closes to radius 1.0 in 5 ticks, against 40 ticks for each
        // closing stage.
        return Mth.m_14179_(Draw.smooth((age - DivineMark.CAGE_PIERCE) / 5f), r, 1.0f);
    }

    /** Curve point with sway that decays to zero at the roots. */
    private static Vec3 point(int i, float along, float time, float cage) {
        Vec3 rest = DivineMark.vinePoint(i, along, cage);
        // Sway amplitude scales with along, so the root never moves and a full-length tip swings
        // by up to 0.08 blocks. The sine travels along the stem over time and is phase-shifted by
        // i for each vine.
        float wave = 0.08f * along
                * Mth.m_14031_(time * 0.09f - along * 8 + i);
        // The sway direction twists around the vine as along grows, in opposite senses on even and
        // odd vines. The offset stays horizontal.
        float theta = DivineMark.vineAngle(i) + (i % 2 == 0 ? 1.1f : -1.1f) * along;
        return rest.m_82520_(Mth.m_14089_(theta) * wave, 0, Mth.m_14031_(theta) * wave);
    }

    /**
     * Stem radius.  `along` is 0 at the root, where the stem is thickest,
     * and the radius tapers toward the tip.
     */
    private static float radius(float along) {
        // At the root r = 0.05 + 0.22 + 0.12 = 0.39, which snaps to 6/16. At along 0.5 it is
        // 0.138, which snaps to 2/16, and at the tip it is 0.05, which snaps to 1/16. The max
        // keeps even an overshot tip at one sixteenth rather than zero.
        float r = 0.05f + 0.22f * (1 - along) * (1 - along * 0.4f) +
                (along < 0.08f ? (0.08f - along) * 1.5f : 0);
        // Snap to 1/16-block steps.
        return Math.max(1, Math.round(r * 16)) / 16f;
    }

    static void render(DivineMark mark, Vec3 origin, PoseStack.Pose pose,
                       MultiBufferSource buffers, Vec3 cam, float age, float time) {
        Level level = mark.m_9236_();
        float life = mark.life();
        float wither = Draw.smooth((age - (life - WITHER)) / WITHER);
        // Light is sampled once for the whole cage, so every vine vertex gets the same brightness.
        int light = LevelRenderer.m_109541_(level, BlockPos.m_274446_(origin).m_7494_());
        // Tint fades from white toward gray as the cage withers, down to 89 of 255 per channel,
        // with alpha forced opaque.
        int tint = 0xff000000 | gray(Mth.m_14179_(wither, 1.0f, 0.35f));
        VertexConsumer line = buffers.m_6299_(RenderType.m_110458_(VINE));
        BlockPos centre = BlockPos.m_274446_(origin);
        // cage is the animated drawn radius. The severing check instead uses
        // DivineMark.cageWalls(age), so cut-off tests follow the wall blocks.
        float cage = cageR(age);

        List<Runnable> eyeDraws = new ArrayList<>();
        for (int i = 0; i < DivineMark.THORN_VINES; i++) {
            float len = length(i, age, life);
            if (len <= 0.01f) continue;
            // The segment count follows length. len 0.5 gives 8 segments and full length gives 16,
            // the overshoot is capped at 17, and tiny lengths still get 2.
            int n = Math.max(2, Math.round(POINTS * Math.min(len, 1.05f)));
            Vec3[] pts = new Vec3[n + 1];
            float[] at = new float[n + 1];
            int last = n;
            for (int k = 0; k <= n; k++) {
                // radius and sway take this absolute along, so a half-grown vine ends at mid-stem
                // thickness, not at a thin tip.
                at[k] = len * k / (float) n;
                pts[k] = point(i, at[k], time, cage);
                // The vine ends where its cage wall block has been cleared.
                if (age > 10 && severed(level, centre,
                        origin.m_82549_(DivineMark.vinePoint(i, at[k],
                                DivineMark.cageWalls(age))))) {
                    // last becomes the sample just before the cleared block. If sample 0 itself is
                    // cut, last is -1.
                    last = k - 1;
                    break;
                }
            }
            // Fewer than two kept samples leave no segment to draw.
            if (last < 1) continue;
            tube(line, pose, pts, at, last, light, tint);
            thorns(line, pose, pts, at, last, i, light, tint);
            if (i % 3 == 0) {
                // Effectively final copies for the lambda.
                int vine = i;
                int end = last;
                // These copies capture this vine's arrays and cut-off index, so eyes never sit
                // past a severed point.
                eyeDraws.add(() -> eyes(
                        buffers.m_6299_(RenderType.m_110458_(EYE)),
                        pose, pts, at, end, vine, cam, age, time, wither));
            }
        }
        // Eye quads are drawn after every vine tube.
        for (Runnable draw : eyeDraws) draw.run();
    }

    private static int gray(float f) {
        // f = 1 gives 255 and f = 0.35 gives 89, written into red, green and blue.
        int c = Math.round(255 * f);
        return c << 16 | c << 8 | c;
    }

    /** True where the cage wall block at this point has been cleared to air. */
    private static boolean severed(Level level, BlockPos centre, Vec3 world) {
        BlockPos at = BlockPos.m_274446_(world);
        // Both conditions must hold. A cleared block that is not part of the wall does not cut the
        // vine, and neither does a wall block that is still standing.
        return DivineMark.cageWall(centre, at) && level.m_8055_(at).m_60795_();
    }

    private static void tube(VertexConsumer c, PoseStack.Pose pose, Vec3[] pts,
                             float[] at, int last, int light, int tint) {
        for (int k = 0; k < last; k++) {
            Vec3 a = pts[k], b = pts[k + 1];
            Vec3 dir = b.m_82546_(a);
            // Adding 0.06 makes neighbouring boxes overlap, so no gap shows at bends. Segments
            // whose samples are under 0.02 apart are skipped.
            float len = (float) dir.m_82553_() + 0.06f;
            if (len < 0.08f) continue;
            dir = dir.m_82541_();
            // Crossing with world up breaks down when the stem is nearly vertical, so X is used
            // there. side and up then stay perpendicular to dir.
            Vec3 side = dir.m_82537_(Math.abs(dir.f_82480_) > 0.95
                    ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0)).m_82541_();
            Vec3 up = dir.m_82537_(side);
            // The last drawn segment is narrowed to 60%, so a 2/16 radius becomes 1.2/16 and the
            // stem ends bluntly.
            float hs = radius(at[k]) * (k == last - 1 ? 0.6f : 1);
            Vec3 mid = a.m_82549_(b).m_82490_(0.5);
            Vec3 half = dir.m_82490_(len / 2), rs = side.m_82490_(hs), ru = up.m_82490_(hs);
            // Grain: v runs along the stem, spanning at most one texture
            // height per segment.
            float v0 = Math.min(Draw.hash(k, 9) * 0.5f, 1 - Math.min(1, len));
            float v1 = v0 + Math.min(1, len);
            float un = hs * 2 / 2f;

            // 4 outward faces.
            Vec3[] rad = { rs, ru, rs.m_82490_(-1), ru.m_82490_(-1) };
            for (int f = 0; f < 4; f++) {
                Vec3 p = rad[f], n = rad[(f + 1) % 4];
                // Alternate faces start their u at 0 and at 0.25, so adjacent sides show different
                // bark.
                float u0 = (f % 2) * 0.25f, u1 = u0 + un;
                Vec3 q0 = mid.m_82546_(half).m_82549_(p).m_82546_(n);
                Vec3 q1 = mid.m_82546_(half).m_82549_(p).m_82549_(n);
                Vec3 q2 = mid.m_82549_(half).m_82549_(p).m_82549_(n);
                Vec3 q3 = mid.m_82549_(half).m_82549_(p).m_82546_(n);
                Vec3 norm = p.m_82541_();
                vertex(c, pose, q0, u0, v1, tint, light, norm);
                vertex(c, pose, q1, u1, v1, tint, light, norm);
                vertex(c, pose, q2, u1, v0, tint, light, norm);
                vertex(c, pose, q3, u0, v0, tint, light, norm);
            }
            // End caps closing the tube.
            for (int e = -1; e <= 1; e += 2) {
                // e = -1 caps the segment's start and e = 1 caps its end, each facing outward
                // along dir.
                Vec3 ec = mid.m_82549_(half.m_82490_(e));
                Vec3 norm = dir.m_82490_(e);
                vertex(c, pose, ec.m_82546_(rs).m_82546_(ru), 0.3f, 0.3f, tint, light, norm);
                vertex(c, pose, ec.m_82549_(rs).m_82546_(ru), 0.3f + un, 0.3f, tint, light, norm);
                vertex(c, pose, ec.m_82549_(rs).m_82549_(ru), 0.3f + un, 0.3f + un * 2, tint, light, norm);
                vertex(c, pose, ec.m_82546_(rs).m_82549_(ru), 0.3f, 0.3f + un * 2, tint, light, norm);
            }
        }
    }

    /** Small four-sided thorns jutting from the stem. */
    private static void thorns(VertexConsumer c, PoseStack.Pose pose, Vec3[] pts,
                               float[] at, int last, int i, int light, int tint) {
        // Starting at 2 and stopping before last - 1 guarantees that samples k - 1 and k + 1
        // exist. A stem with three or fewer kept segments gets no thorns.
        for (int k = 2; k < last - 1; k += 2) {
            Vec3 dir = pts[k + 1].m_82546_(pts[k - 1]).m_82541_();
            Vec3 side = dir.m_82537_(Math.abs(dir.f_82480_) > 0.95
                    ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0)).m_82541_();
            Vec3 up = dir.m_82537_(side);
            // Thorns point into one of 4 diagonal quadrants around the stem.
            float angle = Math.round(Draw.hash(i, k) * 4) * Mth.f_144831_
                    + 0.7853982f;
            // 0.7853982 is a quarter of π, which sets each thorn diagonally between the side and
            // up axes.
            Vec3 out = side.m_82490_(Mth.m_14089_(angle)).m_82549_(up.m_82490_(Mth.m_14031_(angle)));
            // Adding half of dir tilts each thorn toward the tip.
            Vec3 spike = out.m_82549_(dir.m_82490_(0.5)).m_82541_();
            // Short thorn length, snapped to 1/16 block.
            float len = Math.round((0.18f + 0.18f * Draw.hash(i, k + 40))
                    * (1 - 0.4f * at[k]) * 16) / 16f;
            float hw = 1 / 16f;
            // The base sits at 90% of the stem radius, just inside the stem, so it meets the stem
            // without a seam.
            Vec3 base = pts[k].m_82549_(out.m_82490_(radius(at[k]) * 0.9f));
            // For example, a hash of 0.5 at along 0.5 gives 0.27 * 0.8 * 16 = 3.46, which snaps to
            // a length of 3/16.
            Vec3 tip = base.m_82549_(spike.m_82490_(len));
            // w1 and w2 are each perpendicular to spike and to each other, and span the thorn's
            // square cross-section.
            Vec3 w1 = spike.m_82537_(dir).m_82541_().m_82490_(hw);
            Vec3 w2 = spike.m_82537_(w1).m_82541_().m_82490_(hw);
            // Square base tapering to a half-width tip.
            Vec3[] b = { base.m_82549_(w1).m_82549_(w2), base.m_82546_(w1).m_82549_(w2),
                    base.m_82546_(w1).m_82546_(w2), base.m_82549_(w1).m_82546_(w2) };
            Vec3[] t = { tip.m_82549_(w1.m_82490_(0.5)).m_82549_(w2.m_82490_(0.5)),
                    tip.m_82546_(w1.m_82490_(0.5)).m_82549_(w2.m_82490_(0.5)),
                    tip.m_82546_(w1.m_82490_(0.5)).m_82546_(w2.m_82490_(0.5)),
                    tip.m_82549_(w1.m_82490_(0.5)).m_82546_(w2.m_82490_(0.5)) };
            // Four side faces.
            for (int s = 0; s < 4; s++) {
                int s2 = (s + 1) % 4;
                // The side normal is the cross product of the base edge and the edge rising toward
                // the tip.
                Vec3 sn = b[s2].m_82546_(b[s]).m_82537_(t[s].m_82546_(b[s])).m_82541_();
                vertex(c, pose, b[s], 0.5f, 1, tint, light, sn);
                vertex(c, pose, b[s2], 0.625f, 1, tint, light, sn);
                vertex(c, pose, t[s2], 0.625f, 0, tint, light, sn);
                vertex(c, pose, t[s], 0.5f, 0, tint, light, sn);
            }
            // Point cap on the bark texel.
            vertex(c, pose, t[0], 0.5f, 0, tint, light, spike);
            vertex(c, pose, t[1], 0.56f, 0, tint, light, spike);
            vertex(c, pose, t[2], 0.56f, 0.06f, tint, light, spike);
            vertex(c, pose, t[3], 0.5f, 0.06f, tint, light, spike);
        }
    }

    /** Eyes on every third vine, two per stem.  Each blinks on its own cycle
     *  and shuts as the cage withers. */
    private static void eyes(VertexConsumer c, PoseStack.Pose pose, Vec3[] pts,
                             float[] at, int last, int i, Vec3 cam, float age,
                             float time, float wither) {
        for (int slot = 0; slot < 2; slot++) {
            float frac = slot == 0 ? 0.32f : 0.66f; // mid-stem, two eyes apiece
            // The position is set by the full sample count, not by last, so with 16 segments the
            // eyes sit at samples 5 and 11. Returning is enough because slot 1 lies beyond slot 0.
            int k = Math.round(frac * (pts.length - 1));
            if (k > last) return; // stem ends before this eye
            int id = i * 2 + slot;
            float openAt = 30 + Draw.hash(id, 7) * 60;
            // Per-eye hashes give each eye its own opening tick, blink phase and blink period, so
            // the eyes do not blink together.
            float cycle = time + Draw.hash(id, 8) * 300;
            float turn = 70 + Draw.hash(id, 9) * 80;
            float blink = cycle % turn;
            // Frame 2 is shut, 1 half-open and 0 open. An eye is shut before openAt and once
            // wither passes 0.3, and half-open for 3 ticks after opening. In each period it is
            // half-open below 2, shut below 6, half-open from 6 to 8 and open after that; blink 4
            // gives 2 and blink 10 gives 0.
            int frame = age < openAt || wither > 0.3f ? 2
                    : age < openAt + 3 ? 1
                    : blink < 2 ? 1
                    : blink > 6 && blink < 8 ? 1
                    : blink < 6 ? 2 : 0;
            Vec3 at3 = pts[k];
            // out points toward the camera, so the eye sits just past the stem surface on the
            // viewer's side.
            Vec3 out = cam.m_82546_(at3).m_82541_();
            Vec3 centre = at3.m_82549_(out.m_82490_(radius(at[k]) + 0.02));
            // Billboard plane facing the camera.
            Vec3 right = out.m_82537_(new Vec3(0, 1, 0)).m_82541_().m_82490_(0.13);
            Vec3 up = right.m_82537_(out).m_82541_().m_82490_(0.13);
            Draw.quad(c, pose, centre.m_82546_(right).m_82546_(up),
                    centre.m_82549_(right).m_82546_(up), centre.m_82549_(right).m_82549_(up),
                    centre.m_82546_(right).m_82549_(up), frame / 3f, (frame + 1) / 3f,
                    1, 0, 0xffffffff);
        }
    }

    private static void vertex(VertexConsumer c, PoseStack.Pose pose, Vec3 p,
                               float u, float v, int tint, int light, Vec3 norm) {
        // Every vertex gets the shared tint and light, no overlay, and a normal transformed by the
        // pose.
        Vtx.entity(c).addVertex(pose,
                        (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .setColor(tint)
                .setUv(u, v)
                .setOverlay(OverlayTexture.f_118083_)
                .setLight(light)
                .setNormal(pose,
                        (float) norm.f_82479_, (float) norm.f_82480_, (float) norm.f_82481_);
    }

    /** Falling blood drops from random points along the vines. */
    @SubscribeEvent
    static void onTick(TickEvent.ClientTickEvent e) {
        // Drops are spawned only in the END phase, so each tick adds them once.
        if (e.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91073_ == null || mc.f_91074_ == null || mc.m_91104_()) return;
        for (DivineMark m : mc.f_91073_.m_6443_(DivineMark.class,
                mc.f_91074_.m_20191_().m_82400_(24),
                e2 -> e2.kind() == DivineMark.THORNS)) {
            float age = m.f_19797_, time = mc.f_91073_.m_46467_();
            for (int n = 0; n < 2; n++) {
                int i = mc.f_91073_.f_46441_.m_188503_(DivineMark.THORN_VINES);
                // s is an absolute along between 20% and 90% of the vine's current length. Values
                // under 0.1 are skipped, so ungrown or withered vines do not drip.
                float s = (0.2f + mc.f_91073_.f_46441_.m_188501_() * 0.7f)
                        * length(i, age, m.life());
                if (s < 0.1f) continue;
                // The drop starts one stem radius below the curve point and gets a small downward
                // speed.
                Vec3 tip = m.m_20182_().m_82549_(point(i, s, time, cageR(age)))
                        .m_82520_(0, -radius(s), 0);
                mc.f_91073_.m_7106_(GodMod.BLOOD_DROP.get(),
                        tip.f_82479_, tip.f_82480_, tip.f_82481_, 0, -0.04, 0);
            }
        }
    }
}
