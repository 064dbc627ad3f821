/*
 * Draws the seraphim through GeckoLib and adds light effects drawn in code around it. The nested
 * Model hides bones, steers the Eye bone from the entity's look data with hashed jitter and
 * blinks, and damps the wing roots by wingFold. While apparition is non-negative, getRenderColor
 * and getRenderType switch to a tinted pass whose color depends on the glowPass flag, which the
 * glowing layer sets around its own render. Otherwise m_7392_ draws the model and then passes the
 * camera's offset to renderLight, which draws the descending shaft only in the EMERGING phase, and
 * to renderShield, which draws the shield glow and the halo rings.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.dormevio.god.GodMod;
import com.dormevio.god.entity.SeraphimEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.constant.DataTickets;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.object.Color;
import software.bernie.geckolib.core.state.BoneSnapshot;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.model.data.EntityModelData;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;

public class SeraphimRenderer extends GeoEntityRenderer<SeraphimEntity> {

    private static final ResourceLocation SHAFT = GodMod.id("textures/entity/light_shaft.png");
    private static final ResourceLocation POOL = GodMod.id("textures/entity/light_pool.png");
    private static final ResourceLocation MOTE = GodMod.id("textures/entity/light_mote.png");
    private static final ResourceLocation SIGIL = GodMod.id("textures/entity/beam_sigil.png");
    private static final ResourceLocation HALO = GodMod.id("textures/entity/seraphim_halo.png");

    public SeraphimRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new Model());
        this.f_114477_ = 0f;
        // The anonymous layer sets glowPass only for the length of its own super.render call, and
        // the finally block clears it even if that call throws, so the main model pass never picks
        // up the glow color.
        addRenderLayer(new AutoGlowingGeoLayer<>(this) {
            @Override
            public void render(PoseStack pose, SeraphimEntity animatable, BakedGeoModel model,
                    RenderType type, MultiBufferSource buffers, VertexConsumer vc,
                    float partialTick, int light, int overlay) {
                glowPass = true;
                try {
                    super.render(pose, animatable, model, type, buffers, vc, partialTick, light, overlay);
                } finally {
                    glowPass = false;
                }
            }
        });
    }

    /**
     * Shared between the glow layer and getRenderColor, and true only while that layer is drawing.
     */
    private boolean glowPass;

    @Override
    public Color getRenderColor(SeraphimEntity a, float pt, int light) {
        // A negative apparition keeps the default color. Otherwise apparition is clamped to 0..1
        // and turned into an alpha, so 0.5 gives round(127.5) = 128. The glow pass uses that alpha
        // for all four channels, and the main pass uses a near-black tint with that alpha.
        if (a.apparition < 0f) return super.getRenderColor(a, pt, light);
        int alpha = java.lang.Math.round(255f * Mth.m_14036_(a.apparition, 0f, 1f));
        return glowPass ? Color.ofRGBA(alpha, alpha, alpha, alpha) : Color.ofRGBA(16, 10, 13, alpha);
    }

    @Override
    public RenderType getRenderType(SeraphimEntity a, ResourceLocation tex, MultiBufferSource buffers, float pt) {
        // Uses the same negative-apparition test as getRenderColor, so the tinted colors and the
        // m_110473_ type always switch together.
        return a.apparition < 0f ? super.getRenderType(a, tex, buffers, pt)
                : RenderType.m_110473_(tex);
    }

    /**
     * Root bones of the four wings, whose Z rotation Model damps by wingFold.
     */
    private static final String[] WING_ROOTS = { "Wing1P1", "Wing2P1", "Wing3P1", "Wing4P1" };

    private static final class Model extends GeoModel<SeraphimEntity> {
        @Override
        public ResourceLocation getModelResource(SeraphimEntity a) {
            return GodMod.id("geo/seraphim.geo.json");
        }
        @Override
        public ResourceLocation getTextureResource(SeraphimEntity a) {
            return GodMod.id("textures/entity/seraphim.png");
        }
        @Override
        public ResourceLocation getAnimationResource(SeraphimEntity a) {
            return GodMod.id("animations/seraphim.animation.json");
        }
        @Override
        public void setCustomAnimations(SeraphimEntity a, long id, AnimationState<SeraphimEntity> state) {
            float pt = state.getPartialTick();
            // t is the entity's f_19797_ counter plus the partial tick, which gives a smooth clock
            // for the saccade and the blink below.
            float t = a.f_19797_ + pt;

            // Visibility is reassigned for every bone on every frame, so clearing eyeOnly shows
            // the other bones again.
            for (CoreGeoBone b : this.getAnimationProcessor().getRegisteredBones()) {
                b.setHidden(a.eyeOnly && !b.getName().equals("Eye"));
            }

            CoreGeoBone eye = this.getAnimationProcessor().getBone("Eye");
            EntityModelData look = state.getData(DataTickets.ENTITY_MODEL_DATA);
            if (eye != null && look != null) {
                BoneSnapshot init = eye.getInitialSnapshot();
                // saccade holds for 27 ticks and then steps, so the hashed gaze offsets gx and gy
                // hold and then jump; adding m_19879_ keeps separate entities out of step.
                int saccade = (int) (t / 27f) + a.m_19879_();
                float gx = (Draw.hash(saccade, 1) - 0.5f) * 0.08f;
                float gy = (Draw.hash(saccade, 2) - 0.5f) * 0.12f;
                // The look angles and jitter are added to the bone's initial rotation rather than
                // to its current one, so they never build up across frames.
                eye.setRotY(init.getRotY() + look.netHeadYaw() * Mth.f_144833_ + gy);
                eye.setRotX(init.getRotX() - look.headPitch() * Mth.f_144833_ + gx);

                // bk cycles over 90 ticks with a per-entity offset. During its first 5 ticks the
                // lid scale goes from 1 down to 0.12 at bk = 2.5 and back up, so bk = 1.25 gives
                // 0.12 + 0.88 * 0.5 = 0.56. A non-negative a.lid replaces the cycle.
                float bk = (t + a.m_19879_() * 37) % 90f;
                float lid = a.lid >= 0f ? a.lid : (bk < 5f ? 0.12f + 0.88f * Math.abs(bk - 2.5f) / 2.5f : 1f);
                eye.setScaleY(init.getScaleY() * lid);
            }

            // When fold > 0, each wing root keeps (1 - 0.8 * fold) of the Z rotation it holds at
            // this point, so fold = 1 leaves 20 percent. Bones the model lacks are skipped.
            float fold = a.wingFold(pt);
            if (fold > 0f) {
                for (String r : WING_ROOTS) {
                    CoreGeoBone w = this.getAnimationProcessor().getBone(r);
                    if (w != null) w.setRotZ(w.getRotZ() * (1f - 0.8f * fold));
                }
            }
        }
    }

    @Override
    public boolean m_5523_(SeraphimEntity a, Frustum f, double x, double y, double z) {
        // Returns true for any frustum and position, so the frustum test never rejects this
        // entity, even though the shaft runs from the deck height down to the ground, far outside
        // the model.
        return true;
    }

    @Override
    public void m_7392_(SeraphimEntity a, float yaw, float pt, PoseStack pose, MultiBufferSource buffers, int light) {
        super.m_7392_(a, yaw, pt, pose, buffers, light);
        // The model is always drawn first. The light effects are skipped while an apparition is
        // showing or while only the eye is visible.
        if (a.apparition >= 0f || a.eyeOnly) return;

        // This t uses the level's m_46467_ value plus pt, not the entity counter that Model uses.
        float t = a.m_9236_().m_46467_() + pt;
        Vec3 me = new Vec3(Mth.m_14139_(pt, a.f_19854_, a.m_20185_()),
                Mth.m_14139_(pt, a.f_19855_, a.m_20186_()),
                Mth.m_14139_(pt, a.f_19856_, a.m_20189_()));
        // cam is the camera position taken relative to me, the entity position blended by pt. The
        // Draw helpers receive it together with the pose, which is centred on the entity.
        Vec3 cam = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_().m_82546_(me);

        renderLight(a, pt, t, cam, pose, buffers);
        renderShield(a, pt, t, cam, pose, buffers);
    }

    /**
     * Ticks over which the light fades in at the start of EMERGING and fades out at its end.
     */
    private static final float LIGHT_FADE = 30f;
    /**
     * Ticks over which the lower end of the shaft travels down toward the ground.
     */
    private static final float LIGHT_DOWN = 40f;
    private static final int RAYS = 30;
    private static final int SPECKS = 60;

    private void renderLight(SeraphimEntity a, float pt, float t, Vec3 cam, PoseStack pose, MultiBufferSource buffers) {
        if (a.phase() != SeraphimEntity.EMERGING) return;
        float elapsed = a.phaseTime(pt);
        // w ramps over the first and last LIGHT_FADE ticks, so elapsed 15 gives 0.5 when
        // EMERGE_TICKS is at least 45. At or beyond either end of the phase it is 0, and nothing
        // is drawn.
        float w = Mth.m_14036_(Math.min(elapsed, SeraphimEntity.EMERGE_TICKS - elapsed) / LIGHT_FADE, 0f, 1f);
        if (w <= 0f) return;

        float myY = (float) Mth.m_14139_(pt, a.f_19855_, a.m_20186_());
        // ground and top are heights relative to the entity's blended Y. top comes from
        // Storm.deckY, evaluated at cam's f_82480_ plus myY, which gives an absolute height.
        float ground = a.beamY() - myY;
        float top = Storm.deckY(cam.f_82480_ + myY) - myY;
        // stop is the lower end of the shaft, blended between top and ground by
        // Draw.smooth(elapsed / LIGHT_DOWN).
        float stop = Mth.m_14179_(Draw.smooth(elapsed / LIGHT_DOWN), top, ground);

        PoseStack.Pose e = pose.m_85850_();
        VertexConsumer light = buffers.m_6299_(RenderType.m_110488_(SHAFT));
        Vec3 a0 = new Vec3(0, top, 0);
        Vec3 b0 = new Vec3(0, stop, 0);
        // A pale, narrow core and a wider red sheath share the same endpoints, and w scales both
        // their sizes and their colors.
        Draw.ribbon(light, e, a0, b0, cam, 2f * w, 3f * w, Draw.dim(0xFFFFE6D2, 0.6f * w), Draw.dim(0xFFFFE6D2, 0.35f * w));
        Draw.ribbon(light, e, a0, b0, cam, 5f * w, 8f * w, Draw.dim(0xFFD04030, 0.4f * w), Draw.dim(0xFF902018, 0.25f * w));
        // Each ray takes its angle, radii, thickness, flicker rate and color from Draw.hash on its
        // index, so a ray keeps its look from frame to frame. Only ang drifts with t, at a rate
        // and direction set per ray.
        for (int k = 0; k < RAYS; k++) {
            float ang = Draw.hash(k, 1) * (float) Math.PI * 2f + t * 0.0015f * (Draw.hash(k, 2) - 0.5f);
            float rTop = Draw.hash(k, 3) * 3f * w;
            float rBot = rTop + (2f + Draw.hash(k, 4) * 9f) * w;
            float thick = (0.25f + Draw.hash(k, 5) * 0.9f) * w;
            float flick = 0.55f + 0.45f * Mth.m_14031_(t * (0.02f + 0.03f * Draw.hash(k, 6)) + k);
            int warm = Draw.hash(k, 7) > 0.5f ? 0xFFE03828 : 0xFFFFD8B0;
            Vec3 p0 = new Vec3(Mth.m_14089_(ang) * rTop, top, Mth.m_14031_(ang) * rTop);
            // The lower radius is blended from rTop toward rBot by how far stop has travelled from
            // top to ground, so the rays fan out as the shaft comes down.
            Vec3 p1 = new Vec3(Mth.m_14089_(ang) * Mth.m_14179_((stop - top) / (ground - top), rTop, rBot),
                    stop, Mth.m_14031_(ang) * Mth.m_14179_((stop - top) / (ground - top), rTop, rBot));
            Draw.ribbon(light, e, p0, p1, cam, thick * 0.6f, thick * 1.4f,
                    Draw.dim(warm, 0.22f * flick * w), Draw.dim(warm, 0.1f * flick * w));
        }

        VertexConsumer specks = buffers.m_6299_(RenderType.m_110488_(MOTE));
        for (int k = 0; k < SPECKS; k++) {
            float span = top - stop;
            // Each speck starts from a hashed phase, rises at its own speed and wraps around
            // within span. fade brings it to 0 within 6 blocks of either end.
            float y = stop + (Draw.hash(k, 11) * span + t * (0.05f + 0.1f * Draw.hash(k, 12))) % span;
            float ang = Draw.hash(k, 13) * (float) Math.PI * 2f + t * 0.01f;
            float r = Draw.hash(k, 14) * 5f * w;
            float fade = Mth.m_14036_(Math.min(y - stop, top - y) / 6f, 0f, 1f) * w;
            Draw.billboard(specks, e, new Vec3(Mth.m_14089_(ang) * r, y, Mth.m_14031_(ang) * r),
                    cam, 0.14f, Draw.dim(0xFFFFD0B0, fade));
        }

        // The pool and sigil appear once stop is within half a block of ground. Their small,
        // different offsets above ground keep the two flat layers apart, and the sigil passes -t *
        // 0.4 where the pool passes 0.
        if (stop <= ground + 0.5f) {
            Draw.flat(buffers.m_6299_(RenderType.m_110488_(POOL)), e, ground + 0.05f,
                    12f * w, 0, Draw.dim(0xFFFF6A48, 0.55f * w));
            Draw.flat(buffers.m_6299_(RenderType.m_110488_(SIGIL)), e, ground + 0.07f,
                    7f * w, -t * 0.4f, Draw.dim(0xFFB0101A, 0.35f * w));
        }
    }

    private void renderShield(SeraphimEntity a, float pt, float t, Vec3 cam, PoseStack pose, MultiBufferSource buffers) {
        // flash is 1 at a shield hit and falls to 0 over 14 ticks, so 7 ticks after a hit it is
        // 0.5.
        float flash = Mth.m_14036_(1f - a.sinceShieldHit(pt) / 14f, 0f, 1f);
        if (!a.shielded() && flash <= 0f) return;
        // glow is a gentle pulse around 0.55 while the entity is shielded and 0 otherwise, plus
        // 0.8 * flash. Shielded, with the sine at 0 and flash at 0.5, it comes to 0.95.
        float glow = (a.shielded() ? 0.55f + 0.08f * Mth.m_14031_(t * 0.1f) : 0f) + 0.8f * flash;

        Vec3 heart = new Vec3(0, SeraphimEntity.EYE_Y, 0);
        Draw.billboard(buffers.m_6299_(RenderType.m_110488_(POOL)), pose.m_85850_(), heart, cam,
                11f + 3f * flash, Draw.dim(0xFFFFC870, 0.35f * glow));

        VertexConsumer halo = buffers.m_6299_(RenderType.m_110488_(HALO));
        // Draws three rings, each with its own spin speed, start angle, tilt and size. Each ring's
        // translation and rotations sit between m_85836_ and m_85849_, so they do not carry over
        // into the next ring or back to the caller.
        for (int k = 0; k < 3; k++) {
            pose.m_85836_();
            pose.m_85837_(heart.f_82479_, heart.f_82480_, heart.f_82481_);
            pose.m_252781_(Axis.f_252436_.m_252977_(t * (1.2f + 0.7f * k) + k * 60));
            pose.m_252781_(Axis.f_252529_.m_252977_(55 * k + 15f * Mth.m_14031_(t * 0.01f + k)));
            Draw.flat(halo, pose.m_85850_(), 0, 7.5f + 1.3f * k + 1.5f * flash, t * (2 - k),
                    Draw.dim(0xFFFFD27A, glow));
            pose.m_85849_();
        }
    }
}
