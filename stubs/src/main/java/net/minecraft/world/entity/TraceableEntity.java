// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.TraceableEntity (SRG-named members the mod uses)
package net.minecraft.world.entity;

import org.jetbrains.annotations.Nullable;

public interface TraceableEntity {
    @Nullable
    Entity m_19749_();
}
