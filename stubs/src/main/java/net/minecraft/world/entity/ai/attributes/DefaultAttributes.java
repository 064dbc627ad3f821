// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.ai.attributes.DefaultAttributes (SRG-named members the mod uses)
package net.minecraft.world.entity.ai.attributes;

import net.minecraftforge.common.ForgeHooks;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;

public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.f_20532_, Player.m_36340_().m_22265_());
        AttributeSupplier zombie = Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.f_22279_, 0.23)
                .m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0).m_22265_();
        SUPPLIERS.put(EntityType.f_20501_, zombie);
        SUPPLIERS.put(EntityType.f_20530_, zombie);
        SUPPLIERS.put(EntityType.f_20524_, Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        SUPPLIERS.put(EntityType.f_20558_, Monster.m_33035_().m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        SUPPLIERS.put(EntityType.f_20479_, Monster.m_33035_().m_22268_(Attributes.f_22276_, 16.0).m_22268_(Attributes.f_22279_, 0.3).m_22265_());
        AttributeSupplier cow = Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.2).m_22265_();
        SUPPLIERS.put(EntityType.f_20557_, cow);
        SUPPLIERS.put(EntityType.f_20504_, cow);
        SUPPLIERS.put(EntityType.f_20492_, net.minecraft.world.entity.npc.Villager.m_35503_().m_22265_());
        SUPPLIERS.put(EntityType.f_20510_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        SUPPLIERS.put(EntityType.f_20492_, Mob.m_21552_().m_22268_(Attributes.f_22279_, 0.5).m_22265_());
        SUPPLIERS.put(EntityType.f_20499_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 8.0).m_22268_(Attributes.f_22279_, 0.3).m_22265_());
        SUPPLIERS.put(EntityType.f_20520_, Mob.m_21552_().m_22268_(Attributes.f_22276_, 8.0).m_22268_(Attributes.f_22279_, 0.23).m_22265_());
    }

    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier supplier = ForgeHooks.getAttributesView().getOrDefault(type, SUPPLIERS.get(type));
        // Types found in neither map get the bare living-entity attributes in this stub, which
        // lists only a few vanilla types; the real table covers every vanilla living type.
        return supplier != null ? supplier : LivingEntity.m_21183_().m_22265_();
    }

    public static boolean m_22301_(EntityType<?> type) {
        return SUPPLIERS.containsKey(type) || ForgeHooks.getAttributesView().containsKey(type);
    }
}
