// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.npc.AbstractVillager (a merchant: offers made on first asking, trades rewarded)
package net.minecraft.world.entity.npc;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;

public abstract class AbstractVillager extends AgeableMob {
    protected MerchantOffers f_35261_;

    protected AbstractVillager(EntityType<? extends AbstractVillager> type, Level level) {
        super(type, level);
    }

    public MerchantOffers m_6616_() {
        if (f_35261_ == null) {
            f_35261_ = new MerchantOffers();
            m_7604_();
        }
        return f_35261_;
    }

    /** A trade was made (the trading menu's result taken). */
    public void m_6996_(MerchantOffer offer) { m_8058_(offer); }

    protected abstract void m_8058_(MerchantOffer offer);

    protected abstract void m_7604_();

    /** Adds `count` offers picked at random from the listings (all of them when there are no more). */
    protected void m_35277_(MerchantOffers offers, VillagerTrades.ItemListing[] listings, int count) {
        List<VillagerTrades.ItemListing> left = new ArrayList<>(List.of(listings));
        for (int added = 0; added < count && !left.isEmpty(); ) {
            MerchantOffer offer = left.remove(f_19796_.m_188503_(left.size())).m_213663_(this, f_19796_);
            if (offer != null) {
                offers.add(offer);
                added++;
            }
        }
    }
}
