// Stand-in for Minecraft 1.20.1 net.minecraft.client.particle.ParticleEngine (providers by type, registered through Forge; live particles ticked)
package net.minecraft.client.particle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.util.RandomSource;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ParticleEngine {
    private final Map<ParticleType<?>, ParticleProvider<?>> f_107293_ = new HashMap<>();
    private final List<Particle> f_107289_ = new ArrayList<>();

    @FunctionalInterface
    public interface SpriteParticleRegistration<T extends ParticleOptions> {
        ParticleProvider<T> m_107419_(SpriteSet sprites);
    }

    /** The providers the mod bus registers; each sprite set hands out one blank sprite. */
    public void m_107404_() {
        Map<ParticleType<?>, SpriteParticleRegistration<?>> sprites = new HashMap<>();
        FMLJavaModLoadingContext.get().getModEventBus().post(new RegisterParticleProvidersEvent(sprites));
        TextureAtlasSprite blank = new TextureAtlasSprite(0, 1, 0, 1);
        SpriteSet set = new SpriteSet() {
            @Override
            public TextureAtlasSprite m_5819_(int age, int lifetime) { return blank; }

            @Override
            public TextureAtlasSprite m_213979_(RandomSource random) { return blank; }
        };
        sprites.forEach((type, registration) -> f_107293_.put(type, registration.m_107419_(set)));
    }

    /** A particle made by its type's provider and kept alive, or null where the type has none. */
    @SuppressWarnings("unchecked")
    public <T extends ParticleOptions> Particle m_107370_(T options, double x, double y, double z, double xd, double yd, double zd) {
        ParticleProvider<T> provider = (ParticleProvider<T>) f_107293_.get(options.m_6012_());
        Particle particle = provider == null ? null : provider.m_6966_(options, Minecraft.m_91087_().f_91073_, x, y, z, xd, yd, zd);
        // Kept in one unbounded list, where vanilla queues new particles and caps each render type
        // at 16384.
        if (particle != null) f_107289_.add(particle);
        return particle;
    }

    public void m_107388_() {
        f_107289_.removeIf(p -> {
            p.m_5989_();
            return !p.m_107276_();
        });
    }
}
