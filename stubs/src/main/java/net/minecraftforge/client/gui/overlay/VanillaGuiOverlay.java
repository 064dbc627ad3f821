// Stand-in for Forge 47 net.minecraftforge.client.gui.overlay.VanillaGuiOverlay (the vanilla HUD parts the mod refers to)
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
    BOSS_EVENT_PROGRESS("boss_event_progress", (gui, g, pt, w, h) -> gui.m_93090_().m_280652_(g)),
    /**
     * The air and chat overlays draw nothing here, unlike the game.
     */
    AIR_LEVEL("air_level", (gui, g, pt, w, h) -> { }), CHAT_PANEL("chat_panel", (gui, g, pt, w, h) -> { });

    private final NamedGuiOverlay type;

    VanillaGuiOverlay(String id, IGuiOverlay overlay) {
        this.type = new NamedGuiOverlay(new ResourceLocation("minecraft", id), overlay);
    }

    public ResourceLocation id() { return type.id(); }

    public NamedGuiOverlay type() { return type; }
}
