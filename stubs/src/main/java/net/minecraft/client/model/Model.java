// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.Model
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import java.util.function.Function;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public abstract class Model {
    protected final Function<ResourceLocation, RenderType> f_103106_;

    public Model(Function<ResourceLocation, RenderType> renderType) {
        this.f_103106_ = renderType;
    }

    public final RenderType m_103119_(ResourceLocation texture) {
        return f_103106_.apply(texture);
    }

    public abstract void m_7695_(PoseStack pose, VertexConsumer consumer, int light, int overlay,
                                 float red, float green, float blue, float alpha);
}
