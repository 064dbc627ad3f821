// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.QuadrupedModel (head field reflected on by the mod)
package net.minecraft.client.model;

import com.google.common.collect.ImmutableList;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.Entity;

public abstract class QuadrupedModel<T extends Entity> extends AgeableListModel<T> {
    protected final ModelPart f_103492_;
    private final ImmutableList<ModelPart> rest;

    /**
     * The head-scaling and baby-offset arguments are dropped here; vanilla passes them up to
     * AgeableListModel for drawing young animals.
     */
    protected QuadrupedModel(ModelPart root, boolean scaleHead, float babyYHeadOffset, float babyZHeadOffset,
                             float babyHeadScale, float babyBodyScale, int bodyYOffset) {
        this.f_103492_ = root.m_171324_("head");
        this.rest = ImmutableList.of(root.m_171324_("body"), root.m_171324_("right_hind_leg"),
                root.m_171324_("left_hind_leg"), root.m_171324_("right_front_leg"), root.m_171324_("left_front_leg"));
    }

    @Override
    protected Iterable<ModelPart> m_5607_() {
        return ImmutableList.of(f_103492_);
    }

    @Override
    protected Iterable<ModelPart> m_5608_() {
        return rest;
    }

    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        f_103492_.f_104203_ = headPitch * ((float) Math.PI / 180F);
        f_103492_.f_104204_ = netHeadYaw * ((float) Math.PI / 180F);
        float swing = (float) Math.cos(limbSwing * 0.6662F) * 1.4F * limbSwingAmount;
        rest.get(1).f_104203_ = swing;
        rest.get(2).f_104203_ = -swing;
        rest.get(3).f_104203_ = -swing;
        rest.get(4).f_104203_ = swing;
    }
}
