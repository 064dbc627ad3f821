/*
 * Draws each kind of DivineMark from generated geometry and textures. m_7392_ works out the shared
 * timing once: t is the mark's tick field plus pt, life is the mark's span, and time is the level
 * value plus pt. It also finds the mark's position for this frame (me) and the camera relative to
 * it (cam), then switches on e.kind() to one private method per kind. Each method asks the
 * MultiBufferSource for consumers by texture and emits ribbons, billboards, flat discs and quads
 * in coordinates relative to the mark. The helpers ring, holed, disc, at, decal, cube, lying and
 * alpha build shapes and colours for those methods.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Vtx;
import com.dormevio.god.entity.DivineMark;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class DivineMarkRenderer extends EntityRenderer<DivineMark> {

    private static final ResourceLocation SHAFT = GodMod.id("textures/entity/light_shaft.png");
    private static final ResourceLocation POOL = GodMod.id("textures/entity/light_pool.png");
    private static final ResourceLocation MOTE = GodMod.id("textures/entity/light_mote.png");
    private static final ResourceLocation SIGIL = GodMod.id("textures/entity/beam_sigil.png");
    private static final ResourceLocation HALO_FLAT = GodMod.id("textures/entity/halo_flat.png");
    private static final ResourceLocation CLOUDS = GodMod.id("textures/environment/storm.png");
    /**
     * Height of the storm's lower cloud layer above the mark; bolt also starts its main stroke at
     * this height, so lightning appears to leave the clouds.
     */
    private static final float STORM_Y = 18f;
    private static final ResourceLocation GLITCH = GodMod.id("textures/entity/glitch.png");
    /**
     * Ten break textures, stages 0 to 9, filled by the static block below; cracks caps its stage
     * at 9 and each spot's stage at no less than 0, so every index it uses stays inside this
     * array.
     */
    private static final ResourceLocation[] DESTROY = new ResourceLocation[10];

    static {
        for (int i = 0; i < DESTROY.length; i++) {
            // Built with the plain ResourceLocation constructor rather than GodMod.id, so these
            // paths resolve in the default namespace and not the mod's.
            DESTROY[i] = new ResourceLocation("textures/block/destroy_stage_" + i + ".png");
        }
    }

    private static final ResourceLocation ANGEL = GodMod.id("textures/entity/fallen_angel.png");
    private static final ResourceLocation ANGEL_EYES = GodMod.id("textures/entity/fallen_angel_eyes.png");
    /**
     * Skin for each rot step: index 0 is the fresh skin, 1 to 4 are fallen_angel_rot_1 to
     * fallen_angel_rot_4; corpse picks the index from its rot fraction.
     */
    private static final ResourceLocation[] ANGEL_ROT = new ResourceLocation[5];
    private static final ResourceLocation PUDDLE = GodMod.id("textures/entity/blood_puddle.png");
    static {
        // Static initializers run in textual order, so ANGEL is already set when this block runs;
        // placing the block above the ANGEL field would store null here.
        ANGEL_ROT[0] = ANGEL;
        for (int i = 1; i < ANGEL_ROT.length; i++) {
            ANGEL_ROT[i] = GodMod.id("textures/entity/fallen_angel_rot_" + i + ".png");
        }
    }

    /**
     * Full-alpha ARGB colours; every use in this class passes them through Draw.dim with a
     * strength factor instead of using them directly.
     */
    private static final int GOLD = 0xFFFFC870;
    private static final int PALE = 0xFFFFF0D0;

    public DivineMarkRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0f;
    }

    /**
     * Answers true for any frustum and coordinates, so the culling check never rules a mark out;
     * several kinds draw far from the entity, such as the 200-unit beam in sign and the clouds at
     * STORM_Y in storm.
     */
    @Override
    public boolean m_5523_(DivineMark e, Frustum f, double x, double y, double z) {
        return true;
    }

    /**
     * Returns the pool texture for every mark; each kind requests its own textures when it draws.
     */
    @Override
    public ResourceLocation m_5478_(DivineMark e) {
        return POOL;
    }

    /**
     * Computes the inputs every kind shares, then sends each method only the values it uses;
     * nothing is kept between calls, so each frame is worked out again from t, time and the
     * entity's state.
     */
    @Override
    public void m_7392_(DivineMark e, float yaw, float pt, PoseStack pose, MultiBufferSource buffers, int light) {
        float t = e.f_19797_ + pt;
        float life = e.life();
        float time = e.m_9236_().m_46467_() + pt;
        // me is the mark's position for this frame, built from pt with each axis's old field and
        // current value; later code subtracts it so that geometry is expressed relative to the
        // mark.
        Vec3 me = new Vec3(
                Mth.m_14139_(pt, e.f_19790_, e.m_20185_()),
                Mth.m_14139_(pt, e.f_19791_, e.m_20186_()),
                Mth.m_14139_(pt, e.f_19792_, e.m_20189_()));
        // cam is the camera position minus me, the camera in the mark's own frame; the Draw calls
        // that face the viewer receive it.
        Vec3 cam = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_().m_82546_(me);

        // every mark fades in over its first ticks and out before its end
        float fade = Mth.m_14036_(Math.min(t / 10f, (life - t) / 12f), 0f, 1f);

        // Worked fade: with life 100 at t 5, t/10 is 0.5 and (100-5)/12 is about 7.9, so fade is
        // 0.5; at t 94 the second term is 6/12 = 0.5 again. The kinds that get the PoseStack
        // itself (halo, storm, angel, corpse) read or push their own pose instead of using p.
        PoseStack.Pose p = pose.m_85850_();
        // Only BLESSING, GIFT, SIGN, HALO and STORM receive the shared fade; the other kinds
        // either derive their own fading from t and life or do not fade. Any kind not listed falls
        // to default and draws nothing.
        switch (e.kind()) {
            case DivineMark.BLESSING -> blessing(p, buffers, cam, t, life, time, fade);
            case DivineMark.GIFT -> gift(p, buffers, cam, t, time, fade);
            case DivineMark.SIGN -> sign(p, buffers, cam, time, fade);
            case DivineMark.HALO -> halo(e, pt, me, pose, buffers, cam, time, fade);
            case DivineMark.STORM -> storm(e, pose, buffers, cam, t, time, pt, fade);
            case DivineMark.BOLT -> bolt(p, buffers, cam, e.m_19879_(), t);
            case DivineMark.RUNE -> rune(p, buffers, cam, t, life, time);
            case DivineMark.CRACKS -> cracks(e, me, p, buffers, t, life, time);
            case DivineMark.ANGEL -> angel(pose, buffers, cam, e.m_19879_(), t, time, pt);
            case DivineMark.PILLAR -> pillar(p, buffers, cam, t, life, time);
            case DivineMark.THORNS -> ThornCageRenderer.render(e, me, p, buffers, cam, t, time);
            case DivineMark.WAVE -> wave(p, buffers, t, life);
            case DivineMark.CORPSE -> corpse(e, me, pose, buffers, t, life);
            case DivineMark.GLITCH -> glitch(e, p, buffers, cam, time);
            default -> {}
        }
    }

    // ---- the blessing: a gold column with drifting motes ----

    private static void blessing(PoseStack.Pose p, MultiBufferSource buffers, Vec3 cam, float t, float life, float time, float fade) {
        // open is Draw.smooth of t/15, whose argument reaches 1 at tick 15; it widens the sigil,
        // the pool and the column together. The sigil lies at 0.05, just above the pool at 0.04,
        // so the two flat layers do not share one height.
        float open = Draw.smooth(t / 15f);
        Draw.flat(buffers.m_6299_(RenderType.m_110488_(SIGIL)), p, 0.05f, 3.2f * open, time * 1.5f, Draw.dim(GOLD, 0.8f * fade));
        Draw.flat(buffers.m_6299_(RenderType.m_110488_(POOL)), p, 0.04f, 4.5f * open, 0f, Draw.dim(GOLD, 0.45f * fade));
        VertexConsumer shaft = buffers.m_6299_(RenderType.m_110488_(SHAFT));
        Draw.ribbon(shaft, p, Vec3.f_82478_, new Vec3(0, 6, 0), cam, 1.4f * open, 0.4f * open, Draw.dim(GOLD, 0.35f * fade), Draw.dim(GOLD, 0f));
        VertexConsumer specks = buffers.m_6299_(RenderType.m_110488_(MOTE));
        // Each of the 28 motes takes its angle, radius, start height and climb speed from
        // Draw.hash with salts 1 to 4, so it follows the same path every frame. The height wraps
        // with % 5, so a mote that reaches 5 starts again at the bottom. The factor (1 - y/7)
        // draws motes inward as they rise: at y 3.5 the radius is halved.
        for (int i = 0; i < 28; i++) {
            float a = Draw.hash(i, 1) * Mth.f_144832_ + time * 0.03f;
            float r = 1f + Draw.hash(i, 2) * 2.2f * open;
            float y = (Draw.hash(i, 3) * 5f + time * (0.04f + 0.05f * Draw.hash(i, 4))) % 5f;
            Draw.billboard(specks, p, new Vec3(Mth.m_14089_(a) * r * (1f - y / 7f), y, Mth.m_14031_(a) * r * (1f - y / 7f)), cam, 0.12f, Draw.dim(PALE, fade * (1f - y / 5f)));
        }
        // a flash of light shortly before the mark ends
        float flash = Mth.m_14036_(1f - Math.abs(t - (life - 12f)) / 6f, 0f, 1f);
        // flash peaks at t = life - 12 and its inner value 1 - |t - (life-12)|/6 reaches 0 six
        // ticks to either side; with life 100 at t 85 it is 1 - 3/6 = 0.5.
        if (flash > 0f) {
            Draw.billboard(buffers.m_6299_(RenderType.m_110488_(POOL)), p, new Vec3(0, 1, 0), cam, 4f, Draw.dim(PALE, flash));
        }
    }

    // ---- the gift: a shaft of light lowering from high in the sky ----

    private static void gift(PoseStack.Pose p, MultiBufferSource buffers, Vec3 cam, float t, float time, float fade) {
        // The shaft's upper end stays at top while its lower end, reach, moves from 48 down toward
        // 0 as the Draw.smooth argument t/25 goes from 0 to 1.
        float top = 48f;
        float reach = Mth.m_14179_(Draw.smooth(t / 25f), top, 0f);
        VertexConsumer shaft = buffers.m_6299_(RenderType.m_110488_(SHAFT));
        Vec3 a = new Vec3(0, top, 0), b = new Vec3(0, reach, 0);
        Draw.ribbon(shaft, p, a, b, cam, 0.8f, 1.1f, Draw.dim(PALE, 0.55f * fade), Draw.dim(PALE, 0.35f * fade));
        Draw.ribbon(shaft, p, a, b, cam, 2.2f, 3.2f, Draw.dim(GOLD, 0.35f * fade), Draw.dim(GOLD, 0.2f * fade));
        // gold strands spreading outward as the shaft comes down
        for (int i = 0; i < 10; i++) {
            float ang = Draw.hash(i, 5) * Mth.f_144832_;
            float r = Draw.hash(i, 6) * 1.2f;
            float rb = r + 0.8f + Draw.hash(i, 7) * 2f;
            // k is the fraction of the descent done: reach 48 gives 0, reach 24 gives (-24)/(-48)
            // = 0.5, reach 0 gives 1. Each strand runs from radius r at the top to a radius that
            // moves from r toward rb as k grows.
            float k = (reach - top) / -top;
            float flicker = 0.6f + 0.4f * Mth.m_14031_(time * 0.05f + i);
            Draw.ribbon(shaft, p, new Vec3(Mth.m_14089_(ang) * r, top, Mth.m_14031_(ang) * r), new Vec3(Mth.m_14089_(ang) * Mth.m_14179_(k, r, rb), reach, Mth.m_14031_(ang) * Mth.m_14179_(k, r, rb)), cam, 0.15f, 0.4f, Draw.dim(GOLD, 0.2f * flicker * fade), Draw.dim(GOLD, 0.08f * flicker * fade));
        }
        VertexConsumer specks = buffers.m_6299_(RenderType.m_110488_(MOTE));
        for (int i = 0; i < 24; i++) {
            // h is the lit length of the shaft. At t 0, reach equals top, so h is 0; Math.max(h,
            // 1) keeps the divisor of the float remainder at least 1, because a remainder by 0
            // would give NaN positions. Each mote sits between reach and reach plus that divisor.
            float h = top - reach;
            float y = reach + (Draw.hash(i, 8) * h + time * 0.08f) % Math.max(h, 1f);
            float ang = Draw.hash(i, 9) * Mth.f_144832_ + time * 0.01f;
            float r = Draw.hash(i, 10) * 1.6f;
            Draw.billboard(specks, p, new Vec3(Mth.m_14089_(ang) * r, y, Mth.m_14031_(ang) * r), cam, 0.1f, Draw.dim(PALE, fade));
        }
        // a pool of light once the shaft reaches the ground
        if (reach < 0.5f) {
            Draw.flat(buffers.m_6299_(RenderType.m_110488_(POOL)), p, 0.05f, 3.5f, 0f, Draw.dim(GOLD, 0.6f * fade));
        }
    }

    // ---- the halo: a flat ring turning above the owner's head ----

    private static void halo(DivineMark e, float pt, Vec3 me, PoseStack pose, MultiBufferSource buffers, Vec3 cam, float time, float fade) {
        Entity owner = e.owner();
        if (owner == null) {
            return;
        }
        // head is the owner's position for this frame raised by its m_20206_ value plus 0.28, then
        // has me subtracted so it lies in the same mark-relative frame as cam.
        Vec3 head = new Vec3(
                Mth.m_14139_(pt, owner.f_19790_, owner.m_20185_()),
                Mth.m_14139_(pt, owner.f_19791_, owner.m_20186_()) + owner.m_20206_() + 0.28,
                Mth.m_14139_(pt, owner.f_19792_, owner.m_20189_())).m_82546_(me);
        // resting depends on the current time; when true it turns the ring grey and leaves out the
        // gold glow.
        boolean resting = e.resting(time);
        // bob gently above the head
        Vec3 c = head.m_82520_(0, 0.03f * Mth.m_14031_(time * 0.1f), 0);
        float a = time * 0.03f;
        float h = 0.36f;
        // cs and sn are the half-size 0.36 split along two perpendicular directions, so the four
        // corners below form a square turned by a about the vertical. When sn is 0 and cs is 0.36
        // the corners are (-0.36,-0.36), (0.36,-0.36), (0.36,0.36) and (-0.36,0.36).
        float cs = Mth.m_14089_(a) * h, sn = Mth.m_14031_(a) * h;
        // Alpha is built by hand in the top byte: fade 0.5 gives Math.round(127.5f) = 128, placed
        // over white or over the grey 0x8A8A8A when resting.
        int color = (Math.round(255f * fade) << 24) | (resting ? 0x8A8A8A : 0xFFFFFF);
        Draw.quad(buffers.m_6299_(RenderType.m_110458_(HALO_FLAT)), pose.m_85850_(),
                c.m_82520_(-cs + sn, 0, -sn - cs), c.m_82520_(cs + sn, 0, sn - cs),
                c.m_82520_(cs - sn, 0, sn + cs), c.m_82520_(-cs - sn, 0, -sn + cs), 0, 1, 0, 1, color);
        if (!resting) {
            // a soft gold glow while not resting
            Draw.billboard(buffers.m_6299_(RenderType.m_110488_(POOL)), pose.m_85850_(), c, cam, 0.55f, Draw.dim(GOLD, 0.18f * fade));
        }
    }

    // ---- an expanding shockwave ring on the ground ----

    private static void wave(PoseStack.Pose p, MultiBufferSource buffers, float t, float life) {
        // k runs over life - 6 ticks, so the ring finishes growing six ticks before the mark ends,
        // and life must exceed 6 to keep the divisor positive. The radius goes from 0.5 to 8.5 as
        // Draw.smooth(k) goes from 0 to 1, while alpha a = 1 - k; halfway through, a is 0.5.
        float k = Mth.m_14036_(t / (life - 6f), 0f, 1f);
        float r = 0.5f + 8f * Draw.smooth(k);
        float a = 1f - k;
        VertexConsumer band = buffers.m_6299_(RenderType.m_110488_(SHAFT));
        // A wide gold band and a thin pale rim, at 0.08 and 0.09 so they do not share one height.
        // Math.max(0, ...) stops the inner radius going negative at the start, when r is 0.5 and r
        // - 0.9 would be -0.4.
        ring(band, p, new Vec3(0, 0.08, 0), Math.max(0f, r - 0.9f), r, Draw.dim(GOLD, 0.8f * a));
        ring(band, p, new Vec3(0, 0.09, 0), Math.max(0f, r - 0.3f), r + 0.15f, Draw.dim(PALE, a));
        // A brief ground flash for the first six ticks, its strength 1 - t/6 falling from 1 to 0.
        if (t < 6f) {
            Draw.flat(buffers.m_6299_(RenderType.m_110488_(POOL)), p, 0.07f, 2.5f, 0f, Draw.dim(PALE, 1f - t / 6f));
        }
    }

    /**
     * Builds an annulus from 28 quads, each covering one of 28 equal angle steps from inner radius
     * r0 to outer radius r1, with corners in the order inner, outer, outer, inner.
     */
    private static void ring(VertexConsumer vc, PoseStack.Pose p, Vec3 c, float r0, float r1, int color) {
        int n = 28;
        for (int i = 0; i < n; i++) {
            float a0 = Mth.f_144832_ * i / n, a1 = Mth.f_144832_ * (i + 1) / n;
            Vec3 i0 = c.m_82520_(Mth.m_14089_(a0) * r0, 0, Mth.m_14031_(a0) * r0);
            Vec3 o0 = c.m_82520_(Mth.m_14089_(a0) * r1, 0, Mth.m_14031_(a0) * r1);
            Vec3 i1 = c.m_82520_(Mth.m_14089_(a1) * r0, 0, Mth.m_14031_(a1) * r0);
            Vec3 o1 = c.m_82520_(Mth.m_14089_(a1) * r1, 0, Mth.m_14031_(a1) * r1);
            Draw.quad(vc, p, i0, o0, o1, i1, 0, 1, 0, 0.2f, color);
        }
    }

    // ---- the storm: a cloud ceiling that opens onto a watching eye ----

    private static void storm(DivineMark e, PoseStack pose, MultiBufferSource buffers, Vec3 cam, float t, float time, float pt, float fade) {
        PoseStack.Pose p = pose.m_85850_();
        // the cloud ceiling opens from t 20 on
        float hole = 7f * Draw.smooth((t - 20f) / 45f);
        VertexConsumer vc = buffers.m_6299_(RenderType.m_234338_(CLOUDS));
        // The lower layer sits at STORM_Y with radius 17. The upper layer is 1.5 higher, with
        // radius 13 and a hole 0.8 times as wide, and turns at -0.006 per time unit against
        // +0.004, so the two layers slide past each other.
        holed(vc, p, STORM_Y, hole, 17f, time * 0.004f, 0x2A2022, 0.95f * fade);
        holed(vc, p, STORM_Y + 1.5f, hole * 0.8f, 13f, -time * 0.006f + 0.5f, 0x3E3034, 0.7f * fade);
        // an eye descends into the gap and blinks at set ticks
        float open = Draw.smooth((t - 15f) / 40f) * fade;
        if (open > 0.05f) {
            // lid drops to 0.12 only for ticks strictly between s - 7 and s - 2 of each listed s;
            // for s 50 that is 43 < t < 48.
            float lid = 1f;
            for (int s : new int[]{50, 90, 125, 165}) {
                if (t > s - 7 && t < s - 2) {
                    lid = 0.12f;
                }
            }
            Vec3 eye = new Vec3(0, 20f + 6f * (1f - open), 0);
            Draw.billboard(buffers.m_6299_(RenderType.m_110488_(POOL)), p, eye.m_82520_(0, 4, 0), cam, 9f, Draw.dim(0xFFB03060, 0.35f * open));
            Visions.whole(e.m_9236_(), pose, buffers, eye, 0f, 90f, 1.3f, Math.min(lid, open), e.f_19797_, pt);
            // seen follows the hole's size on x and z and is never less than 1 there. While the
            // lid is open Censor.mark gets strength 0.7, a colour and a point 0.4 below the eye;
            // during a blink it gets zeros.
            Vec3 seen = new Vec3(Math.max(1f, hole * 0.9f), 3.0, Math.max(1f, hole * 0.9f));
            if (lid > 0.5f) {
                Censor.mark(p, eye, seen, 0.7f, 0xFF3A8A, eye.m_82520_(0, -0.4f, 0));
            } else {
                Censor.mark(p, eye, seen, 0f, 0);
            }
        }
        // lightning flashing on the cloud floor now and then
        float flicker = Draw.hash((int) (time / 3f), e.m_19879_()) > 0.86f ? 1f : 0f;
        if (flicker > 0) {
            Draw.flat(buffers.m_6299_(RenderType.m_110488_(POOL)), p, 17.5f, 9f, time * 7f, Draw.dim(PALE, 0.35f * fade));
        }
    }

    /** A horizontal annular sheet of {@code rgb}: alpha 0 at the hole's edge,
     *  full at {@code hole+3}, fading back to 0 at radius {@code r}. */
    private static void holed(VertexConsumer vc, PoseStack.Pose p, float y, float hole, float r, float turn, int rgb, float alpha) {
        // A hole below 0.3 is drawn as a solid disc instead, so the sheet shows no gap before the
        // opening starts.
        if (hole < 0.3f) {
            disc(vc, p, y, r, turn, rgb, alpha);
            return;
        }
        int segs = 24;
        int a = Math.round(alpha * 255);
        // Two radial bands per segment: from hole to hole + 3 alpha rises from 0 to a, and from
        // hole + 3 to r it falls back to 0. With hole 7 and r 17, alpha rises over 7 to 10 and
        // falls over 10 to 17. The callers here keep hole + 3 below r: at most 10 against 17, and
        // 8.6 against 13.
        float[] radii = {hole, hole + 3f, r};
        int[] alphas = {0, a, 0};
        for (int i = 0; i < segs; i++) {
            float a0 = Mth.f_144832_ * i / segs + turn;
            float a1 = Mth.f_144832_ * (i + 1) / segs + turn;
            for (int band = 0; band < 2; band++) {
                Vec3[] q = {at(a0, radii[band], y), at(a1, radii[band], y), at(a1, radii[band + 1], y), at(a0, radii[band + 1], y)};
                int[] al = {alphas[band], alphas[band], alphas[band + 1], alphas[band + 1]};
                for (int side = 0; side < 2; side++) { // both windings, so it shows from above and below
                    for (int k = 0; k < 4; k++) {
                        int j = side == 0 ? k : 3 - k;
                        // UVs come from world x and z at 24 units per texture width, centred on
                        // 0.5, so the pattern is fixed to positions rather than to segments;
                        // turning comes only from turn shifting the angles.
                        Draw.vertex(vc, p, q[j], (float) q[j].f_82479_ / 24f + 0.5f, (float) q[j].f_82481_ / 24f + 0.5f, (al[j] << 24) | rgb);
                    }
                }
            }
        }
    }

    private static Vec3 at(float ang, float r, float y) {
        return new Vec3(Mth.m_14089_(ang) * r, y, Mth.m_14031_(ang) * r);
    }

    /**
     * Each of the 20 slices is a quad whose first and last vertices are both the centre, forming a
     * triangle, emitted twice with its rim vertices swapped so that both faces show. The centre
     * carries alpha a, while the rim vertices get bare rgb, whose top byte is 0 for the colours
     * passed here, so the disc fades out toward its edge.
     */
    private static void disc(VertexConsumer vc, PoseStack.Pose p, float y, float r, float turn, int rgb, float alpha) {
        int segs = 20;
        int a = Math.round(alpha * 255);
        for (int i = 0; i < segs; i++) {
            float a0 = Mth.f_144832_ * i / segs + turn, a1 = Mth.f_144832_ * (i + 1) / segs + turn;
            Vec3 c = new Vec3(0, y, 0);
            Vec3 e0 = new Vec3(Mth.m_14089_(a0) * r, y, Mth.m_14031_(a0) * r);
            Vec3 e1 = new Vec3(Mth.m_14089_(a1) * r, y, Mth.m_14031_(a1) * r);
            for (int side = 0; side < 2; side++) {
                Draw.vertex(vc, p, c, 0.5f, 0.5f, (a << 24) | rgb);
                Draw.vertex(vc, p, side == 0 ? e0 : e1, 0.5f + Mth.m_14089_(side == 0 ? a0 : a1) * 1.5f, 0.5f + Mth.m_14031_(side == 0 ? a0 : a1) * 1.5f, rgb);
                Draw.vertex(vc, p, side == 0 ? e1 : e0, 0.5f + Mth.m_14089_(side == 0 ? a1 : a0) * 1.5f, 0.5f + Mth.m_14031_(side == 0 ? a1 : a0) * 1.5f, rgb);
                Draw.vertex(vc, p, c, 0.5f, 0.5f, (a << 24) | rgb);
            }
        }
    }

    // ---- a lightning bolt striking down from the sky ----

    private static void bolt(PoseStack.Pose p, MultiBufferSource buffers, Vec3 cam, int id, float t) {
        // on follows a fixed flash pattern: 1 below t 2, 0.15 until 3.5, 0.9 until 5.5, then 1 -
        // (t-5.5)/6 down to 0 at t 11.5; t 8.5 gives 0.5. At 0 or below nothing is drawn.
        float on = t < 2f ? 1f : t < 3.5f ? 0.15f : t < 5.5f ? 0.9f : Mth.m_14036_(1f - (t - 5.5f) / 6f, 0f, 1f);
        if (on <= 0f) {
            return;
        }
        VertexConsumer shaft = buffers.m_6299_(RenderType.m_110488_(SHAFT));
        int n = 14;
        Vec3[] pts = new Vec3[n + 1];
        for (int i = 0; i <= n; i++) {
            float k = (float) i / n;
            // jag is 0 at both ends, so the first point is STORM_Y straight above the mark and the
            // last is the mark itself. The offsets come from hash(id, 2i) and hash(id, 2i+1), so a
            // given id always gives the same bolt shape.
            float jag = (i == 0 || i == n) ? 0f : 1.6f * Mth.m_14031_(k * Mth.f_144830_) + 0.4f;
            pts[i] = new Vec3((Draw.hash(id, i * 2) * 2f - 1f) * jag, STORM_Y * (1f - k), (Draw.hash(id, i * 2 + 1) * 2f - 1f) * jag);
        }
        // Each segment is drawn twice: a dim gold glow 0.9 wide and a pale core 0.18 wide.
        for (int i = 0; i < n; i++) {
            Draw.ribbon(shaft, p, pts[i], pts[i + 1], cam, 0.9f, 0.9f, Draw.dim(GOLD, 0.45f * on), Draw.dim(GOLD, 0.45f * on));
            Draw.ribbon(shaft, p, pts[i], pts[i + 1], cam, 0.18f, 0.18f, Draw.dim(PALE, on), Draw.dim(PALE, on));
        }
        // two forks branching off the main bolt
        for (int f = 0; f < 2; f++) {
            // Forks start at pts[3] and pts[8]. Each takes four steps, dropping 1.6 per step with
            // sideways offsets of up to 1.8 times the hash term, and narrows and dims by (1 -
            // i/4); seeding with id + f gives the two forks different paths.
            Vec3 at = pts[3 + f * 5];
            for (int i = 0; i < 4; i++) {
                Vec3 next = at.m_82520_((Draw.hash(id + f, 40 + i) * 2f - 1f) * 1.8, -1.6, (Draw.hash(id + f, 50 + i) * 2f - 1f) * 1.8);
                float w = 0.12f * (1f - i / 4f);
                Draw.ribbon(shaft, p, at, next, cam, w + 0.3f, w + 0.2f, Draw.dim(GOLD, 0.3f * on * (1f - i / 4f)), Draw.dim(GOLD, 0.2f * on * (1f - i / 4f)));
                Draw.ribbon(shaft, p, at, next, cam, w, w * 0.8f, Draw.dim(PALE, 0.7f * on * (1f - i / 4f)), Draw.dim(PALE, 0.5f * on * (1f - i / 4f)));
                at = next;
            }
        }
        // the flash on the ground where it struck
        Draw.flat(buffers.m_6299_(RenderType.m_110488_(POOL)), p, 0.05f, 5f, 0f, Draw.dim(PALE, 0.8f * on));
        Draw.billboard(buffers.m_6299_(RenderType.m_110488_(POOL)), p, new Vec3(0, 0.8, 0), cam, 3.5f, Draw.dim(PALE, 0.7f * on));
    }

    // ---- a glowing rune burned into the ground ----

    private static void rune(PoseStack.Pose p, MultiBufferSource buffers, Vec3 cam, float t, float life, float time) {
        // heat rises over the first 4 ticks, falls to 0 at t = life through (1 - t/life), and
        // pulses to between 0.8 and 1 of that value; life 80 at t 40 gives 0.5 times the pulse.
        float heat = Mth.m_14036_(t / 4f, 0f, 1f) * (1f - t / life) * (0.8f + 0.2f * Mth.m_14031_(time * 0.15f));
        Draw.flat(buffers.m_6299_(RenderType.m_110488_(SIGIL)), p, 0.04f, 2.4f, 0f, Draw.dim(0xFFFF7A2A, heat));
        Draw.flat(buffers.m_6299_(RenderType.m_110488_(POOL)), p, 0.03f, 3.0f, 0f, Draw.dim(0xFFB03010, 0.5f * heat));
        VertexConsumer specks = buffers.m_6299_(RenderType.m_110488_(MOTE));
        for (int i = 0; i < 10; i++) {
            // Embers climb 0.03 per time unit and wrap at height 3, dimming by (1 - y/3) as they
            // rise.
            float y = (Draw.hash(i, 21) * 3f + time * 0.03f) % 3f;
            float a = Draw.hash(i, 22) * Mth.f_144832_, r = Draw.hash(i, 23) * 2f;
            Draw.billboard(specks, p, new Vec3(Mth.m_14089_(a) * r, y, Mth.m_14031_(a) * r), cam, 0.06f, Draw.dim(0xFFFF9A40, heat * (1f - y / 3f)));
        }
    }

    // ---- the ground cracking outward from the mark ----

    private static void cracks(DivineMark e, Vec3 me, PoseStack.Pose p, MultiBufferSource buffers, float t, float life, float time) {
        Level level = e.m_9236_();
        // stage is t/life times 11, truncated and capped at 9, so it reaches the last break
        // texture at t/life = 9/11 and stays there; t/life 0.5 gives (int) 5.5 = 5.
        int stage = Math.min(9, (int) ((t / life) * 11f));
        BlockPos base = BlockPos.m_274446_(me);
        for (int s = 0; s <= stage; s++) { // one buffer per destroy stage; each spot gets the stage for its distance
            VertexConsumer vc = null;
            for (int dx = -4; dx <= 4; dx++) {
                for (int dz = -4; dz <= 4; dz++) {
                    // Only spots with dx² + dz² up to 17 count: (4,1) gives 17 and stays, while
                    // (4,2) gives 20 and is skipped.
                    int d2 = dx * dx + dz * dz;
                    if (d2 > 17) {
                        continue;
                    }
                    // Spots lag the stage by distance: d2 0 to 2 keeps the stage, 3 to 8 is one
                    // less and 9 to 17 is two less, never below 0. At stage 5, the spot (2,2) with
                    // d2 8 shows stage 4.
                    int cs = Math.max(0, stage - (d2 > 8 ? 2 : d2 > 2 ? 1 : 0));
                    if (cs != s) {
                        continue;
                    }
                    // Draw.ground is asked about the block below base at this offset; a NaN answer
                    // skips the spot.
                    float top = Draw.ground(level, base.m_123341_() + dx, base.m_123342_() - 1, base.m_123343_() + dz);
                    if (Float.isNaN(top)) {
                        continue;
                    }
                    // The consumer for a stage is requested only once some spot of that stage has
                    // ground, so stages with no spots make no m_6299_ call.
                    if (vc == null) {
                        vc = buffers.m_6299_(RenderType.m_110494_(DESTROY[s]));
                    }
                    int light = LevelRenderer.m_109541_(level, BlockPos.m_274561_(base.m_123341_() + dx, top + 0.1, base.m_123343_() + dz));
                    // Corners are made relative to me, and the 0.002 lift places the decal just
                    // above the top it lies on. turn is the hash times 4, truncated, and it picks
                    // the tile's quarter-turn.
                    decal(vc, p, (float) (base.m_123341_() + dx - me.f_82479_), (float) (top - me.f_82480_) + 0.002f, (float) (base.m_123343_() + dz - me.f_82481_), (int) (Draw.hash(dx * 7 + 3, dz) * 4f), light);
                }
            }
        }
    }

    /** A unit crack tile, rotated per spot. */
    private static void decal(VertexConsumer vc, PoseStack.Pose p, float x, float y, float z, int turn, int light) {
        // turn shifts which UV corner each vertex takes, turning the texture in quarter steps;
        // with turn 1, vertex 0 gets uv (0,1). The tile covers x to x+1 and z to z+1, one block.
        float[][] uv = {{0, 0}, {0, 1}, {1, 1}, {1, 0}};
        float[][] c = {{x, z}, {x, z + 1}, {x + 1, z + 1}, {x + 1, z}};
        for (int i = 0; i < 4; i++) {
            float[] t = uv[(i + turn) % 4];
            Vtx.of(vc, DefaultVertexFormat.f_85811_)
                    .addVertex(p, c[i][0], y, c[i][1])
                    .setColor(-1).setUv(t[0], t[1])
                    .setLight(light).setNormal(p, 0, 1, 0);
        }
    }

    // ---- a flickering cluster of glitch cubes ----

    private static void glitch(DivineMark e, PoseStack.Pose p, MultiBufferSource buffers, Vec3 cam, float time) {
        // beat advances every three time units and is offset by the entity id, so separate
        // glitches do not blink in step.
        int beat = (int) (time / 3f) + e.m_19879_();
        if (Draw.hash(beat, 1) < 0.1f) {
            return; // now and then it blinks out entirely
        }
        // sometimes the pattern freezes for a few beats
        int held = Draw.hash(beat / 5, 2) < 0.35f ? beat / 5 * 5 : beat;
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(GLITCH));
        for (int i = 0; i < 24; i++) {
            // When frozen, held is beat/5*5, which rounds beat down to a multiple of 5, so beats
            // 10 to 14 all draw as beat 10. Base placement depends on i alone, while size, streak,
            // jitter and tile depend on k, which mixes held with i.
            int k = held * 37 + i;
            boolean streak = Draw.hash(k, 9) < 0.18f;
            float hx = 0.08f + Draw.hash(k, 1) * 0.3f;
            float hz = 0.08f + Draw.hash(k, 3) * 0.3f;
            // A streak cube's half-height starts at 0.6 with a 1.1 hash factor, against 0.08 and
            // 0.3 for other cubes, which makes it a tall sliver.
            float hy = streak ? 0.6f + Draw.hash(k, 2) * 1.1f : 0.08f + Draw.hash(k, 2) * 0.3f;
            Vec3 c = new Vec3((Draw.hash(i, 4) - 0.5f) * 1.4f + (Draw.hash(k, 5) - 0.5f) * 0.35f,
                    0.3f + Draw.hash(i, 6) * 2f + (Draw.hash(k, 7) - 0.5f) * 0.3f,
                    (Draw.hash(i, 8) - 0.5f) * 1.4f + (Draw.hash(k, 10) - 0.5f) * 0.35f);
            // tile picks one quarter of the texture's u range: tile 2 gives u 0.5 to 0.75.
            int tile = (int) (Draw.hash(k, 11) * 4f);
            cube(vc, p, c, hx, hy, hz, tile / 4f, (tile + 1) / 4f);
        }
        float pulse = 0.5f + 0.5f * Mth.m_14031_(time * 0.9f);
        Draw.billboard(buffers.m_6299_(RenderType.m_110488_(POOL)), p, new Vec3(0, 1.3, 0), cam, 2.2f, Draw.dim(0xFFFF30E0, 0.25f + 0.2f * pulse));
    }

    /** An axis-aligned box around {@code c}, every face using the texture strip u0..u1. */
    private static void cube(VertexConsumer vc, PoseStack.Pose p, Vec3 c, float hx, float hy, float hz, float u0, float u1) {
        // Bit 0 of i picks the x sign, bit 1 the y sign, bit 2 the z sign; v[5] (binary 101) is
        // (+hx, -hy, +hz).
        Vec3[] v = new Vec3[8];
        for (int i = 0; i < 8; i++) {
            v[i] = c.m_82520_((i & 1) == 0 ? -hx : hx, (i & 2) == 0 ? -hy : hy, (i & 4) == 0 ? -hz : hz);
        }
        // Each row lists a face's corners in order around it: the rows are the -z, +z, -y, +y, -x
        // and +x faces, since in the first row every index has bit 2 clear.
        int[][] faces = {{0, 1, 3, 2}, {4, 6, 7, 5}, {0, 4, 5, 1}, {2, 3, 7, 6}, {0, 2, 6, 4}, {1, 5, 7, 3}};
        for (int[] q : faces) {
            Draw.quad(vc, p, v[q[0]], v[q[1]], v[q[2]], v[q[3]], u0, u1, 0f, 1f, -1);
        }
    }

    // ---- a fallen angel plunging down through the ground, trailing fire ----

    private static void angel(PoseStack pose, MultiBufferSource buffers, Vec3 cam, int id, float t, float time, float pt) {
        if (t > DivineMark.ANGEL_TICKS) {
            return; // it has fallen through by now
        }
        // at descends linearly from y 1 at t 0 to 1 - ANGEL_FALL at t = ANGEL_TICKS.
        Vec3 at = new Vec3(0, -DivineMark.ANGEL_FALL * t / DivineMark.ANGEL_TICKS + 1f, 0);
        AngelModel model = AngelModel.get();
        model.fall(time, id);
        // The push and pop limit the translation and flip-scale to the model; the fire below uses
        // the pose taken after the pop and passes at as an offset instead. The scale -1.1, -1.1,
        // 1.1 followed by the -0.75 shift is the same pair that lying applies.
        pose.m_85836_();
        pose.m_85837_(at.f_82479_, at.f_82480_, at.f_82481_);
        pose.m_85841_(-1.1f, -1.1f, 1.1f);
        pose.m_252880_(0f, -0.75f, 0f);
        model.render(pose, new AngelModel.Snap(
                buffers.m_6299_(RenderType.m_110458_(ANGEL)), 0.0625f), LightTexture.f_173040_, -1);
        pose.m_85841_(1.01f, 1.01f, 1.01f); // eyes drawn slightly larger, on top of the skin
        model.render(pose, new AngelModel.Snap(
                buffers.m_6299_(RenderType.m_110488_(ANGEL_EYES)), 0.0625f), LightTexture.f_173040_, -1);
        pose.m_85849_();

        PoseStack.Pose p = pose.m_85850_();
        // a trail of fire streaming up behind the falling body
        VertexConsumer fire = buffers.m_6299_(RenderType.m_110488_(SHAFT));
        float flick = 0.8f + 0.2f * Mth.m_14031_(time * 1.7f + id);
        // Two trails rise above the body, 9 and 4 units long: a wide orange one and a narrow pale
        // core, with a factor of 0 passed to Draw.dim for their far ends.
        Draw.ribbon(fire, p, at, at.m_82520_(0, 9.0, 0), cam, 1.0f * flick, 0.2f, Draw.dim(0xFFFF8A30, 0.7f), Draw.dim(0xFFB02010, 0f));
        Draw.ribbon(fire, p, at, at.m_82520_(0, 4.0, 0), cam, 0.5f, 0.1f, Draw.dim(0xFFFFE8B0, 0.8f * flick), Draw.dim(0xFFFF9A40, 0f));
        Draw.billboard(buffers.m_6299_(RenderType.m_110488_(POOL)), p, at, cam, 2.2f, Draw.dim(0xFFFF7A30, 0.5f * flick));
        // embers rising off it
        VertexConsumer specks = buffers.m_6299_(RenderType.m_110488_(MOTE));
        for (int i = 0; i < 14; i++) {
            // Ember height k wraps between 0 and 1 and maps to 0 to 10 above the body, dimming by
            // (1 - k).
            float k = (Draw.hash(id, i) + time * 0.05f) % 1f;
            Draw.billboard(specks, p, at.m_82520_((Draw.hash(id, i + 30) - 0.5f) * 1.6f, k * 10f, (Draw.hash(id, i + 60) - 0.5f) * 1.6f), cam, 0.08f, Draw.dim(0xFFFFB050, 1f - k));
        }
    }

    // ---- the corpse: it lies where it fell, rots darker, slumps, and
    //      finally sinks into the ground ----

    private static void corpse(DivineMark e, Vec3 me, PoseStack pose, MultiBufferSource buffers, float t, float life) {
        // f is the fraction of life used. Going by the Draw.smooth arguments, rot runs over f 0.08
        // to 0.58, slump over 0.15 to 0.75 and sink over 0.80 to 0.95. a fades over the last 40
        // ticks: life 400 at t 380 gives a = 0.5.
        float f = t / life;
        float a = Mth.m_14036_((life - t) / 40f, 0f, 1f);
        float rot = Draw.smooth((f - 0.08f) / 0.50f); // how far it has rotted
        float slump = Draw.smooth((f - 0.15f) / 0.60f); // how far it has slumped
        float sink = Draw.smooth((f - 0.80f) / 0.15f); // gone into the floor at the very end
        // Light is sampled at the block above the mark's block.
        int light = LevelRenderer.m_109541_(e.m_9236_(), BlockPos.m_274446_(me).m_7494_());
        int seed = e.m_19879_();
        // a blood puddle that spreads and darkens as it rots
        float pool = Math.min(1f, t / 60f) * 1.6f + slump * 0.8f;
        // dark shades the puddle's rgb down from 255: rot 1 gives round(255 × 0.12) = 31.
        int dark = Math.round(255f * (1f - 0.88f * rot));
        Draw.flat(buffers.m_6299_(RenderType.m_110473_(PUDDLE)), pose.m_85850_(), 0.02f, pool, seed * 40,
                (Math.round(230f * a) << 24) | (dark << 16) | (dark << 8) | dark);

        AngelModel model = AngelModel.get();
        model.lie(seed);
        // ground is the mark minus the camera, the reverse of cam, lowered by 0.30 times sink, the
        // same drop that lying applies to the model.
        Vec3 ground = me.m_82546_(Minecraft.m_91087_().f_91063_.m_109153_().m_90583_())
                .m_82520_(0, -0.30f * sink, 0);
        // the skin steps through the rot textures as it decays
        ResourceLocation rotSkin = ANGEL_ROT[Math.min(ANGEL_ROT.length - 1, (int) (rot * ANGEL_ROT.length))];
        PoseStack.Pose view = pose.m_85850_(); // the pose before the lying transform
        pose.m_85836_();
        lying(pose, seed, -0.30f * sink, 1.0f);
        // The skin's alpha falls to 0.3 times a at full sink, while the eyes below fall to 0; the
        // eyes are scaled by 1.02, against 1.01 for the falling angel.
        model.render(pose, new AngelModel.Melt(
                buffers.m_6299_(RenderType.m_110473_(rotSkin)), ground, slump, t, view),
                light, alpha(a * (1f - 0.7f * sink)));
        pose.m_85841_(1.02f, 1.02f, 1.02f);
        model.render(pose, new AngelModel.Melt(
                buffers.m_6299_(RenderType.m_110488_(ANGEL_EYES)), ground, slump, t, view),
                LightTexture.f_173040_, Draw.dim(0xFFFFFFFF, a * (1f - sink)));
        pose.m_85849_();
    }

    /** Moves the pose into the lying frame: sunk by {@code sink}, turned by
     *  the seed, then flipped and scaled into model space. */
    private static void lying(PoseStack pose, int seed, float sink, float scale) {
        pose.m_252880_(0f, sink, 0f);
        // seed * 73 % 360 gives the yaw in degrees; seed 5 gives 365 % 360 = 5.
        pose.m_252781_(Axis.f_252436_.m_252977_(seed * 73 % 360));
        pose.m_252880_(0f, 0.2f, 0f);
        pose.m_85841_(-1.1f * scale, -1.1f * scale, 1.1f * scale);
        pose.m_252880_(0f, -0.75f, 0f);
    }

    /**
     * Puts a's alpha over white: a 0.4 gives round(102) = 102 in the top byte; a is held between 0
     * and 1 first.
     */
    private static int alpha(float a) {
        return Math.round(255f * Mth.m_14036_(a, 0f, 1f)) << 24 | 0xFFFFFF;
    }

    // ---- a pillar of fire rising after a short warning ----

    private static void pillar(PoseStack.Pose p, MultiBufferSource buffers, Vec3 cam, float t, float life, float time) {
        float warn = 6f;
        // For the first 6 ticks only the warning pool and the turning sigil are drawn, brightening
        // as k goes from 0 to 1, and the method returns before the pillar.
        if (t < warn) { // warning glow on the ground before the pillar rises
            float k = t / warn;
            Draw.flat(buffers.m_6299_(RenderType.m_110488_(POOL)), p, 0.05f, 1.6f, 0f, Draw.dim(0xFFFF9A40, 0.3f + 0.6f * k));
            Draw.flat(buffers.m_6299_(RenderType.m_110488_(SIGIL)), p, 0.06f, 1.1f, time * 6f, Draw.dim(GOLD, 0.4f + 0.5f * k));
            return;
        }
        float e = t - warn;
        // rise reaches 1 at 2.5 ticks after the warning, giving the full height of 7. fade stays
        // at 1 for 3 ticks, then reaches 0 at t = life, which needs life above 9; life 46 at e 20
        // gives 1 - 17/37, about 0.54.
        float rise = Mth.m_14036_(e / 2.5f, 0f, 1f), fade = Mth.m_14036_(1f - (e - 3f) / (life - warn - 3f), 0f, 1f);
        float h = 7f * rise;
        VertexConsumer shaft = buffers.m_6299_(RenderType.m_110488_(SHAFT));
        Draw.ribbon(shaft, p, Vec3.f_82478_, new Vec3(0, h, 0), cam, 1.6f, 0.9f, Draw.dim(0xFFFF7A30, 0.5f * fade), Draw.dim(0xFFB02010, 0f));
        Draw.ribbon(shaft, p, Vec3.f_82478_, new Vec3(0, h, 0), cam, 0.9f, 0.5f, Draw.dim(GOLD, 0.8f * fade), Draw.dim(GOLD, 0.1f * fade));
        Draw.ribbon(shaft, p, Vec3.f_82478_, new Vec3(0, h * 0.9f, 0), cam, 0.35f, 0.2f, Draw.dim(PALE, fade), Draw.dim(PALE, 0.2f * fade));
        Draw.flat(buffers.m_6299_(RenderType.m_110488_(POOL)), p, 0.05f, 2.6f, 0f, Draw.dim(0xFFFF9A40, 0.7f * fade));
        VertexConsumer specks = buffers.m_6299_(RenderType.m_110488_(MOTE));
        for (int i = 0; i < 12; i++) { // sparks rising along it
            // Each spark's k wraps at 1 and climbs 0.12 per tick of e, placing it from the base up
            // to the current height h and dimming it as it climbs.
            float k = (Draw.hash(i, 77) + e * 0.12f) % 1f;
            float a = Draw.hash(i, 78) * Mth.f_144832_;
            Draw.billboard(specks, p, new Vec3(Mth.m_14089_(a) * 0.6f, k * h, Mth.m_14031_(a) * 0.6f), cam, 0.09f, Draw.dim(0xFFFFD080, fade * (1f - k)));
        }
    }

    // ---- the sign: a tall, slowly breathing beam of light ----

    private static void sign(PoseStack.Pose p, MultiBufferSource buffers, Vec3 cam, float time, float fade) {
        // breathe swings between 0.5 and 1 with time and scales the core, the beam and the pool,
        // but not the sigil's alpha; the core reaches 200 high and the gold beam 120.
        float breathe = 0.75f + 0.25f * Mth.m_14031_(time * 0.06f);
        // a thin pale core inside a wider gold beam
        VertexConsumer shaft = buffers.m_6299_(RenderType.m_110488_(SHAFT));
        Draw.ribbon(shaft, p, Vec3.f_82478_, new Vec3(0, 200, 0), cam, 0.6f, 0.4f, Draw.dim(PALE, 0.5f * breathe * fade), Draw.dim(GOLD, 0f));
        Draw.ribbon(shaft, p, Vec3.f_82478_, new Vec3(0, 120, 0), cam, 1.6f, 0.8f, Draw.dim(GOLD, 0.3f * breathe * fade), Draw.dim(GOLD, 0f));
        Draw.flat(buffers.m_6299_(RenderType.m_110488_(POOL)), p, 0.05f, 3.0f, 0f, Draw.dim(GOLD, 0.5f * breathe * fade));
        Draw.flat(buffers.m_6299_(RenderType.m_110488_(SIGIL)), p, 0.06f, 2.2f, time * 0.8f, Draw.dim(GOLD, 0.5f * fade));
    }
}
