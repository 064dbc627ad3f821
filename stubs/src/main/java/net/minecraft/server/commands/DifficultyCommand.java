// Stand-in for Minecraft 1.20.1 net.minecraft.server.commands.DifficultyCommand (/difficulty <difficulty>, operators only)
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import java.util.Locale;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.world.Difficulty;

public class DifficultyCommand {
    public static void m_136938_(CommandDispatcher<CommandSourceStack> dispatcher) {
        LiteralArgumentBuilder<CommandSourceStack> root = Commands.m_82127_("difficulty");
        for (Difficulty d : Difficulty.values())
            root.then(Commands.m_82127_(d.name().toLowerCase(Locale.ROOT)).executes(c -> {
                // Unlike Minecraft: no error for an unchanged difficulty, no feedback, no bare
                // query form.
                c.getSource().m_81377_().m_129827_(d, true);
                return 0;
            }));
        dispatcher.register(root.requires(s -> s.m_6761_(2)));
    }
}
