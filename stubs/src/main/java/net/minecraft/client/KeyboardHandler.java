// Stand-in for Minecraft 1.20.1 net.minecraft.client.KeyboardHandler (key presses reach the open screen through Forge's event)
package net.minecraft.client;

import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class KeyboardHandler {
    private final Minecraft f_90867_;

    public KeyboardHandler(Minecraft minecraft) { this.f_90867_ = minecraft; }

    public void m_90893_(long window, int key, int scanCode, int action, int modifiers) {
        Screen screen = f_90867_.f_91080_;
        // Repeats, releases and key bindings are ignored here, unlike the game.
        if (screen != null && action == 1 && !MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(screen, key, scanCode, modifiers)))
            screen.m_7933_(key, scanCode, modifiers);
    }
}
