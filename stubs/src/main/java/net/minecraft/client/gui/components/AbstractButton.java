// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.AbstractButton (a widget pressed by a left click)
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    public AbstractButton(int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public abstract void m_5691_();

    /**
     * Draws nothing, unlike the game's button.
     */
    @Override
    protected void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (!f_93623_ || !f_93624_ || button != 0 || mouseX < m_252754_() || mouseY < m_252907_()
                || mouseX >= m_252754_() + f_93618_ || mouseY >= m_252907_() + f_93619_) return false;
        // No click sound plays before the press.
        m_5691_();
        return true;
    }
}
