// Stand-in for Minecraft 1.20.1 net.minecraft.client.sounds.SoundManager (keeps the playing sounds; plays nothing)
package net.minecraft.client.sounds;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.resources.sounds.TickableSoundInstance;

public class SoundManager {
    private final List<SoundInstance> f_120349_ = new ArrayList<>();

    public void m_120367_(SoundInstance sound) {
        if (sound instanceof TickableSoundInstance t && t.m_7801_()) return;
        f_120349_.add(sound);
    }

    public void m_120399_(SoundInstance sound) { f_120349_.remove(sound); }

    public void m_120405_() { f_120349_.clear(); }

    public boolean m_120403_(SoundInstance sound) { return f_120349_.contains(sound); }

    public void m_120389_(boolean paused) {
        if (paused) return;
        for (SoundInstance s : List.copyOf(f_120349_)) {
            if (s instanceof TickableSoundInstance t) t.m_7788_();
        }
        // Drops a non-looping sound at the first unpaused tick; Minecraft keeps it until its audio
        // ends.
        f_120349_.removeIf(s -> s instanceof TickableSoundInstance t ? t.m_7801_() : !s.m_7775_());
    }
}
