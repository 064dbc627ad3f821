// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.projectile.Projectile (SRG-named members the mod uses)
package net.minecraft.world.entity.projectile;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class Projectile extends Entity implements TraceableEntity {
    @Nullable
    private UUID ownerId;
    @Nullable
    private Entity cachedOwner;

    protected Projectile(EntityType<? extends Projectile> type, Level level) {
        super(type, level);
    }

    public void m_5602_(@Nullable Entity owner) {
        // Passing null clears the owner in this stub, whereas the game's setOwner ignores null and
        // keeps the previous owner.
        this.cachedOwner = owner;
        this.ownerId = owner == null ? null : owner.m_20148_();
    }

    @Override
    @Nullable
    public Entity m_19749_() {
        if (cachedOwner != null && !cachedOwner.m_213877_()) return cachedOwner;
        return ownerId == null ? null : m_9236_().m_46003_(ownerId);
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        if (ownerId != null) tag.m_128362_("Owner", ownerId);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128403_("Owner")) ownerId = tag.m_128342_("Owner");
    }
}
