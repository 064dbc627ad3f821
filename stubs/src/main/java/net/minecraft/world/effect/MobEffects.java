// Stand-in for Minecraft 1.20.1 net.minecraft.world.effect.MobEffects (the constants the mod uses, each carrying its id)
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MobEffects {
    /**
     * Plays the part of the effect registry; only the effects listed here are in it, whereas
     * Minecraft registers every vanilla effect.
     */
    public static final Map<String, MobEffect> BY_ID = new LinkedHashMap<>();

    public static final MobEffect f_19596_ = register("speed", new MobEffect(MobEffectCategory.BENEFICIAL, 0x7CAFC6)
            .m_19472_(Attributes.f_22279_, "91AEAA56-376B-4498-935B-2F7F68070635", 0.2, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19597_ = register("slowness", new MobEffect(MobEffectCategory.HARMFUL, 0x5A6C81)
            .m_19472_(Attributes.f_22279_, "7107DE5E-7CE8-4030-940E-514C1F160890", -0.15, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19598_ = register("haste", new MobEffect(MobEffectCategory.BENEFICIAL, 0xD9C043)
            .m_19472_(Attributes.f_22283_, "AF8B6E3F-3328-4C0A-AA36-5BA2BB9DBEF3", 0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19599_ = register("mining_fatigue", new MobEffect(MobEffectCategory.HARMFUL, 0x4A4217)
            .m_19472_(Attributes.f_22283_, "55FCED67-E92A-486E-9800-B47F202C4386", -0.1, AttributeModifier.Operation.MULTIPLY_TOTAL));
    public static final MobEffect f_19600_ = register("strength", new MobEffect(MobEffectCategory.BENEFICIAL, 0x932423)
            .m_19472_(Attributes.f_22281_, "648D7064-6A60-4F59-8ABE-C2C23A6DD7A9", 3.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19604_ = register("nausea", new MobEffect(MobEffectCategory.HARMFUL, 0x551D4A));
    public static final MobEffect f_19605_ = register("regeneration", new MobEffect(MobEffectCategory.BENEFICIAL, 0xCD5CAB) {
        @Override
        public boolean m_6584_(int duration, int amplifier) {
            int every = 50 >> amplifier;
            return every <= 0 || duration % every == 0;
        }

        @Override
        public void m_6742_(LivingEntity entity, int amplifier) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        }
    });
    public static final MobEffect f_19606_ = register("resistance", new MobEffect(MobEffectCategory.BENEFICIAL, 0x99453A));
    public static final MobEffect f_19610_ = register("blindness", new MobEffect(MobEffectCategory.HARMFUL, 0x1F1F23));
    public static final MobEffect f_19611_ = register("night_vision", new MobEffect(MobEffectCategory.BENEFICIAL, 0x1F1FA1));
    public static final MobEffect f_19613_ = register("weakness", new MobEffect(MobEffectCategory.HARMFUL, 0x484D48)
            .m_19472_(Attributes.f_22281_, "22653B89-116E-49DC-9B6B-9971489B5BE5", -4.0, AttributeModifier.Operation.ADDITION));
    public static final MobEffect f_19617_ = register("absorption", new MobEffect(MobEffectCategory.BENEFICIAL, 0x2552A5) {
        @Override
        public void m_6385_(LivingEntity entity, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
            entity.m_7911_(entity.m_6103_() + 4 * (amplifier + 1));
            super.m_6385_(entity, map, amplifier);
        }

        @Override
        public void m_6386_(LivingEntity entity, net.minecraft.world.entity.ai.attributes.AttributeMap map, int amplifier) {
            entity.m_7911_(entity.m_6103_() - 4 * (amplifier + 1));
            super.m_6386_(entity, map, amplifier);
        }
    });
    public static final MobEffect f_19620_ = register("levitation", new MobEffect(MobEffectCategory.HARMFUL, 0xCEFFFF));
    public static final MobEffect f_19591_ = register("slow_falling", new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFEFD1));
    public static final MobEffect f_19595_ = register("hero_of_the_village", new MobEffect(MobEffectCategory.BENEFICIAL, 0x44FF44));
    public static final MobEffect f_216964_ = register("darkness", new MobEffect(MobEffectCategory.HARMFUL, 0x292721));

    private static MobEffect register(String name, MobEffect effect) {
        BY_ID.put("minecraft:" + name, effect);
        return effect;
    }
}
