// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.screens.PauseScreen (the game menu and its disconnect button)
package net.minecraft.client.gui.screens;

import java.util.function.Supplier;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class PauseScreen extends Screen {
    private final boolean f_96306_;
    private Button f_252482_;

    public PauseScreen(boolean showPauseMenu) {
        super(Component.m_237115_(showPauseMenu ? "menu.game" : "menu.paused"));
        this.f_96306_ = showPauseMenu;
    }

    @Override
    protected void m_7856_() {
        if (!f_96306_) return;
        // Pressing this only closes the screen; vanilla's button leaves the world.
        f_252482_ = m_142416_(new Button(f_96543_ / 2 - 102, f_96544_ / 4 + 104, 204, 20,
                Component.m_237115_("menu.returnToMenu"), b -> m_7379_(), Supplier::get) {});
    }
}
