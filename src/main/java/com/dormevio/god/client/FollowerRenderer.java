/*
 * Draws followers with a player-shaped model whose whole body is scaled by WIDE and TALL, while
 * the model's head is scaled by the inverses, e.g. 0.88 × 1/0.88 = 1, so it keeps its plain size
 * on a stretched body. Each frame the model resets the arms to a base pose, then overrides angles
 * by the follower's stance and adds a twitch. Stances 5, 6 and 7 also tilt or turn the whole body
 * in the render pass, after the parent's rotations. An eyes layer adds a glowing texture over the
 * skin.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.dormevio.god.GodMod;
import com.dormevio.god.entity.Follower;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.EyesLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Draws a follower as a player model with slightly wrong proportions, glowing eyes and a pose
 * chosen by its {@link Follower#stance}.
 */
public class FollowerRenderer extends HumanoidMobRenderer<Follower, PlayerModel<Follower>> {

    /**
     * The one texture returned for every follower.
     */
    private static final ResourceLocation SKIN = GodMod.id("textures/entity/follower.png");

    // Slightly the wrong proportions. Enough to miss without being able to say why.
    private static final float WIDE = 0.88f, TALL = 1.12f;

    /**
     * Named stances; the others (0, 1, 3, 4, 5) appear as literals in both switches.
     */
    private static final int CROUCH = 2;
    private static final int BACK_TURNED = 6;
    private static final int LEANING = 7;

    /**
     * Render type used by the eyes layer below.
     */
    private static final RenderType EYES = RenderType.m_110488_(
            GodMod.id("textures/entity/follower_eyes.png"));

    public FollowerRenderer(EntityRendererProvider.Context ctx) {
        // Builds the model from the f_171162_ layer, wrapped in Wrong; shadow radius 0.5.
        super(ctx, new Wrong(ctx.m_174023_(ModelLayers.f_171162_)), 0.5f);
        m_115326_(new EyesLayer<>(this) {
            @Override
            public RenderType m_5708_() {
                return EYES;
            }
        });
    }

    /** Player model posed per stance, with stretched arms and a squat, wide head. */
    private static final class Wrong extends PlayerModel<Follower> {

        Wrong(net.minecraft.client.model.geom.ModelPart root) {
            super(root, false);
        }

        @Override
        public void m_6973_(Follower e, float swing, float amount, float age,
                              float yaw, float pitch) {
            // Set before the super call so the inherited posing sees the crouch, and read again
            // for bend.
            f_102817_ = e.stance() == CROUCH;
            // Limb swing is dropped: followers never walk visibly.
            super.m_6973_(e, 0f, 0f, age, yaw, pitch);

            // Overwrites the arm angles the parent computed every frame, giving each stance the
            // same base: bent 0.4 when crouched, tilted ±0.04, no yaw.
            float bend = f_102817_ ? 0.4f : 0f;
            f_102811_.f_104203_ = f_102812_.f_104203_ = bend;
            f_102812_.f_104205_ = -0.04f;
            f_102811_.f_104205_ = 0.04f;
            f_102811_.f_104204_ = f_102812_.f_104204_ = 0f;

            // Each case sets only some angles; the rest keep the base pose or the parent's head
            // angles.
            switch (e.stance()) {
                case 0 -> f_102808_.f_104205_ = 0.3f;
                case 1 -> {
                    f_102808_.f_104205_ = 1.35f;
                    f_102808_.f_104203_ = 0.2f;
                    f_102811_.f_104205_ = 0.2f;
                    f_102812_.f_104203_ = 0.15f;
                }
                case CROUCH -> {
                    f_102808_.f_104203_ = -0.55f;
                    // Crouched arms end at 0.4 - 0.3 = 0.1.
                    f_102812_.f_104203_ = f_102811_.f_104203_ = bend - 0.3f;
                    f_102812_.f_104205_ = -0.12f;
                    f_102811_.f_104205_ = 0.12f;
                }
                case 3 -> {  // both arms raised overhead
                    f_102811_.f_104203_ = f_102812_.f_104203_ = -3.05f;
                    f_102812_.f_104205_ = 0.1f;
                    f_102811_.f_104205_ = -0.1f;
                    f_102808_.f_104203_ = -0.35f;
                }
                case 4 -> {  // arms spread out to the sides
                    f_102812_.f_104205_ = -1.55f;
                    f_102811_.f_104205_ = 1.55f;
                    f_102808_.f_104203_ = 0.7f;
                    f_102808_.f_104205_ = 0.35f;
                }
                case 5 -> {  // one arm reaching forward
                    f_102811_.f_104203_ = -1.6f;
                    f_102811_.f_104204_ = -0.1f;
                    f_102808_.f_104205_ = -0.55f;
                }
                // Added, not assigned, so the parent's head yaw is kept under the offset.
                case BACK_TURNED -> f_102808_.f_104204_ += Mth.f_144830_;  // head faces backwards
                case LEANING -> {
                    f_102808_.f_104205_ = -0.6f;
                    f_102812_.f_104205_ = -0.25f;
                }
                default -> { }
            }

            // Stacks on whatever the stance set.
            if (e.twitching(age)) {
                f_102808_.f_104205_ += 0.25f;
                f_102808_.f_104204_ += 0.15f;
            }

            // Stretched arms and a squat, wide head.
            for (net.minecraft.client.model.geom.ModelPart p :
                    new net.minecraft.client.model.geom.ModelPart[]{
                            f_102812_, f_102811_, f_103374_, f_103375_}) {
                // Stretches both arms and f_103374_ and f_103375_ by 1.3 on this axis.
                p.f_233554_ = 1.3f;
            }
            // Inverse of the whole-body scale in m_7546_.
            f_102808_.f_233553_ = f_102808_.f_233555_ = 1f / WIDE;
            f_102808_.f_233554_ = 1f / TALL;
            // Copies come after every angle is final; otherwise they would trail the head and arms
            // by the overrides above.
            f_102809_.m_104315_(f_102808_);
            f_102809_.f_233553_ = f_102809_.f_233555_ = f_102808_.f_233553_;
            f_102809_.f_233554_ = f_102808_.f_233554_;
            f_103374_.m_104315_(f_102812_);
            f_103375_.m_104315_(f_102811_);
        }
    }

    @Override
    protected void m_7523_(Follower e, PoseStack pose, float bob, float bodyRot, float partial) {
        // Parent rotations first; stance tilts apply on top.
        super.m_7523_(e, pose, bob, bodyRot, partial);
        switch (e.stance()) {
            case 5 -> pose.m_252781_(Axis.f_252529_.m_252977_(-10f));
            case BACK_TURNED -> pose.m_252781_(Axis.f_252436_.m_252977_(180f));
            case LEANING -> pose.m_252781_(Axis.f_252403_.m_252977_(14f));
            default -> { }
        }
    }

    @Override
    protected void m_7546_(Follower e, PoseStack pose, float partial) {
        // Replaces the parent's scaling; the head factors assume exactly these values.
        pose.m_85841_(WIDE, TALL, WIDE);
    }

    @Override
    public ResourceLocation m_5478_(Follower e) {
        return SKIN;
    }
}
