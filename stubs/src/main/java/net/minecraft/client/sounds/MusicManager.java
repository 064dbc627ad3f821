// Stand-in for Minecraft 1.20.1 net.minecraft.client.sounds.MusicManager (which music is playing)
package net.minecraft.client.sounds;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.Music;

/**
 * Has no tick, so music never starts by itself as it does in Minecraft.
 */
public class MusicManager {
    private final Minecraft f_120178_;
    private SoundInstance f_120179_;

    public MusicManager(Minecraft minecraft) { this.f_120178_ = minecraft; }

    public void m_120184_(Music music) {
        f_120179_ = SimpleSoundInstance.m_119745_(music.m_263193_().m_203334_());
        f_120178_.m_91106_().m_120367_(f_120179_);
    }

    public void m_120186_() {
        if (f_120179_ != null) f_120178_.m_91106_().m_120399_(f_120179_);
        f_120179_ = null;
    }

    public boolean m_120187_(Music music) {
        return f_120179_ != null && music.m_263193_().m_203334_().m_11660_().equals(f_120179_.m_7904_());
    }
}
