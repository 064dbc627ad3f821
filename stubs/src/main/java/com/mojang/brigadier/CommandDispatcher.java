// Stand-in for Brigadier com.mojang.brigadier.CommandDispatcher (a node tree, parsing and running a command line)
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() { return root; }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = parse(root, new StringReader(input), source, new LinkedHashMap<>());
        return context.getCommand().run(context);
    }

    private CommandContext<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        int start = reader.getCursor();
        CommandSyntaxException error = null;
        for (CommandNode<S> child : relevant(node, reader)) {
            if (!child.canUse(source)) continue;
            reader.setCursor(start);
            Map<String, Object> args = new LinkedHashMap<>(arguments);
            try {
                child.parse(reader, args);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw fail("Expected whitespace to end one argument, but found trailing data", reader);
                }
                if (!reader.canRead()) {
                    if (child.getCommand() == null) throw fail("Unknown or incomplete command", reader);
                    return new CommandContext<>(source, reader.getString(), args, child.getCommand());
                }
                reader.skip();
                // Only the child's own children are tried next, and a redirect is never followed,
                // unlike Brigadier, which continues parsing at a node's redirect target.
                return parse(child, reader, source, args);
            } catch (CommandSyntaxException e) {
                // Keeps the failure that read furthest, whereas Brigadier throws a child's own
                // error only when exactly one child failed and otherwise a general unknown-command
                // or incorrect-argument error.
                if (error == null || e.getCursor() > error.getCursor()) error = e;
            }
        }
        reader.setCursor(start);
        throw error != null ? error : fail(node == root ? "Unknown command" : "Incorrect argument for command", reader);
    }

    /** A literal child named by the next word is the only one tried; without one, only the argument children are. */
    private Collection<CommandNode<S>> relevant(CommandNode<S> node, StringReader reader) {
        String rest = reader.getRemaining();
        int end = rest.indexOf(' ');
        CommandNode<S> literal = node.getChild(end < 0 ? rest : rest.substring(0, end));
        if (literal instanceof LiteralCommandNode) return List.of(literal);
        return node.getChildren().stream().filter(c -> !(c instanceof LiteralCommandNode)).toList();
    }

    private static CommandSyntaxException fail(String message, StringReader reader) {
        return new SimpleCommandExceptionType(new LiteralMessage(message)).createWithContext(reader);
    }
}
