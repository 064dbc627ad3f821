// Stand-in for Minecraft 1.20.1 net.minecraft.world.damagesource.DamageSource (SRG-named members the mod uses)
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final Holder<DamageType> kind;
    @Nullable
    private final Entity causing;
    @Nullable
    private final Entity direct;
    @Nullable
    private final Vec3 where;

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity, @Nullable Vec3 pos) {
        this.kind = type;
        this.causing = causingEntity;
        this.direct = directEntity;
        this.where = pos;
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity directEntity, @Nullable Entity causingEntity) {
        this(type, directEntity, causingEntity, null);
    }

    public DamageSource(Holder<DamageType> type, Vec3 pos) {
        this(type, null, null, pos);
    }

    public DamageSource(Holder<DamageType> type, @Nullable Entity entity) {
        this(type, entity, entity);
    }

    public DamageSource(Holder<DamageType> type) {
        this(type, null, null, null);
    }

    @Nullable
    public Entity m_7639_() { return causing; }

    @Nullable
    public Entity m_7640_() { return direct; }

    @Nullable
    public Vec3 m_7270_() {
        return where != null ? where : direct != null ? direct.m_20182_() : null;
    }

    public String m_19385_() { return kind.m_203334_().f_268677_(); }

    public boolean m_269533_(TagKey<DamageType> tag) { return kind.m_203656_(tag); }

    public boolean m_276093_(ResourceKey<DamageType> key) { return kind.m_203565_(key); }

    public DamageType m_269415_() { return kind.m_203334_(); }

    public Holder<DamageType> m_269150_() { return kind; }

    @Override
    public String toString() { return "DamageSource (" + m_19385_() + ")"; }
}
