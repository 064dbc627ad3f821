/*
 * Draws acolytes with a player model forced into a kneeling pose and shifted down by KNEEL. Each
 * acolyte gets its own skin and a matching eye layer drawn at fixed light. The model saves the
 * partial tick in m_6839_ so that m_6973_, which does not receive it, can ease the head toward the
 * camera by the entity's turn value. That relies on m_6839_ running first each frame.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.dormevio.god.GodMod;
import com.dormevio.god.compat.Vtx;
import com.dormevio.god.entity.Acolyte;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;

/**
 * Renders acolytes kneeling, with glowing eyes and a head that can turn toward the camera.
 */
public class AcolyteRenderer extends HumanoidMobRenderer<Acolyte, PlayerModel<Acolyte>> {

    /**
     * Chosen by floorMod of m_19879_, so negative values still land on 0 to 2. EYES is also three
     * long, so each acolyte's eyes share its skin's index.
     */
    private static final ResourceLocation[] SKINS = {
            GodMod.id("textures/entity/acolyte_0.png"),
            GodMod.id("textures/entity/acolyte_1.png"),
            GodMod.id("textures/entity/acolyte_2.png")
    };

    /**
     * Downward shift applied to the whole pose stack in m_7392_.
     */
    private static final float KNEEL = 0.62f;

    private static final RenderType[] EYES = {
            RenderType.m_110488_(GodMod.id("textures/entity/acolyte_eyes_0.png")),
            RenderType.m_110488_(GodMod.id("textures/entity/acolyte_eyes_1.png")),
            RenderType.m_110488_(GodMod.id("textures/entity/acolyte_eyes_2.png"))
    };

    public AcolyteRenderer(EntityRendererProvider.Context ctx) {
        super(ctx, new Kneeling(ctx.m_174023_(ModelLayers.f_171162_)), 0.5f);
        m_115326_(new RenderLayer<>(this) {
            @Override
            public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, Acolyte acolyte,
                    float limbSwing, float limbAmount, float pt, float age, float yaw, float pitch) {
                // No eyes are drawn once f_20919_ is above 10.
                if (acolyte.f_20919_ > 10) {
                    return;
                }
                // The light argument is ignored in favour of fixed light and overlay constants, so
                // the eyes don't follow the surrounding light.
                Vtx.render(m_117386_(), pose,
                        buffers.m_6299_(EYES[Math.floorMod(acolyte.m_19879_(), EYES.length)]),
                        LightTexture.f_173041_, OverlayTexture.f_118083_);
            }
        });
    }

    /**
     * Player model whose vanilla pose is overwritten with a kneeling one.
     */
    private static final class Kneeling extends PlayerModel<Acolyte> {

        private float pt;

        Kneeling(ModelPart root) {
            super(root, false);
        }

        @Override
        public void m_6839_(Acolyte entity, float limbSwing, float limbAmount, float partialTick) {
            super.m_6839_(entity, limbSwing, limbAmount, partialTick);
            pt = partialTick;
        }

        @Override
        public void m_6973_(Acolyte entity, float limbSwing, float limbAmount, float age,
                float yaw, float pitch) {
            // Limb swing, yaw and pitch are passed as zero so the vanilla setup adds no walking or
            // looking. Every part this pose needs is overwritten below.
            super.m_6973_(entity, 0, 0, age, 0, 0);

            // A per-entity phase offset so neighbours don't move in step; id 10 gives 17 radians.
            float own = entity.m_19879_() * 1.7f;

            // legs folded under us
            f_102813_.f_104203_ = f_102814_.f_104203_ = 1.5207964f;
            // Only the x rotation of the two leg parts is kept; 1.5207964 is π/2 minus 0.05.
            f_102813_.f_104204_ = f_102813_.f_104205_ = f_102814_.f_104204_ = f_102814_.f_104205_ = 0;

            // a breath in the body
            f_102810_.f_104203_ = 0.08f + 0.06f * Mth.m_14031_(age * 0.08f + own);

            // chin tucked toward the chest
            f_102808_.f_104204_ = f_102808_.f_104205_ = 0;
            f_102808_.f_104203_ = 0.5f;

            // Phase 2 sets the arm rotation to -1.6 plus a shake shared by the arms, the head and,
            // at half strength, the body. Every other phase uses -2.7, with sway only in phase 0.
            switch (entity.phase()) {
                case 2 -> {
                    float shake = 0.09f * Mth.m_14031_(age * 2.7f + own);
                    f_102812_.f_104203_ = f_102811_.f_104203_ = -1.6f + shake;
                    f_102812_.f_104205_ = -0.1f;
                    f_102811_.f_104205_ = 0.1f;
                    f_102808_.f_104203_ = -0.8f + shake;
                    f_102810_.f_104203_ = -0.1f + shake * 0.5f;
                }
                default -> {
                    float sway = entity.phase() == 0 ? 0.12f * Mth.m_14031_(age * 0.1f + own) : 0;
                    f_102812_.f_104203_ = f_102811_.f_104203_ = -2.7f + sway;
                    f_102812_.f_104205_ = -0.18f;
                    f_102811_.f_104205_ = 0.18f;
                }
            }
            // Cleared after either branch so no arm keeps a y rotation from the vanilla setup.
            f_102811_.f_104204_ = f_102812_.f_104204_ = 0;

            // ease the head round toward the camera as turn rises
            float turn = entity.turn(pt);
            if (turn > 0) {
                // Smoothstep easing: turn 0.5 stays 0.5, and turn 0.25 becomes 0.0625 * 2.5 =
                // 0.15625, so the head starts and ends its turn slowly.
                turn = turn * turn * (3 - 2 * turn);
                Vec3 cameraPos = Minecraft.m_91087_().f_91063_.m_109153_().m_90583_();
                Vec3 toCamera = cameraPos.m_82546_(entity.m_20299_(pt));
                // Yaw is taken relative to the interpolated body yaw, so targetYaw is how far the
                // head must turn on the neck, not a world angle.
                float bodyYaw = Mth.m_14189_(pt, entity.f_20884_, entity.f_20883_);
                float targetYaw = Mth.m_14177_(
                        (float) (Mth.m_14136_(toCamera.f_82481_, toCamera.f_82479_) * Mth.f_144834_) - 90 - bodyYaw);
                float pitchUp = (float) -(Mth.m_14136_(toCamera.f_82480_, toCamera.m_165924_()) * Mth.f_144834_);

                // At turn 1 the yaw and pitch point fully at the camera, and the pitch no longer
                // keeps the pose value. At turn 0 this block is skipped and the tucked chin stays.
                f_102808_.f_104204_ = targetYaw * Mth.f_144833_ * turn;
                f_102808_.f_104203_ = Mth.m_14179_(turn, f_102808_.f_104203_, pitchUp * Mth.f_144833_);
                f_102808_.f_104205_ = 0.35f * turn * Mth.m_14205_(targetYaw);
            }

            // the outer layer follows the parts it sits on
            f_102809_.m_104315_(f_102808_);
            // These copies run after the camera turn, so the outer layer takes the final
            // rotations.
            f_103378_.m_104315_(f_102810_);
            f_103374_.m_104315_(f_102812_);
            f_103375_.m_104315_(f_102811_);
            f_103376_.m_104315_(f_102814_);
            f_103377_.m_104315_(f_102813_);
        }
    }

    @Override
    public void m_7392_(Acolyte entity, float yaw, float partialTick, PoseStack pose,
            MultiBufferSource buffers, int light) {
        // Push and pop bracket the shift, so the KNEEL offset doesn't leak into whatever renders
        // after this entity.
        pose.m_85836_();
        pose.m_252880_(0, -KNEEL, 0);
        super.m_7392_(entity, yaw, partialTick, pose, buffers, light);
        pose.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(Acolyte entity) {
        return SKINS[Math.floorMod(entity.m_19879_(), SKINS.length)];
    }

}
