// Stand-in for Forge 47 net.minecraftforge.client.gui.overlay.ForgeGui
package net.minecraftforge.client.gui.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;

public class ForgeGui extends Gui {
    /**
     * Unlike Forge, which sets both back to 39 each frame, nothing here resets them.
     */
    public int leftHeight = 39;
    public int rightHeight = 39;

    public ForgeGui(Minecraft mc) { super(mc); }
}
