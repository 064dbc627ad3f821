// Stand-in for Minecraft 1.20.1 net.minecraft.client.multiplayer.ClientLevel (the client's view of a level)
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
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

    /** The client's own player stands where the server has him, in place of the server's player of its id. */
    @Override
    protected List<Entity> live() {
        LocalPlayer me = Minecraft.m_91087_().f_91074_;
        List<Entity> out = new ArrayList<>(super.live());
        if (me != null) out.replaceAll(e -> e.m_19879_() == me.m_19879_() ? me : e);
        return out;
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
