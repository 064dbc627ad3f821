// Stand-in for Minecraft 1.20.1 net.minecraft.world.BossEvent (SRG-named members the mod uses)
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    private final UUID uid;
    private Component title;
    private float progress;
    private BossBarColor tint;
    private final BossBarOverlay style;

    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.uid = id;
        this.title = name;
        this.tint = color;
        this.style = overlay;
        this.progress = 1.0F;
    }

    public UUID m_18860_() { return uid; }

    public Component m_18861_() { return title; }

    public float m_142717_() { return progress; }

    public void m_142711_(float value) { progress = value; }

    public BossBarColor m_18862_() { return tint; }

    public void m_6451_(BossBarColor color) { tint = color; }

    public BossBarOverlay m_18863_() { return style; }

    public enum BossBarColor {
        PINK, BLUE, RED, GREEN, YELLOW, PURPLE, WHITE
    }

    public enum BossBarOverlay {
        PROGRESS, NOTCHED_6, NOTCHED_10, NOTCHED_12, NOTCHED_20
    }
}
