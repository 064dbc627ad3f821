// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.alchemy.PotionUtils (SRG-named members the mod uses)
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import org.jetbrains.annotations.Nullable;

public class PotionUtils {
    public static Potion m_43579_(ItemStack stack) {
        return m_43577_(stack.m_41783_());
    }

    public static Potion m_43577_(@Nullable CompoundTag tag) {
        return tag == null ? Potions.f_43598_ : Potion.m_43489_(tag.m_128461_("Potion"));
    }

    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        if (potion == Potions.f_43598_) {
            if (stack.m_41783_() != null) stack.m_41783_().m_128473_("Potion");
        } else {
            stack.m_41784_().m_128359_("Potion", String.valueOf(BuiltInRegistries.f_256980_.m_7981_(potion)));
        }
        return stack;
    }
}
