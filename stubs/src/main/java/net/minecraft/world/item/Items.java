// Stand-in for Minecraft 1.20.1 net.minecraft.world.item.Items (the constants the mod uses, registered under their ids)
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;

public class Items {
    public static final Item f_41852_ = register("air", new Item.Properties());
    public static final Item f_41954_ = register("crimson_fungus", new Item.Properties());
    public static final Item f_42000_ = register("torch", new Item.Properties());
    public static final Item f_42026_ = register("chain", new Item.Properties());
    public static final Item f_42206_ = register("sunflower", new Item.Properties());
    public static final Item f_42402_ = register("feather", new Item.Properties());
    public static final Item f_42406_ = register("bread", new Item.Properties());
    public static final Item f_42409_ = register("flint_and_steel", new Item.Properties().m_41503_(64));
    public static final Item f_42412_ = register("arrow", new Item.Properties());
    public static final Item f_42413_ = register("coal", new Item.Properties());
    public static final Item f_42415_ = register("diamond", new Item.Properties());
    public static final Item f_42416_ = register("iron_ingot", new Item.Properties());
    public static final Item f_42417_ = register("gold_ingot", new Item.Properties());
    public static final Item f_42419_ = register("netherite_scrap", new Item.Properties());
    public static final Item f_42436_ = register("golden_apple", new Item.Properties().m_41497_(Rarity.RARE));
    public static final Item f_42437_ = register("enchanted_golden_apple", new Item.Properties().m_41497_(Rarity.EPIC));
    public static final Item f_42448_ = register("lava_bucket", new Item.Properties().m_41487_(1));
    public static final Item f_42455_ = Registry.m_122961_(BuiltInRegistries.f_257033_, "milk_bucket", new MilkBucketItem(new Item.Properties().m_41487_(1)));
    public static final Item f_42579_ = register("beef", new Item.Properties());
    public static final Item f_42580_ = register("cooked_beef", new Item.Properties());
    public static final Item f_42583_ = register("rotten_flesh", new Item.Properties());
    public static final Item f_42589_ = register("potion", new Item.Properties().m_41487_(1));
    public static final Item f_42613_ = register("fire_charge", new Item.Properties());
    public static final Item f_42615_ = register("written_book", new Item.Properties().m_41487_(16));
    public static final Item f_42616_ = register("emerald", new Item.Properties());
    public static final Item f_151013_ = register("flowering_azalea", new Item.Properties());
    public static final Item f_151047_ = register("tuff", new Item.Properties());
    public static final Item f_151056_ = register("glow_ink_sac", new Item.Properties());
    public static final Item f_151065_ = register("candle", new Item.Properties());

    /**
     * Every constant except milk_bucket goes through here as a plain Item with only the shown
     * properties, unlike the game: foods such as bread, beef and the golden apples carry no food
     * properties, and block items such as torch, chain or tuff have no block to place.
     */
    private static Item register(String name, Item.Properties properties) {
        return Registry.m_122961_(BuiltInRegistries.f_257033_, name, new Item(properties));
    }
}
