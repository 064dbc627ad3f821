// Stand-in for Minecraft 1.20.1 net.minecraft.client.gui.components.BossHealthOverlay (the client's boss bars; Forge's event for each one drawn)
package net.minecraft.client.gui.components;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.client.event.CustomizeGuiOverlayEvent;
import net.minecraftforge.common.MinecraftForge;

public class BossHealthOverlay {
    private final Minecraft f_93698_;
    /** Public here: the stand-in's ServerBossEvent updates it where the boss-event packets would. */
    public final Map<UUID, LerpingBossEvent> f_93699_ = new LinkedHashMap<>();

    public BossHealthOverlay(Minecraft minecraft) { this.f_93698_ = minecraft; }

    public void m_280652_(GuiGraphics graphics) {
        int y = 12;
        for (LerpingBossEvent bar : f_93699_.values()) {
            CustomizeGuiOverlayEvent.BossEventProgress e = new CustomizeGuiOverlayEvent.BossEventProgress(graphics,
                    f_93698_.m_91296_(), bar, graphics.m_280182_() / 2 - 91, y, 10 + f_93698_.f_91062_.f_92710_);
            MinecraftForge.EVENT_BUS.post(e);
            y += e.getIncrement();
            if (y >= graphics.m_280206_() / 3) break;
        }
    }
}
