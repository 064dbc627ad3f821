// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.DiggerItem
package net.minecraft.world.item;

public class DiggerItem extends TieredItem {
    public DiggerItem(float attackDamage, float attackSpeed, Tier tier, Properties properties) {
        // Damage and speed are dropped.
        super(tier, properties);
    }
}
