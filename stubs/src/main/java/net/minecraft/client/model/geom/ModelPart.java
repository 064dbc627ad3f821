// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.ModelPart (pose and children kept; cubes are not drawn)
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.Map;
import java.util.NoSuchElementException;
import org.joml.Quaternionf;

public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public float f_233553_ = 1F;
    public float f_233554_ = 1F;
    public float f_233555_ = 1F;
    public boolean f_104207_ = true;
    private final Map<String, ModelPart> f_104213_;

    /**
     * Only the child map is taken; vanilla also takes the part's list of cubes.
     */
    public ModelPart(Map<String, ModelPart> children) {
        this.f_104213_ = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = f_104213_.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void m_171322_(PartPose pose) {
        f_104200_ = pose.f_171405_;
        f_104201_ = pose.f_171406_;
        f_104202_ = pose.f_171407_;
        f_104203_ = pose.f_171408_;
        f_104204_ = pose.f_171409_;
        f_104205_ = pose.f_171410_;
        f_233553_ = f_233554_ = f_233555_ = 1F;
    }

    public void m_104315_(ModelPart other) {
        f_233553_ = other.f_233553_;
        f_233554_ = other.f_233554_;
        f_233555_ = other.f_233555_;
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
    }

    public void m_104299_(PoseStack pose) {
        pose.m_252880_(f_104200_ / 16F, f_104201_ / 16F, f_104202_ / 16F);
        if (f_104203_ != 0F || f_104204_ != 0F || f_104205_ != 0F)
            pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        if (f_233553_ != 1F || f_233554_ != 1F || f_233555_ != 1F)
            pose.m_85841_(f_233553_, f_233554_, f_233555_);
    }

    public void m_104301_(PoseStack pose, VertexConsumer consumer, int light, int overlay) {
        m_104306_(pose, consumer, light, overlay, 1F, 1F, 1F, 1F);
    }

    /**
     * Does nothing here, not even drawing the child parts, where vanilla draws this part's cubes
     * and then its children when the part is visible.
     */
    public void m_104306_(PoseStack pose, VertexConsumer consumer, int light, int overlay,
                          float red, float green, float blue, float alpha) {
    }
}
