/*
 * Client particle for a falling feather in two kinds. The light kind sways, spins and sinks at a
 * capped speed; the dark kind is tinted dark, 1.5 times larger, shorter-lived and keeps being
 * pulled down without a cap. Provider creates one per spawn with its dark flag, and its
 * one-argument form makes light feathers. Each tick redamps the velocity, adds a sway from a
 * per-particle phase, and fades alpha over the last 30 ticks.
 */
package com.dormevio.god.client;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.Particle;
import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.util.Mth;

/**
 * A feather coming down - drifting, spinning, side to side.
 */
public class FeatherParticle extends TextureSheetParticle {

    private final float sway;
    private final float spin;
    private final boolean dark;

    FeatherParticle(
            ClientLevel level,
            double x,
            double y,
            double z,
            double vx,
            double vy,
            double vz,
            SpriteSet sprites,
            boolean dark
    ) {
        super(level, x, y, z, vx, vy, vz);
        this.dark = dark;
        m_108335_(sprites);
        // The spawn velocity is set again after super so it is used exactly as given.
        f_107215_ = vx;
        f_107216_ = vy;
        f_107217_ = vz;
        // Size starts at 0.18 to 0.30; life is 160 to 239 ticks, or 70 to 99 for dark feathers.
        f_107663_ = 0.18f + f_107223_.m_188501_() * 0.12f;
        f_107225_ = 160 + f_107223_.m_188503_(80);
        f_107226_ = 0f; // falling is handled in tick
        sway = f_107223_.m_188501_() * Mth.f_144832_;
        // Spin per tick is between -0.04 and 0.04.
        spin = (f_107223_.m_188501_() - 0.5f) * 0.08f;
        f_107231_ = f_107204_ = f_107223_.m_188501_() * Mth.f_144832_;
        f_107219_ = false; // it drifts straight through walls.
        if (dark) {
            m_107253_(0.11f, 0.07f, 0.09f);
            f_107663_ *= 1.5f;
            f_107225_ = 70 + f_107223_.m_188503_(30);
        }
    }

    @Override
    public void m_5989_() {
        super.m_5989_();
        // The previous roll is copied before advancing, so drawing between ticks turns smoothly.
        f_107204_ = f_107231_;
        f_107231_ += spin;
        float phase = f_107224_ * 0.08f + sway;
        float wind = dark ? 0.985f : 0.96f;
        // Damped by 0.96 per tick (0.985 for dark) plus a sway push of at most 0.006 in x and
        // 0.004 in z.
        f_107215_ = f_107215_ * wind + Mth.m_14089_(phase) * 0.006;
        f_107217_ = f_107217_ * wind + Mth.m_14031_(phase * 0.7f) * 0.004;
        // Light feathers sink 0.0015 faster per tick down to -0.045; dark ones settle where v =
        // 0.985v - 0.002, about -0.133.
        f_107216_ = dark ? f_107216_ * wind - 0.002 : Math.max(f_107216_ - 0.0015, -0.045);
        // Alpha falls linearly over the last 30 ticks, reaching 0.5 when 15 ticks remain.
        if (f_107224_ > f_107225_ - 30) f_107230_ = (f_107225_ - f_107224_) / 30f;
    }

    @Override
    public ParticleRenderType m_7556_() {
        return ParticleRenderType.f_107431_;
    }

    public record Provider(SpriteSet sprites, boolean dark) implements ParticleProvider<SimpleParticleType> {

        public Provider(SpriteSet sprites) {
            this(sprites, false);
        }

        @Override
        public Particle m_6966_(SimpleParticleType type, ClientLevel level, double x, double y, double z, double vx, double vy, double vz) {
            return new FeatherParticle(level, x, y, z, vx, vy, vz, sprites, dark);
        }
    }
}
