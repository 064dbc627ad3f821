// Stand-in for Minecraft 1.20.1 net.minecraft.client.resources.DefaultPlayerSkin (the default skin picked from a player's UUID)
package net.minecraft.client.resources;

import java.util.UUID;
import net.minecraft.resources.ResourceLocation;

public class DefaultPlayerSkin {
    private static final String[] NAMES = {"alex", "ari", "efe", "kai", "makena", "noor", "steve", "sunny", "zuri"};

    private static int index(UUID id) { return Math.floorMod(id.hashCode(), NAMES.length * 2); }

    public static ResourceLocation m_118627_(UUID id) {
        int i = index(id);
        return new ResourceLocation("textures/entity/player/" + (i < NAMES.length ? "slim/" : "wide/") + NAMES[i % NAMES.length] + ".png");
    }

    public static String m_118629_(UUID id) { return index(id) < NAMES.length ? "slim" : "default"; }
}
