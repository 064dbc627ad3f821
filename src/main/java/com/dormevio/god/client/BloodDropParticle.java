package com.dormevio.god.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;

/**
 * A drop of blood. It falls or is thrown, and on landing turns into a small
 * splat that stays briefly.
 */
public class BloodDropParticle extends TextureSheetParticle {
    private final SpriteSet sprites;
    private boolean landed;

    BloodDropParticle(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, SpriteSet sprites) {
        super(level, x, y, z);
        this.sprites = sprites;

        // A zero velocity means it was not thrown at all: that one is falling.
        boolean thrown = dx != 0 || dy != 0 || dz != 0;
        f_107215_ = thrown ? dx : 0;
        // Untouched drops start falling at 0.9 to 1.2 per tick.
        f_107216_ = thrown ? dy : -0.9 - this.f_107223_.m_188501_() * 0.3;
        f_107217_ = thrown ? dz : 0;

        f_107226_ = 0.4f;
        f_172258_ = 1.0f;
        f_107663_ = 0.1f + this.f_107223_.m_188501_() * 0.04f;
        // Upper bound for a drop that never lands.
        f_107225_ = 60;

        this.m_108337_(sprites.m_5819_(0, 1));
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // On landing: switch to the splat sprite, grow, and expire shortly after.
        if (f_107218_ && !landed) {
            landed = true;
            m_108337_(sprites.m_5819_(1, 1));
            f_107663_ *= 1.8f;
            // Replaces the lifetime with the current age plus 10 to 17 ticks.
            f_107225_ = f_107224_ + 10 + this.f_107223_.m_188503_(8);
        }
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107430_;
    }

    public record Provider(SpriteSet sprites) implements ParticleProvider<SimpleParticleType> {
        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double dx, double dy, double dz) {
            return new BloodDropParticle(level, x, y, z, dx, dy, dz, sprites);
        }
    }
}
