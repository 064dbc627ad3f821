// Stand-in for Minecraft 1.20.1 net.minecraft.commands.SharedSuggestionProvider (SRG-named members the mod uses)
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> m_82981_(Stream<String> strings, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        // Prefix match only; Minecraft also matches right after an underscore.
        strings.filter(s -> s.toLowerCase(java.util.Locale.ROOT).startsWith(typed)).forEach(builder::suggest);
        return builder.buildFuture();
    }
}
