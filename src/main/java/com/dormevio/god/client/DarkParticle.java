/*
 * Defines a full-bright particle with two kinds, chosen by the flag that the Ash and Soul
 * providers pass. The constructor sets each kind's size, lifetime, friction and gravity from the
 * particle's random source. Each tick then advances the spin, and the two kinds diverge: a soul
 * wisp re-picks its sprite and swells by 1.5% a tick, while ash nudges its sideways velocity along
 * a sine wave. Both kinds keep full alpha for the first 70% of their life, then fade linearly to
 * zero.
 */
package com.dormevio.god.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/**
 * Particles of the dark.
 * - ash: small flecks that sink slowly and sway from side to side
 * - soul wisps: larger animated wisps that rise and swell
 * Both are rendered full-bright.
 */
public class DarkParticle extends TextureSheetParticle
{
    private final SpriteSet sprites;
    private final boolean soul;
    private final float spin;

    DarkParticle(ClientLevel level, double x, double y, double z,
                 double vx, double vy, double vz, SpriteSet sprites, boolean soul)
    {
        super(level, x, y, z, vx, vy, vz);
        this.sprites = sprites;
        this.soul = soul;
        // Sets the velocity directly to the values passed in, so the spawner's velocity replaces
        // whatever the superclass constructor set.
        this.f_107215_ = vx; this.f_107216_ = vy; this.f_107217_ = vz;
        this.f_107219_ = false;
        if (soul)
        {
            this.f_107663_ = 0.18f + this.f_107223_.m_188501_() * 0.14f;
            this.f_107225_ = 22 + this.f_107223_.m_188503_(14);
            this.f_172258_ = 0.96f;
            this.f_107226_ = -0.004f; // wisps drift upward
        }
        else
        {
            this.f_107663_ = 0.05f + this.f_107223_.m_188501_() * 0.04f;
            this.f_107225_ = 40 + this.f_107223_.m_188503_(40);
            this.f_172258_ = 0.90f;
            this.f_107226_ = 0.012f;
            this.f_107216_ = vy * 0.3 - 0.01; // ash, not meteors
        }
        // Spin is a per-tick rotation step in radians: soul wisps get up to ±0.075, ash up to
        // ±0.25. The ash sway below also uses this value as its phase offset.
        this.spin = (this.f_107223_.m_188501_() - 0.5f) * (soul ? 0.15f : 0.5f);
        this.f_107231_ = this.f_107204_ = this.f_107223_.m_188501_() * Mth.f_144832_;
        this.m_108339_(sprites);
        if (!soul)
        {
            // Ash picks one random fixed frame from the first three indices and does not animate,
            // because it never calls m_108339_ again in the tick.
            this.m_108337_(sprites.m_5819_(this.f_107223_.m_188503_(3), 2));
        }
    }

    @Override
    public void m_5989_()
    {
        super.m_5989_();
        // Saves the old rotation before adding spin, so rendering can interpolate between the two
        // values.
        this.f_107204_ = this.f_107231_;
        this.f_107231_ += this.spin;
        if (this.soul)
        {
            this.m_108339_(this.sprites);
            // dying embers flare then fade
            this.f_107663_ *= 1.015f;
        }
        else
        {
            // sideways drift
            this.f_107215_ += Mth.m_14031_(this.f_107224_ * 0.2f + this.spin * 30) * 0.002;
        }
        float t = (float) this.f_107224_ / this.f_107225_;
        // With a lifetime of 60, at age 51 t is 0.85, which gives an alpha of 1 - 0.15 / 0.3 =
        // 0.5.
        this.f_107230_ = t < 0.7f ? 1.0f : 1.0f - (t - 0.7f) / 0.3f;
    }

    @Override protected int m_6355_(float partialTick) { return LightTexture.f_173040_; }

    @Override public ParticleRenderType m_7556_() { return ParticleRenderType.f_107431_; }

    public record Ash(SpriteSet sprites) implements ParticleProvider<SimpleParticleType>
    {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz)
        {
            return new DarkParticle(level, x, y, z, vx, vy, vz, sprites, false);
        }
    }

    public record Soul(SpriteSet sprites) implements ParticleProvider<SimpleParticleType>
    {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level,
                                       double x, double y, double z,
                                       double vx, double vy, double vz)
        {
            return new DarkParticle(level, x, y, z, vx, vy, vz, sprites, true);
        }
    }
}
