// Stand-in for Forge 47 net.minecraftforge.client.event.RegisterGuiOverlaysEvent (overlays kept in drawing order)
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

public class RegisterGuiOverlaysEvent extends Event {
    private final List<NamedGuiOverlay> overlays = new ArrayList<>();
    private int belowAll;

    public RegisterGuiOverlaysEvent() {
        for (VanillaGuiOverlay v : VanillaGuiOverlay.values()) overlays.add(v.type());
    }

    public List<NamedGuiOverlay> getOverlays() { return overlays; }

    /**
     * Ids are never checked for duplicates here, whereas Forge rejects an overlay id that is
     * registered twice.
     */
    private static NamedGuiOverlay named(String id, IGuiOverlay overlay) {
        return new NamedGuiOverlay(new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), id), overlay);
    }

    public void registerBelowAll(String id, IGuiOverlay overlay) { overlays.add(belowAll++, named(id, overlay)); }

    public void registerAboveAll(String id, IGuiOverlay overlay) { overlays.add(named(id, overlay)); }

    public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
        int i = overlays.size() - 1;
        while (i >= 0 && !overlays.get(i).id().equals(other)) i--;
        overlays.add(i < 0 ? overlays.size() : i + 1, named(id, overlay));
    }
}
