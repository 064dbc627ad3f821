// Stand-in for Minecraft 1.20.1 net.minecraft.client.Camera (SRG-named members the mod uses)
package net.minecraft.client;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;
import org.joml.Quaternionf;

public class Camera {
    private Vec3 f_90552_ = Vec3.f_82478_;
    private float xRot, yRot;
    private final Quaternionf rotation = new Quaternionf();

    public Vec3 m_90583_() { return f_90552_; }

    public float m_90589_() { return xRot; }

    public float m_90590_() { return yRot; }

    /** The way the camera faces: a yaw about Y, then a pitch about X, in degrees as the entity has them. */
    public Quaternionf m_253121_() { return rotation; }

    /** Puts the camera at the entity's eyes, looking where it looks, for this frame. */
    public void m_90575_(BlockGetter level, Entity entity, boolean detached, boolean mirrored, float partialTick) {
        // Ignores detached and mirrored; Minecraft pulls a detached camera back behind the entity.
        m_90581_(entity.m_20299_(partialTick));
        xRot = entity.m_146909_();
        yRot = entity.m_146908_();
        rotation.rotationYXZ((float) Math.toRadians(-yRot), (float) Math.toRadians(xRot), 0);
    }

    protected void m_90581_(Vec3 pos) { this.f_90552_ = pos; }
}
