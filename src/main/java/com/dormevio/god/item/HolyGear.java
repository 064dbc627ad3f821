/*
 * Defines one tool tier and one armor material for holy gear and registers nine items with
 * GodMod.ITEMS: five tools built on TIER and four armor pieces built on HOLY. Each registration
 * passes a supplier, so an item is only constructed when the deferred register resolves it. Both
 * the tier and the armor material look up HOLY_SHARD through its RegistryObject at that later time
 * rather than when the class loads. init() has no body; calling it forces this class to load,
 * which runs every static register call.
 */
package com.dormevio.god.item;

import com.dormevio.god.GodMod;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tier;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.common.ForgeTier;
import net.minecraftforge.registries.RegistryObject;

public final class HolyGear {
    private HolyGear() {
    }

    /**
     * ForgeTier takes level, uses, speed, attack damage bonus, enchantment value, the block tag,
     * then a supplier for the repair ingredient; passing a supplier delays HOLY_SHARD.get() until
     * the ingredient is first asked for.
     */
    public static final Tier TIER = new ForgeTier(3, 1800, 8.5f, 3.5f, 24,
            BlockTags.f_144284_,
            () -> Ingredient.m_43929_(GodMod.HOLY_SHARD.get()));

    public static final ArmorMaterial HOLY = new ArmorMaterial() {
        private static final int[] DURABILITY = {13, 15, 16, 11};
        private static final int[] DEFENSE = {3, 6, 8, 3};

        // Maps each armor type to an index into DURABILITY and DEFENSE, boots at 0 and helmet at
        // 3; the switch has no default, so every ArmorItem.Type must be listed for it to compile.
        private int slot(ArmorItem.Type type) {
            return switch (type) {
                case BOOTS -> 0;
                case LEGGINGS -> 1;
                case CHESTPLATE -> 2;
                case HELMET -> 3;
            };
        }

        @Override
        public int m_266425_(ArmorItem.Type type) {
            // Per-slot base times 35, e.g. HELMET is index 3, so 11 * 35 = 385.
            return DURABILITY[slot(type)] * 35;
        }

        @Override
        public int m_7366_(ArmorItem.Type type) {
            return DEFENSE[slot(type)];
        }

        @Override
        public int m_6646_() {
            return 22;
        }

        @Override
        public SoundEvent m_7344_() {
            return SoundEvents.f_11676_;
        }

        @Override
        public Ingredient m_6230_() {
            return Ingredient.m_43929_(GodMod.HOLY_SHARD.get());
        }

        @Override
        public String m_6082_() {
            return "god:holy";
        }

        @Override
        public float m_6651_() {
            return 2.5f;
        }

        @Override
        public float m_6649_() {
            return 0.05f;
        }
    };

    /**
     * Builds a fresh Properties object for each item, every one marked Rarity.UNCOMMON.
     */
    private static Item.Properties props() {
        return new Item.Properties().m_41497_(Rarity.UNCOMMON);
    }

    public static final RegistryObject<SwordItem> SWORD = GodMod.ITEMS.register("holy_sword",
            () -> new SwordItem(TIER, 3, -2.4f, props()));
    public static final RegistryObject<PickaxeItem> PICKAXE = GodMod.ITEMS.register("holy_pickaxe",
            () -> new PickaxeItem(TIER, 1, -2.8f, props()));
    public static final RegistryObject<AxeItem> AXE = GodMod.ITEMS.register("holy_axe",
            () -> new AxeItem(TIER, 5f, -3.0f, props()));
    public static final RegistryObject<ShovelItem> SHOVEL = GodMod.ITEMS.register("holy_shovel",
            () -> new ShovelItem(TIER, 1.5f, -3.0f, props()));
    public static final RegistryObject<HoeItem> HOE = GodMod.ITEMS.register("holy_hoe",
            () -> new HoeItem(TIER, -3, 0f, props()));

    /**
     * Registers an armor piece under name; all four pieces share HOLY and differ only by type.
     */
    private static RegistryObject<ArmorItem> armor(String name, ArmorItem.Type type) {
        return GodMod.ITEMS.register(name, () -> new ArmorItem(HOLY, type, props()));
    }

    public static final RegistryObject<ArmorItem> HELMET = armor("holy_helmet", ArmorItem.Type.HELMET);
    public static final RegistryObject<ArmorItem> CHESTPLATE = armor("holy_chestplate", ArmorItem.Type.CHESTPLATE);
    public static final RegistryObject<ArmorItem> LEGGINGS = armor("holy_leggings", ArmorItem.Type.LEGGINGS);
    public static final RegistryObject<ArmorItem> BOOTS = armor("holy_boots", ArmorItem.Type.BOOTS);

    public static void init() {
    }
}
