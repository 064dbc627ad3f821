// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.CowRenderer (the vanilla cow renderer)
package net.minecraft.client.renderer.entity;

import net.minecraft.client.model.CowModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Cow;

public class CowRenderer extends MobRenderer<Cow, CowModel<Cow>> {
    private static final ResourceLocation f_114022_ = new ResourceLocation("textures/entity/cow/cow.png");

    public CowRenderer(EntityRendererProvider.Context context) {
        super(context, new CowModel<>(context.m_174023_(ModelLayers.f_171284_)), 0.7F);
    }

    @Override
    public ResourceLocation m_5478_(Cow cow) {
        return f_114022_;
    }
}
