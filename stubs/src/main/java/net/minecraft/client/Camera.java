// Stand-in for Minecraft 1.20.1 net.minecraft.client.Camera (SRG-named members the mod uses)
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private Vec3 f_90552_ = Vec3.f_82478_;

    public Vec3 m_90583_() { return f_90552_; }

    /** Puts the camera at the entity's eyes for this frame. */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        m_90581_(entity.m_20299_(partialTick));
    }

    protected void m_90581_(Vec3 pos) { this.f_90552_ = pos; }
}
