// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.LayerDefinitions (the vanilla layers the mod's renderers bake: the two player models; the cow's)
package net.minecraft.client.model.geom;

import java.util.Map;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;

public class LayerDefinitions {
    public static Map<ModelLayerLocation, LayerDefinition> m_171110_() {
        // Only these three layers are built, where vanilla defines every model layer; the slim
        // player reuses the wide mesh, so its arms pivot at y 2 rather than vanilla's 2.5.
        return Map.of(ModelLayers.f_171162_, player(), ModelLayers.f_171166_, player(), ModelLayers.f_171284_, cow());
    }

    /** The humanoid parts and the player's outer layer, at their vanilla pivots (cubes are not drawn here). */
    private static LayerDefinition player() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        CubeListBuilder none = CubeListBuilder.m_171558_();
        for (String part : new String[]{"head", "hat", "body", "jacket", "ear", "cloak"}) root.m_171599_(part, none, PartPose.f_171404_);
        for (String part : new String[]{"right_arm", "right_sleeve"}) root.m_171599_(part, none, PartPose.m_171419_(-5, 2, 0));
        for (String part : new String[]{"left_arm", "left_sleeve"}) root.m_171599_(part, none, PartPose.m_171419_(5, 2, 0));
        for (String part : new String[]{"right_leg", "right_pants"}) root.m_171599_(part, none, PartPose.m_171419_(-1.9F, 12, 0));
        for (String part : new String[]{"left_leg", "left_pants"}) root.m_171599_(part, none, PartPose.m_171419_(1.9F, 12, 0));
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }

    /** The cow's head, body and legs at their vanilla pivots. */
    private static LayerDefinition cow() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        CubeListBuilder none = CubeListBuilder.m_171558_();
        root.m_171599_("head", none, PartPose.m_171419_(0, 4, -8));
        root.m_171599_("body", none, PartPose.m_171423_(0, 5, 2, (float) Math.PI / 2, 0, 0));
        root.m_171599_("right_hind_leg", none, PartPose.m_171419_(-4, 12, 7));
        root.m_171599_("left_hind_leg", none, PartPose.m_171419_(4, 12, 7));
        root.m_171599_("right_front_leg", none, PartPose.m_171419_(-4, 12, -6));
        root.m_171599_("left_front_leg", none, PartPose.m_171419_(4, 12, -6));
        return LayerDefinition.m_171565_(mesh, 64, 32);
    }
}
