// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.OwnableEntity (SRG-named members the mod uses)
package net.minecraft.world.entity;

import java.util.UUID;
import org.jetbrains.annotations.Nullable;

public interface OwnableEntity {
    @Nullable
    UUID m_21805_();
}
