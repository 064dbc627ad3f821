// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientLevel (the client's view of a level)
package net.minecraft.client.multiplayer;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.scores.Scoreboard;

public class ClientLevel extends Level {
    private final Scoreboard f_104564_ = new Scoreboard();

    public ClientLevel(ResourceKey<Level> dimension, RegistryAccess registries) {
        super(dimension, registries, true);
    }

    /** The client's view of a level of the same JVM's server: its blocks and entities are the server's. */
    public ClientLevel(Level shown) {
        this(shown.m_46472_(), shown.m_9598_());
        shareWorld(shown);
    }

    public void m_104637_(long time) { gameTicks = time; }

    public void m_104746_(long time) { dayTicks = time; }

    public Scoreboard m_6188_() { return f_104564_; }

    @Override
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        Minecraft.m_91087_().f_91061_.m_107370_(particle, x, y, z, dx, dy, dz);
    }

    public float m_104811_(float partialTick) {
        float f = 1f - (Mth.m_14089_(m_46942_(partialTick) * 6.2831855f) * 2f + 0.25f);
        f = Mth.m_14036_(f, 0f, 1f);
        return f * f * 0.5f;
    }
}
