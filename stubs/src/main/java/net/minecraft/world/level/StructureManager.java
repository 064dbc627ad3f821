// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.StructureManager (the stand-in world holds no structures)
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;

public class StructureManager {
    public StructureStart m_220491_(BlockPos pos, TagKey<Structure> tag) {
        return StructureStart.f_73561_;
    }
}
