// Stand-in for Minecraft 1.20.1 net.minecraft.client.particle.Particle (position, motion and age of a client particle)
package net.minecraft.client.particle;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;

public abstract class Particle {
    protected final ClientLevel f_107208_;
    protected double f_107209_, f_107210_, f_107211_;
    protected double f_107212_, f_107213_, f_107214_;
    protected double f_107215_, f_107216_, f_107217_;
    protected boolean f_107218_;
    protected boolean f_107219_ = true;
    protected boolean f_107220_;
    protected int f_107224_;
    protected int f_107225_;
    protected float f_107226_;
    protected float f_107227_ = 1f, f_107228_ = 1f, f_107229_ = 1f, f_107230_ = 1f;
    protected float f_107231_, f_107204_;
    protected float f_172258_ = 0.98f;
    protected final RandomSource f_107223_ = RandomSource.m_216327_();

    protected Particle(ClientLevel level, double x, double y, double z) {
        this.f_107208_ = level;
        this.f_107209_ = this.f_107212_ = x;
        this.f_107210_ = this.f_107213_ = y;
        this.f_107211_ = this.f_107214_ = z;
        this.f_107225_ = (int) (4f / (f_107223_.m_188501_() * 0.9f + 0.1f));
    }

    protected Particle(ClientLevel level, double x, double y, double z, double xd, double yd, double zd) {
        this(level, x, y, z);
        double jx = xd + (f_107223_.m_188500_() * 2 - 1) * 0.4, jy = yd + (f_107223_.m_188500_() * 2 - 1) * 0.4,
                jz = zd + (f_107223_.m_188500_() * 2 - 1) * 0.4;
        double speed = (f_107223_.m_188500_() + f_107223_.m_188500_() + 1) * 0.06;
        double len = Math.max(1e-6, Math.sqrt(jx * jx + jy * jy + jz * jz));
        this.f_107215_ = jx / len * speed;
        this.f_107216_ = jy / len * speed + 0.1;
        this.f_107217_ = jz / len * speed;
    }

    public void m_5989_() {
        f_107209_ = f_107212_;
        f_107210_ = f_107213_;
        f_107211_ = f_107214_;
        if (f_107224_++ >= f_107225_) { m_107274_(); return; }
        f_107216_ -= 0.04 * f_107226_;
        m_6257_(f_107215_, f_107216_, f_107217_);
        f_107215_ *= f_172258_;
        f_107216_ *= f_172258_;
        f_107217_ *= f_172258_;
        if (f_107218_) { f_107215_ *= 0.7; f_107217_ *= 0.7; }
    }

    /**
     * Collision is checked only downward, at the block the new height falls in, landing the
     * particle on its top; vanilla sweeps the particle's box on all three axes and stops
     * horizontal motion at walls.
     */
    public void m_6257_(double dx, double dy, double dz) {
        double ny = f_107213_ + dy;
        f_107218_ = false;
        if (f_107219_ && dy < 0 && f_107208_ != null
                && f_107208_.m_8055_(BlockPos.m_274561_(f_107212_, ny, f_107214_)).m_280296_()) {
            ny = Math.floor(ny) + 1;
            f_107216_ = 0;
            f_107218_ = true;
        }
        f_107212_ += dx;
        f_107213_ = ny;
        f_107214_ += dz;
    }

    public void m_107253_(float r, float g, float b) {
        this.f_107227_ = r;
        this.f_107228_ = g;
        this.f_107229_ = b;
    }

    /**
     * Always 0 here, where vanilla reads the light at the particle's block.
     */
    protected int m_6355_(float partialTick) { return 0; }

    public abstract ParticleRenderType m_7556_();

    public void m_107274_() { f_107220_ = true; }

    public boolean m_107276_() { return !f_107220_; }
}
