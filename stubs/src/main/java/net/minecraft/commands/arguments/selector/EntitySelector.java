// Stand-in for Minecraft 1.20.1 net.minecraft.commands.arguments.selector.EntitySelector (a player name, @s or @p)
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import java.util.Comparator;

public class EntitySelector {
    private final String playerName;
    private final boolean currentEntity;

    public EntitySelector(String playerName, boolean currentEntity) {
        this.playerName = playerName;
        this.currentEntity = currentEntity;
    }

    public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException {
        if (currentEntity) return source.m_81375_();
        var players = source.m_81377_().m_6846_();
        ServerPlayer found = playerName != null ? players.m_11255_(playerName)
                : players.m_11314_().stream().min(Comparator.comparingDouble(p -> p.m_20238_(source.m_81371_()))).orElse(null);
        if (found == null) throw new SimpleCommandExceptionType(Component.m_237115_("argument.entity.notfound.player")).create();
        return found;
    }
}
