// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.trading.MerchantOffer (SRG-named members the mod uses)
package net.minecraft.world.item.trading;

import net.minecraft.world.item.ItemStack;

/**
 * Tracks no uses, demand or special price, so unlike Minecraft's offer it never runs out or
 * reprices.
 */
public class MerchantOffer {
    private final ItemStack costA;
    private final ItemStack costB;
    private final ItemStack output;
    private final int maxTrades;
    private final int experience;
    private final float multiplier;

    public MerchantOffer(ItemStack costA, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this(costA, ItemStack.f_41583_, result, maxUses, xp, priceMultiplier);
    }

    public MerchantOffer(ItemStack costA, ItemStack costB, ItemStack result, int maxUses, int xp, float priceMultiplier) {
        this.costA = costA;
        this.costB = costB;
        this.output = result;
        this.maxTrades = maxUses;
        this.experience = xp;
        this.multiplier = priceMultiplier;
    }

    public ItemStack m_45352_() { return costA; }

    public ItemStack m_45364_() { return costB; }

    public ItemStack m_45368_() { return output; }

    public int m_45373_() { return maxTrades; }

    public int m_45379_() { return experience; }

    public float m_45378_() { return multiplier; }
}
