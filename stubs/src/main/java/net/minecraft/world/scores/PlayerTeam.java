// Stand-in for Minecraft 1.20.1 net.minecraft.world.scores.PlayerTeam (SRG-named members the mod uses)
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

public class PlayerTeam extends Team {
    private final Scoreboard scoreboard;
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private ChatFormatting color = ChatFormatting.RESET;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.scoreboard = scoreboard;
        this.name = name;
    }

    @Override
    public String m_5758_() { return name; }

    @Override
    public ChatFormatting m_7414_() { return color; }

    /**
     * Only stores the colour, whereas Minecraft also reports the team change to its scoreboard.
     */
    public void m_83351_(ChatFormatting color) { this.color = color; }

    @Override
    public Collection<String> m_6809_() { return players; }
}
