// Stand-in for Minecraft 1.20.1 net.minecraft.world.scores.Team (SRG-named members the mod uses)
package net.minecraft.world.scores;

import java.util.Collection;
import net.minecraft.ChatFormatting;

public abstract class Team {
    public abstract String m_5758_();

    public abstract ChatFormatting m_7414_();

    public abstract Collection<String> m_6809_();
}
