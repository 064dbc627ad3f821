package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.dormevio.god.GodMod;
import com.dormevio.god.entity.NewGodEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.culling.Frustum;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.AutoGlowingGeoLayer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/**
 * New God — rendered as its own visual script, keyed off the entity stage and
 * the time elapsed within it. Textures step through frame sequences with a
 * crossfade layer blending in the next frame; bones are adjusted in code in
 * {@link Model#setCustomAnimations}.
 */
public class NewGodRenderer extends GeoEntityRenderer<NewGodEntity> {

    private static final String[] EYES = {"eyes_0", "eyes_1", "eyes_2", "eyes_3", "eyes_4", "eyes_5"};
    /**
     * GROW starts on eyes_5, the last WAKING frame, so the morph continues without a jump.
     */
    private static final String[] GROW = {"eyes_5", "morph_0", "morph_1", "morph_2", "morph_3", "morph_4",
            "morph_5", "morph_6", "morph_7", "morph_8", "morph_9"};

    private record Frame(String shown, String next, float mix) {
    }

    /**
     * Gives the texture shown now, the next one, and the blend weight toward it. Stages without a
     * sequence return a fixed frame and no next.
     */
    private static Frame frame(NewGodEntity e, float pt) {
        float t = e.stageTime(pt);
        String[] seq;
        float x;
        switch (e.stage()) {
            case NewGodEntity.ASLEEP -> {
                return new Frame("eyes_0", null, 0f);
            }
            case NewGodEntity.WAKING -> {
                seq = EYES;
                // x spans 0..5 over the waking time. Halfway gives x = 2.5, which shows eyes_2
                // with eyes_3 blended at 0.5.
                x = t / NewGodEntity.WAKE_TICKS * (EYES.length - 1);
            }
            case NewGodEntity.SPEAKING -> {
                return new Frame("eyes_5", null, 0f);
            }
            case NewGodEntity.GROWING -> {
                seq = GROW;
                x = t / NewGodEntity.GROW_TICKS * (GROW.length - 1);
            }
            default -> {
                return new Frame("morph_9", null, 0f);
            }
        }
        // The clamp keeps the index valid if stage time runs past the stage length or below zero.
        x = Mth.m_14036_(x, 0f, seq.length - 1);
        int i = (int) x;
        // On the last frame there is no next, so the crossfade layer draws nothing.
        return new Frame(seq[i], i + 1 < seq.length ? seq[i + 1] : null, x - i);
    }

    private static ResourceLocation texture(String frame) {
        return GodMod.id("textures/entity/new_god/" + frame + ".png");
    }

    public NewGodRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new Model());
        this.f_114477_ = 0f; // no shadow
        // Crossfade layer: the next frame is re-rendered translucently over the
        // base texture with its blend weight as alpha, so eyes open and flesh
        // grows as continuous motion instead of whole-texture pops.
        addRenderLayer(new GeoRenderLayer<NewGodEntity>(this) {
            @Override
            public void render(PoseStack pose, NewGodEntity e, BakedGeoModel model, RenderType type,
                    net.minecraft.client.renderer.MultiBufferSource buffers, VertexConsumer vc,
                    float pt, int light, int overlay) {
                Frame f = frame(e, pt);
                // Weights below 0.02 would be almost invisible, so that pass is skipped.
                if (f.next() == null || f.mix() < 0.02f) return; // nothing to blend in
                RenderType fade = RenderType.m_110473_(texture(f.next()));
                // The blend weight becomes the alpha of this second pass.
                getRenderer().reRender(model, pose, buffers, e, fade, buffers.m_6299_(fade),
                        pt, light, overlay, 1f, 1f, 1f, f.mix());
            }
        });
        // Emissive glow layer.
        addRenderLayer(new AutoGlowingGeoLayer<>(this));
    }

    @Override
    public void m_7392_(NewGodEntity e, float yaw, float partialTick, PoseStack pose,
            net.minecraft.client.renderer.MultiBufferSource buffers, int light) {
        // The half-turn is pushed and popped around the GeckoLib render so it does not leak to
        // other rendering.
        pose.m_85836_();
        pose.m_252781_(Axis.f_252436_.m_252977_(180f));
        super.m_7392_(e, yaw, partialTick, pose, buffers, light);
        pose.m_85849_();
    }

    @Override
    protected int m_6086_(NewGodEntity e, BlockPos pos) {
        // Fixed block light level regardless of surroundings.
        return 9;
    }

    @Override
    public boolean m_5523_(NewGodEntity e, Frustum frustum, double x, double y, double z) {
        return true; // always rendered, regardless of the frustum
    }

    private static final class Model extends GeoModel<NewGodEntity> {

        @Override
        public ResourceLocation getModelResource(NewGodEntity e) {
            return GodMod.id("geo/new_god.geo.json");
        }

        @Override
        public ResourceLocation getTextureResource(NewGodEntity e) {
            // Texture lookup gets no partial tick, so the client's current one is used to match
            // the crossfade layer.
            return texture(frame(e, Minecraft.m_91087_().m_91296_()).shown());
        }

        @Override
        public ResourceLocation getAnimationResource(NewGodEntity e) {
            return GodMod.id("animations/new_god.animation.json");
        }

        @Override
        public void setCustomAnimations(NewGodEntity e, long instanceId, AnimationState<NewGodEntity> state) {
            float pt = state.getPartialTick();
            float t = e.stageTime(pt);
            // Gaze strength is 0 while asleep, ramps 0 to 1 across waking to track the eye frames,
            // then stays 1.
            float look = e.stage() == NewGodEntity.ASLEEP ? 0f
                    : e.stage() == NewGodEntity.WAKING ? Mth.m_14036_(t / NewGodEntity.WAKE_TICKS, 0f, 1f)
                    : 1f;

            // Gaze: turn the head toward the local player's eyes, ramped in with
            // the eye-opening. Yaw and pitch are in radians and clamped.
            CoreGeoBone head = getAnimationProcessor().getBone("Head");
            Player you = Minecraft.m_91087_().f_91074_;
            if (head != null && you != null && look > 0f) {
                // Vector from a point HEAD_Y above the entity to the player's eyes, both
                // interpolated by pt.
                Vec3 rel = you.m_20299_(pt).m_82546_(e.m_20318_(pt).m_82520_(0, NewGodEntity.HEAD_Y, 0));
                double x = rel.f_82479_;
                double z = rel.f_82481_;
                // A player straight along -Z gives yaw 0. One at +X gives -π/2, clamped to -1.2
                // rad (about 69°). Pitch is clamped to about ±52°.
                float yaw = Mth.m_14036_((float) Math.atan2(-x, -z), -1.2f, 1.2f);
                float pitch = Mth.m_14036_((float) Math.atan2(rel.f_82480_, Math.hypot(x, z)), -0.9f, 0.9f);
                // Gaze is added on top of the current bone rotation rather than replacing it.
                head.setRotY(head.getRotY() + yaw * Draw.smooth(look));
                head.setRotX(head.getRotX() + pitch * Draw.smooth(look));
            }

            // Writhing eases in and out during the metamorphosis (stage 3);
            // stage 4 builds up a steady lean.
            float writhe = e.stage() != NewGodEntity.GROWING ? 0f
                    : Draw.smooth(Mth.m_14036_(t / 25f, 0f, 1f))
                    * Draw.smooth(Mth.m_14036_((NewGodEntity.GROW_TICKS - t) / 25f, 0f, 1f));
            float build = e.stage() == NewGodEntity.EVIL ? Draw.smooth(Mth.m_14036_(t / NewGodEntity.BUILD_TICKS, 0f, 1f)) : 0f;

            // Head: wandering tilt and nods on top of the gaze.
            if (head != null) {
                head.setRotZ(head.getRotZ() + 0.22f * Mth.m_14031_(t * 0.19f) * writhe);
                // At full build the head leans a further 0.3 rad.
                head.setRotX(head.getRotX() + 0.12f * Mth.m_14031_(t * 0.31f + 1f) * writhe + 0.3f * build);
            }

            // Wings: sides alternate; wings 1-2 are offset from their initial
            // pose, the rest from their current rotation.
            for (int i = 1; i <= 6; i++) {
                CoreGeoBone wing = getAnimationProcessor().getBone("Wing" + i + "P1");
                if (wing == null) continue;
                // Odd wings get +1 and even wings -1, so the two sides mirror each other.
                float side = i % 2 == 1 ? 1f : -1f;
                float rest = i <= 2 ? wing.getInitialSnapshot().getRotZ() : wing.getRotZ();
                wing.setRotZ(rest
                        + side * (0.14f * Mth.m_14031_(t * 0.23f + i * 0.7f) * writhe + 0.32f * build));
            }

            // The halo sways while writhing and turns further during stage 4.
            CoreGeoBone halo = getAnimationProcessor().getBone("Halo");
            if (halo != null) {
                // The turn uses build squared, so it starts slowly: build 0.5 gives 0.6 × 0.25 =
                // 0.15 rad.
                halo.setRotY(halo.getRotY() + 0.3f * Mth.m_14031_(t * 0.13f) * writhe + 0.6f * build * build);
            }
        }
    }
}
