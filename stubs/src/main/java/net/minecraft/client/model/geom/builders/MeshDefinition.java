// Stand-in for Minecraft 1.20.1 net.minecraft.client.model.geom.builders.MeshDefinition
package net.minecraft.client.model.geom.builders;

import net.minecraft.client.model.geom.PartPose;

public class MeshDefinition {
    private final PartDefinition top = new PartDefinition(PartPose.f_171404_);

    public PartDefinition m_171576_() {
        return top;
    }
}
