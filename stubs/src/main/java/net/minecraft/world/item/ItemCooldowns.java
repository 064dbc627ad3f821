// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ItemCooldowns (SRG-named members)
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> endTicks = new HashMap<>();
    private int ticks;

    public boolean m_41519_(Item item) {
        return endTicks.getOrDefault(item, ticks) > ticks;
    }

    public void m_41518_() {
        ticks++;
        endTicks.values().removeIf(end -> end <= ticks);
    }

    public void m_41524_(Item item, int duration) {
        endTicks.put(item, ticks + duration);
    }
}
