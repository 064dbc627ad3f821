// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.MilkBucketItem (drinking cures the effects milk cures, Forge's way)
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class MilkBucketItem extends Item {
    public MilkBucketItem(Properties properties) {
        super(properties);
    }

    @Override
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        if (!level.f_46443_) entity.curePotionEffects(stack);
        return stack;
    }
}
