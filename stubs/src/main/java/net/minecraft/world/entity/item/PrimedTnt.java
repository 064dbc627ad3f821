// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.item.PrimedTnt (SRG-named members the mod uses)
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TraceableEntity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.ExplosionEvent;
import org.jetbrains.annotations.Nullable;

public class PrimedTnt extends Entity implements TraceableEntity {
    @Nullable
    private LivingEntity owner;
    /**
     * The fuse is not synced to clients here; vanilla keeps it in synced data.
     */
    private int fuse = 80;

    public PrimedTnt(EntityType<? extends PrimedTnt> type, Level level) {
        super(type, level);
    }

    public PrimedTnt(Level level, double x, double y, double z, @Nullable LivingEntity owner) {
        this(EntityType.f_20515_, level);
        m_6034_(x, y, z);
        this.owner = owner;
    }

    @Override
    @Nullable
    public LivingEntity m_19749_() { return owner; }

    /** The fuse burns down, then it explodes. */
    @Override
    public void m_8119_() {
        // No gravity or motion here; vanilla tnt falls and slides while burning.
        super.m_8119_();
        if (--fuse > 0) return;
        m_146870_();
        if (!m_9236_().f_46443_) m_32103_();
    }

    /** Forge's detonate event with the entities in reach (blocks and damage are left out here). */
    protected void m_32103_() {
        Explosion boom = new Explosion(m_9236_(), this, m_20185_(), m_20186_(), m_20189_(), 4.0F);
        MinecraftForge.EVENT_BUS.post(new ExplosionEvent.Detonate(m_9236_(), boom, m_9236_().m_6249_(this, m_20191_().m_82400_(8.0), e -> true)));
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Fuse", fuse);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        fuse = tag.m_128451_("Fuse");
    }
}
