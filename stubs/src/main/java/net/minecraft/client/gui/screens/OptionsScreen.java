// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.OptionsScreen (the options menu: its difficulty button in a world)
package net.minecraft.client.gui.screens;

import net.minecraft.client.Options;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Difficulty;
import net.minecraftforge.server.ServerLifecycleHooks;

public class OptionsScreen extends Screen {
    private final Screen f_96235_;
    private final Options f_96236_;

    public OptionsScreen(Screen lastScreen, Options options) {
        super(Component.m_237115_("options.title"));
        this.f_96235_ = lastScreen;
        this.f_96236_ = options;
    }

    @Override
    protected void m_7856_() {
        if (f_96541_.f_91073_ == null) return;
        // Only the difficulty button is built, and it sets no difficulty; vanilla adds the other
        // option buttons and applies the choice.
        m_142416_(CycleButton.m_168894_(Difficulty::m_19033_).m_168961_(Difficulty.values())
                .m_168948_(ServerLifecycleHooks.getCurrentServer().m_129910_().m_5472_())
                .m_168930_(f_96543_ / 2 - 155, f_96544_ / 6 - 12 + 24, 150, 20, Component.m_237115_("options.difficulty")));
    }
}
