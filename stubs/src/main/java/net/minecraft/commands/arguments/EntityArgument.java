// Stand-in for Minecraft 1.20.1 net.minecraft.commands.arguments.EntityArgument (a player name or @s / @p)
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntitySelector> {
    private EntityArgument() {}

    public static EntityArgument m_91466_() {
        return new EntityArgument();
    }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).m_121163_(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            String kind = reader.readUnquotedString();
            // Selector arguments in brackets after @s or @p are left unread here, unlike the real
            // parser, which reads them.
            if (kind.equals("s") || kind.equals("p")) return new EntitySelector(null, kind.equals("s"));
        } else {
            String name = reader.readUnquotedString();
            if (!name.isEmpty()) return new EntitySelector(name, false);
        }
        reader.setCursor(start);
        throw new SimpleCommandExceptionType(Component.m_237115_("argument.entity.invalid")).createWithContext(reader);
    }
}
