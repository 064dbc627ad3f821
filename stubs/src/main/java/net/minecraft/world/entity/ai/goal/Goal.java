// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.goal.Goal (SRG-named members the mod uses)
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    public abstract boolean m_8036_();

    public boolean m_8045_() { return m_8036_(); }

    public void m_8056_() {
    }

    public void m_8041_() {
    }

    public void m_8037_() {
    }

    public void m_7021_(EnumSet<Flag> value) {
        flags.clear();
        flags.addAll(value);
    }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}
