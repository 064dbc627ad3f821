// Stand-in for Minecraft 1.20.1 net.minecraft.commands.Commands (the server's dispatcher; Forge's RegisterCommandsEvent fills it)
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.network.chat.Component;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> f_82090_ = new CommandDispatcher<>();

    public Commands() {
        net.minecraft.server.commands.DifficultyCommand.m_136938_(f_82090_);
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(f_82090_));
    }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public CommandDispatcher<CommandSourceStack> m_82094_() { return f_82090_; }

    /** Runs a command line (with or without its slash); a syntax or command error goes back to the source. */
    public int m_230957_(CommandSourceStack source, String command) {
        // Only syntax errors are caught here, so any other exception thrown by a command escapes,
        // while the real method reports it to the source as a failure.
        try {
            return f_82090_.execute(command.startsWith("/") ? command.substring(1) : command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
