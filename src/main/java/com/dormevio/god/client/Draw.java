/*
 * Writes textured, fullbright vertices for effects: billboards facing a given camera point,
 * tapering ribbons between two points, and flat horizontal quads, plus colour, easing,
 * ground-height and hash helpers. Each shape is written as four vertices and then the same four
 * reversed, so it shows from both sides. Positions are in the pose's space, and cam has to be in
 * that same space.
 */
package com.dormevio.god.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.dormevio.god.compat.Vtx;

import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Immediate-mode draw helpers for camera-facing quads and ribbons.
 */
public final class Draw {

    /**
     * Camera-facing ribbon from a to b; half-widths and colours taper from a to b.
     */
    static void ribbon(
            VertexConsumer vc,
            PoseStack.Pose pose,
            Vec3 a,
            Vec3 b,
            Vec3 cam,
            float wA,
            float wB,
            int cA,
            int cB
    ) {
        // side is perpendicular to both the segment and the line of sight from its midpoint, so
        // the strip lies flat toward the camera.
        Vec3 along = b.m_82546_(a);
        Vec3 view = cam.m_82546_(a.m_82549_(b).m_82490_(0.5));
        Vec3 side = along.m_82537_(view);
        // Skips segments with a length of zero or seen exactly end-on, where side cannot be
        // normalised.
        if (side.m_82556_() < 1.0e-6) return;
        side = side.m_82541_();
        // The texture's v coordinate advances by one every 24 units of length.
        float len = (float) along.m_82553_() / 24f;
        Vec3 a0 = a.m_82549_(side.m_82490_(-wA));
        Vec3 a1 = a.m_82549_(side.m_82490_(wA));
        Vec3 b1 = b.m_82549_(side.m_82490_(wB));
        Vec3 b0 = b.m_82549_(side.m_82490_(-wB));
        vertex(vc, pose, a0, 0f, 0f, cA);
        vertex(vc, pose, a1, 1f, 0f, cA);
        vertex(vc, pose, b1, 1f, len, cB);
        vertex(vc, pose, b0, 0f, len, cB);
        // The reversed copy gives the back face.
        vertex(vc, pose, b0, 0f, len, cB);
        vertex(vc, pose, b1, 1f, len, cB);
        vertex(vc, pose, a1, 1f, 0f, cA);
        vertex(vc, pose, a0, 0f, 0f, cA);
    }

    /**
     * Camera-facing quad about center, side +/- half.
     */
    static void billboard(
            VertexConsumer vc,
            PoseStack.Pose pose,
            Vec3 center,
            Vec3 cam,
            float half,
            int argb
    ) {
        Vec3 view = cam.m_82546_(center);
        if (view.m_82556_() < 1.0e-6) return;
        // right is perpendicular to the view direction and world up; when looking straight up or
        // down that cross product vanishes, so +X is used instead.
        Vec3 right = view.m_82537_(new Vec3(0, 1, 0));
        right = right.m_82556_() < 1e-6 ? new Vec3(1, 0, 0) : right.m_82541_();
        Vec3 up = right.m_82537_(view).m_82541_();
        Vec3 r = right.m_82490_(half);
        Vec3 u = up.m_82490_(half);
        // v0 = 1 and v1 = 0 give the bottom corners v = 1, so the texture is upright.
        quad(
                vc,
                pose,
                center.m_82546_(r).m_82546_(u),
                center.m_82549_(r).m_82546_(u),
                center.m_82549_(r).m_82549_(u),
                center.m_82546_(r).m_82549_(u),
                0f,
                1f,
                1f,
                0f,
                argb
        );
    }

    /**
     * Horizontal quad at height y, rotated by rotDeg about the centre.
     */
    static void flat(VertexConsumer vc, PoseStack.Pose pose, float y, float r, float rotDeg, int argb) {
        // The corners form a square of half-extent r turned by rotDeg; at 0 degrees cos = r and
        // sin = 0, giving (-r,-r), (r,-r), (r,r), (-r,r).
        double cos = Math.cos(Math.toRadians(rotDeg)) * r;
        double sin = Math.sin(Math.toRadians(rotDeg)) * r;
        quad(
                vc,
                pose,
                new Vec3(-cos + sin, y, -sin - cos),
                new Vec3(cos + sin, y, sin - cos),
                new Vec3(cos - sin, y, sin + cos),
                new Vec3(-cos - sin, y, -sin + cos),
                0f,
                1f,
                0f,
                1f,
                argb
        );
    }

    /**
     * The second four vertices repeat the first in reverse winding, so the quad stays visible from
     * behind when back faces are culled.
     */
    static void quad(
            VertexConsumer vc,
            PoseStack.Pose pose,
            Vec3 a,
            Vec3 b,
            Vec3 c,
            Vec3 d,
            float u0,
            float u1,
            float v0,
            float v1,
            int argb
    ) {
        vertex(vc, pose, a, u0, v0, argb);
        vertex(vc, pose, b, u1, v0, argb);
        vertex(vc, pose, c, u1, v1, argb);
        vertex(vc, pose, d, u0, v1, argb);
        vertex(vc, pose, d, u0, v1, argb);
        vertex(vc, pose, c, u1, v1, argb);
        vertex(vc, pose, b, u1, v0, argb);
        vertex(vc, pose, a, u0, v0, argb);
    }

    static void vertex(
            VertexConsumer vc,
            PoseStack.Pose pose,
            Vec3 p,
            float u,
            float v,
            int argb
    ) {
        // The normal is always straight up and the overlay is fixed, so appearance depends only on
        // colour and texture.
        Vtx.entity(vc)
                .addVertex(pose, (float) p.f_82479_, (float) p.f_82480_, (float) p.f_82481_)
                .setColor(argb)
                .setUv(u, v)
                .setOverlay(OverlayTexture.f_118083_)
                .setLight(LightTexture.f_173040_) // fullbright
                .setNormal(pose, 0f, 1f, 0f);
    }

    /**
     * Scale a colour toward black by factor (0..1); the result is fully opaque.
     */
    static int dim(int argb, float factor) {
        // The input alpha is ignored; for example, dim(0xFFC8D4FF, 0.5) gives R 100, G 106 and B
        // 128 (127.5 rounds up).
        factor = Mth.m_14036_(factor, 0f, 1f);
        int r = Math.round((argb >> 16 & 255) * factor);
        int g = Math.round((argb >> 8 & 255) * factor);
        int b = Math.round((argb & 255) * factor);
        return 0xFF000000 | r << 16 | g << 8 | b;
    }

    /**
     * Smoothstep on t clamped to [0,1].
     */
    static float smooth(float t) {
        t = Mth.m_14036_(t, 0f, 1f);
        // At t = 0.25 the result is 0.0625 * 2.5 = 0.15625, and both ends flatten out.
        return t * t * (3f - 2f * t);
    }

    /**
     * Top of the first collision shape found from one block above y down to three below,
     * using the shape's real height. NaN when there is none.
     */
    static float ground(BlockGetter level, int x, int y, int z) {
        BlockPos.MutableBlockPos at = new BlockPos.MutableBlockPos();
        // Checks five blocks, from y + 1 down to y - 3, and stops at the first one with any
        // collision shape.
        for (int dy = 1; dy >= -3; dy--) {
            at.m_122178_(x, y + dy, z);
            VoxelShape shape = level.m_8055_(at)
                    .m_60812_(level, at);
            // A slab-high shape at y - 1 yields y - 1 + 0.5.
            if (!shape.m_83281_()) return at.m_123342_() + (float) shape.m_83297_(Direction.Axis.Y);
        }
        return Float.NaN;
    }

    /**
     * Stable hash of two ints in [0,1].
     */
    static float hash(int x, int y) {
        // Multiply and xor-shift mixing, then keeping the low 16 bits over 65535, gives the same
        // value in [0,1] for the same pair on every frame.
        int h = x * 374761393 + y * 668265263;
        h = (h ^ h >>> 13) * 1274126177;
        return ((h ^ h >>> 16) & 0xFFFF) / 65535f;
    }
}
