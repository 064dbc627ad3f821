/*
 * Checks that a villager next to a sacrifice altar takes the Priest profession within a tick. At
 * each level from 1 to 5 it must gain two offers whose items come from that level's registered
 * trade listings. The test raises the villager's level by trading the newest offer repeatedly.
 */
package com.dormevio.god.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.block.HolyBlocks;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.npc.VillagerData;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.trading.MerchantOffer;

import org.junit.jupiter.api.Test;

class PriestTest {

    @Test
    void aVillagerAtASacrificeAltarBecomesAPriestWithTradesAtFiveLevels() {
        ServerLevel level = Game.dev().m_284548_();
        BlockPos altar = new BlockPos(6000, 64, 0);
        level.m_46597_(altar, HolyBlocks.SACRIFICE_ALTAR.get().m_49966_());
        Villager villager = EntityType.f_20492_.m_20615_(level);
        villager.m_7678_(6001.5, 64, 0.5, 0, 0);
        level.m_7967_(villager);
        // One tick is enough for the altar to change the villager's profession.
        Game.ticks(1);
        assertEquals(Priest.PRIEST.get(), villager.m_7141_().m_35571_());

        // Each pass expects level at, checks its two new offers and then trades up, so five passes
        // cover levels 1 to 5.
        for (int at = 1; at <= 5; at++) {
            assertEquals(at, villager.m_7141_().m_35576_());
            // Each listing for this level is rolled once with the villager's random source to
            // collect the items that level sells.
            List<Item> sold = Arrays.stream(VillagerTrades.f_35627_.get(Priest.PRIEST.get()).get(at))
                    .map(l -> l.m_213663_(villager, villager.m_217043_()).m_45368_().m_41720_()).toList();
            List<MerchantOffer> offers = villager.m_6616_();
            // Each level adds two offers, so at level 3 there must be 6.
            assertEquals(2 * at, offers.size());
            // Only the last two offers are checked, because those are the ones added at the
            // current level.
            for (MerchantOffer offer : offers.subList(offers.size() - 2, offers.size()))
                assertTrue(sold.contains(offer.m_45368_().m_41720_()), "level " + at + " sells " + offer.m_45368_());
            // trading until the next level, which comes 40 ticks later
            while (villager.m_7809_() < VillagerData.m_35577_(at)) villager.m_6996_(offers.get(offers.size() - 1));
            Game.ticks(40);
        }
        // The villager and the altar are removed so the spot is empty for later use.
        villager.m_146870_();
        level.m_7471_(altar, false);
    }
}
