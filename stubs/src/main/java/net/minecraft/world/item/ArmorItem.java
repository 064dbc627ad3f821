// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.ArmorItem (SRG-named members)
package net.minecraft.world.item;

public class ArmorItem extends Item {
    private final ArmorMaterial armorMaterial;
    private final Type armorType;

    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        // Skips the dispenser behavior and armor attribute modifiers Minecraft sets up here.
        super(properties.m_41499_(material.m_266425_(type)));
        this.armorMaterial = material;
        this.armorType = type;
    }

    public ArmorMaterial m_40401_() { return armorMaterial; }

    public Type m_266204_() { return armorType; }

    public int m_40404_() { return armorMaterial.m_7366_(armorType); }

    @Override
    public boolean m_6832_(ItemStack stack, ItemStack repair) {
        return armorMaterial.m_6230_().test(repair) || super.m_6832_(stack, repair);
    }

    public enum Type {
        HELMET, CHESTPLATE, LEGGINGS, BOOTS
    }
}
