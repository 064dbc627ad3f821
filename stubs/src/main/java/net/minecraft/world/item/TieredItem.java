// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.TieredItem (SRG-named members)
package net.minecraft.world.item;

public class TieredItem extends Item {
    private final Tier itemTier;

    public TieredItem(Tier tier, Properties properties) {
        super(properties.m_41499_(tier.m_6609_()));
        this.itemTier = tier;
    }

    public Tier m_43314_() { return itemTier; }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repair) {
        return itemTier.m_6282_().test(repair) || super.m_6832_(stack, repair);
    }
}
