// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.Attributes (the constants the mod uses, each carrying its id)
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;

public class Attributes {
    /**
     * Minecraft keeps attributes in its built-in attribute registry, not in a map on this class.
     */
    public static final Map<String, Attribute> BY_ID = new LinkedHashMap<>();

    public static final Attribute f_22276_ = register("generic.max_health", 20.0, 1.0, 1024.0);
    public static final Attribute f_22277_ = register("generic.follow_range", 32.0, 0.0, 2048.0);
    public static final Attribute f_22278_ = register("generic.knockback_resistance", 0.0, 0.0, 1.0);
    public static final Attribute f_22279_ = register("generic.movement_speed", 0.7, 0.0, 1024.0);
    public static final Attribute f_22281_ = register("generic.attack_damage", 2.0, 0.0, 2048.0);
    public static final Attribute f_22282_ = register("generic.attack_knockback", 0.0, 0.0, 5.0);
    public static final Attribute f_22283_ = register("generic.attack_speed", 4.0, 0.0, 1024.0);
    public static final Attribute f_22284_ = register("generic.armor", 0.0, 0.0, 30.0);
    public static final Attribute f_22285_ = register("generic.armor_toughness", 0.0, 0.0, 20.0);
    public static final Attribute f_22286_ = register("generic.luck", 0.0, -1024.0, 1024.0);

    private static Attribute register(String name, double value, double min, double max) {
        Attribute attribute = new RangedAttribute("attribute.name." + name, value, min, max);
        BY_ID.put("minecraft:" + name, attribute);
        return attribute;
    }
}
