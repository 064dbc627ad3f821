// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.monster.ZombieVillager
package net.minecraft.world.entity.monster;

import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingConversionEvent;

public class ZombieVillager extends Zombie {
    private int villagerConversionTime = -1;
    private UUID conversionStarter;

    public ZombieVillager(EntityType<? extends ZombieVillager> type, Level level) {
        super(type, level);
    }

    /** A golden apple given while weakened starts the cure. */
    @Override
    protected InteractionResult m_6071_(Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (!stack.m_150930_(Items.f_42436_) || !m_21023_(MobEffects.f_19613_)) return super.m_6071_(player, hand);
        // Shrinks even for creative players; vanilla keeps the apple in creative mode.
        stack.m_41774_(1);
        if (!m_9236_().f_46443_) m_34383_(player.m_20148_(), f_19796_.m_188503_(2401) + 3600);
        return InteractionResult.SUCCESS;
    }

    private void m_34383_(UUID starter, int time) {
        conversionStarter = starter;
        villagerConversionTime = time;
        // Vanilla also grants strength here; this stub only clears weakness.
        m_21195_(MobEffects.f_19613_);
    }

    @Override
    public void m_8119_() {
        // Counts down by one per tick; vanilla can go faster near beds and iron bars.
        if (!m_9236_().f_46443_ && m_6084_() && villagerConversionTime > 0 && --villagerConversionTime == 0) m_34398_((ServerLevel) m_9236_());
        super.m_8119_();
    }

    /** The cure is done: a villager in its place, then Forge's conversion event. */
    private void m_34398_(ServerLevel level) {
        Villager villager = EntityType.f_20492_.m_20615_(level);
        villager.m_7678_(m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
        level.m_7967_(villager);
        m_146870_();
        MinecraftForge.EVENT_BUS.post(new LivingConversionEvent.Post(this, villager));
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("ConversionTime", villagerConversionTime);
        if (conversionStarter != null) tag.m_128362_("ConversionPlayer", conversionStarter);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("ConversionTime") && tag.m_128451_("ConversionTime") > -1)
            m_34383_(tag.m_128403_("ConversionPlayer") ? tag.m_128342_("ConversionPlayer") : null, tag.m_128451_("ConversionTime"));
    }
}
