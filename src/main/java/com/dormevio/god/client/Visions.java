/*
 * Draws a SeraphimEntity that the client creates and poses by hand at chosen points, either as a
 * camera-facing eye or as the whole figure. Each method keeps its own cached entity and replaces
 * it when the level changes. It then sets the entity's flags and rotation fields and hands it to
 * the entity's renderer at full brightness inside a pushed pose.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.dormevio.god.GodMod;
import com.dormevio.god.entity.SeraphimEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Borrowed seraphim renders.  Throwaway entities of her own type, kept per
 * level and posed by hand, so the seraphim renderer does all the drawing
 * exactly as if she were really there.
 */
final class Visions {
    /**
     * Each method has its own instance, so eye-only and whole renders never share flags or
     * rotation.
     */
    private static SeraphimEntity eye, whole;

    /** Just the eye at a point, turned to face the camera. */
    static void eye(Level level, PoseStack pose, MultiBufferSource buffers,
                    Vec3 at, Vec3 cam, float scale, float lid, int tick, float pt) {
        // The entity is recreated whenever the level differs, so it never belongs to an earlier
        // world.
        if (eye == null || eye.m_9236_() != level) {
            eye = GodMod.SERAPHIM.get().m_20615_(level);
        }
        // Nothing is drawn when no entity could be created or when scale is at most 0.01.
        if (eye == null || scale <= 0.01f) return;
        Vec3 d = cam.m_82546_(at);
        float yaw = (float) (Mth.m_14136_(d.f_82481_, d.f_82479_) * Mth.f_144834_) - 90;
        float pitch = (float) -(Mth.m_14136_(d.f_82480_, d.m_165924_()) * Mth.f_144834_);
        eye.eyeOnly = true;
        eye.lid = lid;
        eye.f_19797_ = tick;
        eye.m_146922_(yaw);
        // Every yaw field is set to the same value, so rendering with pt has no stale rotation to
        // blend from.
        eye.f_19859_ = eye.f_20883_ = eye.f_20884_ = eye.f_20885_ = eye.f_20886_ = yaw;
        eye.m_146926_(pitch);
        eye.f_19860_ = pitch;
        pose.m_85836_();
        // Lowering by EYE_Y * scale puts the model's eye, not its feet, at the point at.
        pose.m_85837_(at.f_82479_, at.f_82480_ - SeraphimEntity.EYE_Y * scale, at.f_82481_);
        pose.m_85841_(scale, scale, scale);
        // Full-bright light.
        Minecraft.m_91087_().m_91290_()
                .m_114382_(eye)
                .m_7392_(eye, yaw, pt, pose, buffers, LightTexture.f_173040_);
        pose.m_85849_();
    }

    /** The whole seraphim, hung below the eye position and tipped about X. */
    static void whole(Level level, PoseStack pose, MultiBufferSource buffers,
                      Vec3 eyeAt, float yaw, float tipYaw, float scale,
                      float lid, int tick, float pt) {
        if (whole == null || whole.m_9236_() != level) {
            whole = GodMod.SERAPHIM.get().m_20615_(level);
        }
        if (whole == null || scale <= 0.01f) return;
        whole.apparition = 1;
        whole.lid = lid;
        whole.f_19797_ = tick;
        whole.m_146922_(yaw);
        whole.f_19859_ = whole.f_20883_ = whole.f_20884_ = whole.f_20885_ = whole.f_20886_ = yaw;
        whole.m_146926_(0);
        whole.f_19860_ = 0;
        pose.m_85836_();
        pose.m_85837_(eyeAt.f_82479_, eyeAt.f_82480_, eyeAt.f_82481_);
        // The pose is translated to eyeAt before this rotation, so the figure tips about the eye.
        // The later hang keeps the eye on eyeAt.
        pose.m_252781_(Axis.f_252529_.m_252977_(tipYaw));
        pose.m_85837_(0, -SeraphimEntity.EYE_Y * scale, 0);
        pose.m_85841_(scale, scale, scale);
        Minecraft.m_91087_().m_91290_()
                .m_114382_(whole)
                .m_7392_(whole, yaw, pt, pose, buffers, LightTexture.f_173040_);
        pose.m_85849_();
    }
}
