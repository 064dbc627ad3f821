package com.dormevio.god.compat;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.model.Model;
import net.minecraft.client.model.geom.ModelPart;

import org.joml.Matrix4f;

/**
 * A newer-style vertex builder over a {@link VertexConsumer}: callers never end a vertex themselves.
 * A vertex is ended by its normal (the last element of the entity and block formats), or, in a
 * buffer from {@link #begin}, by the next vertex and by {@link #draw}.
 */
public final class Vtx {

    private final VertexConsumer to;
    private boolean open;

    private Vtx(VertexConsumer to) {
        this.to = to;
    }

    /** Starts the shared buffer; {@link #draw} draws it with the current shader. */
    public static Vtx begin(VertexFormat.Mode mode, VertexFormat format) {
        BufferBuilder buffer = Tesselator.m_85913_().m_85915_();
        buffer.m_166779_(mode, format);
        return new Vtx(buffer);
    }

    /** One vertex in the entity format. */
    public static Vtx entity(VertexConsumer to) {
        return new Vtx(to);
    }

    /** One vertex in the given format (the block format has no overlay). */
    public static Vtx of(VertexConsumer to, VertexFormat format) {
        return new Vtx(to);
    }

    public Vtx addVertex(Matrix4f pose, float x, float y, float z) {
        end();
        to.m_252986_(pose, x, y, z);
        open = true;
        return this;
    }

    public Vtx addVertex(PoseStack.Pose pose, float x, float y, float z) {
        return addVertex(pose.m_252922_(), x, y, z);
    }

    public Vtx setUv(float u, float v) {
        to.m_7421_(u, v);
        return this;
    }

    public Vtx setColor(int r, int g, int b, int a) {
        to.m_6122_(r, g, b, a);
        return this;
    }

    public Vtx setColor(float r, float g, float b, float a) {
        to.m_85950_(r, g, b, a);
        return this;
    }

    public Vtx setColor(int argb) {
        to.m_193479_(argb);
        return this;
    }

    public Vtx setOverlay(int overlay) {
        to.m_86008_(overlay);
        return this;
    }

    public Vtx setLight(int light) {
        to.m_85969_(light);
        return this;
    }

    public Vtx setNormal(PoseStack.Pose pose, float x, float y, float z) {
        to.m_252939_(pose.m_252943_(), x, y, z);
        end();
        return this;
    }

    /** Ends the last vertex and draws the buffer started by {@link #begin}. */
    public void draw() {
        end();
        BufferUploader.m_231202_(((BufferBuilder) to).m_231175_());
    }

    private void end() {
        if (open) {
            to.m_5752_();
            open = false;
        }
    }

    public static void render(Model model, PoseStack pose, VertexConsumer to, int light, int overlay, int argb) {
        model.m_7695_(pose, to, light, overlay, (argb >> 16 & 255) / 255f, (argb >> 8 & 255) / 255f,
                (argb & 255) / 255f, (argb >>> 24) / 255f);
    }

    public static void render(ModelPart part, PoseStack pose, VertexConsumer to, int light, int overlay, int argb) {
        part.m_104306_(pose, to, light, overlay, (argb >> 16 & 255) / 255f, (argb >> 8 & 255) / 255f,
                (argb & 255) / 255f, (argb >>> 24) / 255f);
    }

    public static void render(Model model, PoseStack pose, VertexConsumer to, int light, int overlay) {
        render(model, pose, to, light, overlay, -1);
    }
}
