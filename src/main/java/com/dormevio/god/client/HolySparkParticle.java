/*
 * Defines a short-lived glowing spark particle and the provider that builds one from a particle
 * type. The provider hands each spark its shared sprite set. Each tick the spark picks a new
 * sprite by age and fades out over the second half of its life.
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

public class HolySparkParticle extends TextureSheetParticle {

    private final SpriteSet sprites;

    HolySparkParticle(ClientLevel level, double x, double y, double z, double vx, double vy, double vz,
            SpriteSet sprites) {
        super(level, x, y, z, vx, vy, vz);
        this.sprites = sprites;
        this.f_107215_ = vx;
        // A small extra upward push is added to the given vertical speed.
        this.f_107216_ = vy + 0.02;
        this.f_107217_ = vz;
        // Size falls in 0.08 to 0.14, and lifetime in 20 to 39 ticks because the random int is 0
        // to 19.
        this.f_107663_ = 0.08f + this.f_107223_.m_188501_() * 0.06f;
        this.f_107225_ = 20 + this.f_107223_.m_188503_(20);
        this.f_107226_ = -0.01f; // faint "holy rise"
        // Speed is multiplied by 0.92 per tick, so the initial push dies away.
        this.f_172258_ = 0.92f;
        this.f_107219_ = false;
        m_108339_(sprites);
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // Re-picking by age each tick steps the spark through its sprite frames.
        m_108339_(sprites);
        if (this.f_107224_ > this.f_107225_ / 2) {
            // Alpha falls linearly from 1 to 0 across the second half; with a 30-tick life, age 24
            // gives 1 - 9/15 = 0.4.
            this.f_107230_ = 1f - ((float) this.f_107224_ - this.f_107225_ / 2f) / (this.f_107225_ / 2f);
        }
    }

    @Override
    protected int m_6355_(float partialTick) {
        return LightTexture.f_173040_; // sparks glow at any light level
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z,
                double vx, double vy, double vz) {
            return new HolySparkParticle(level, x, y, z, vx, vy, vz, sprites);
        }
    }
}
