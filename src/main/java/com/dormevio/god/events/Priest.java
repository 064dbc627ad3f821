/*
 * Registers a workstation point of interest and a priest profession tied to it, then fills that
 * profession's trade pools when villager trades are gathered. The profession finds its job site by
 * comparing point-of-interest holders against the altar's registry key, and each trade is a small
 * factory built by one of three helpers that returns a fresh offer whenever a villager rolls it.
 */
package com.dormevio.god.events;

import com.google.common.collect.ImmutableSet;
import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBellBlock;
import com.dormevio.god.block.HolyBlocks;

import it.unimi.dsi.fastutil.ints.Int2ObjectMap;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.entity.npc.VillagerProfession;
import net.minecraft.world.entity.npc.VillagerTrades;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.event.village.VillagerTradesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * The priest villager profession, with the Sacrifice Altar as its workstation,
 * and its trades.
 */
@Mod.EventBusSubscriber(modid = "god")
public final class Priest {
    private Priest() {
    }

    public static final DeferredRegister<PoiType> POI =
            DeferredRegister.create(Registries.f_256805_, "god");
    /**
     * The two trailing numbers are the ticket count and valid range, so each altar can be claimed
     * by one villager at a time.
     */
    public static final RegistryObject<PoiType> ALTAR = POI.register("sacrifice_altar",
            () -> new PoiType(
                    ImmutableSet.copyOf(HolyBlocks.SACRIFICE_ALTAR.get().m_49965_().m_61056_()),
                    1, 1));

    public static final DeferredRegister<VillagerProfession> PROFESSIONS =
            DeferredRegister.create(Registries.f_256749_, "god");
    /**
     * Both predicates match the altar key, so the altar is the site a priest keeps and also the
     * one a jobless villager may claim; the empty sets mean no requested items and no secondary
     * points of interest.
     */
    public static final RegistryObject<VillagerProfession> PRIEST = PROFESSIONS.register("priest",
            () -> new VillagerProfession("priest",
                    poi -> poi.m_203565_(ALTAR.getKey()),
                    poi -> poi.m_203565_(ALTAR.getKey()),
                    ImmutableSet.of(), ImmutableSet.of(),
                    SoundEvents.f_12566_));

    /** Fills in the priest's trades for levels 1 to 5. */
    @SubscribeEvent
    static void onTrades(VillagerTradesEvent event) {
        // The event fires once per profession, so every other profession's trades stay untouched.
        if (event.getType() != PRIEST.get()) {
            return;
        }
        // Keys are merchant levels 1 to 5, and each add appends to that level's pool rather than
        // replacing vanilla or earlier entries.
        Int2ObjectMap<List<VillagerTrades.ItemListing>> trades = event.getTrades();
        // Level 1
        trades.get(1).add(buy(Items.f_42583_, 32, 16, 2));
        trades.get(1).add(sell(HolyBlocks.HOLY_STONE_BRICKS.get(), 8, 1, 12, 1));
        trades.get(1).add(sell(Items.f_151065_, 2, 1, 12, 1));
        // Level 2
        trades.get(2).add(buy(Items.f_42417_, 3, 12, 10));
        trades.get(2).add(potion("holiness", 6, 10));
        trades.get(2).add(potion("lightness", 5, 10));
        // Level 3
        trades.get(3).add(sell(HolyBlocks.EYE_GLASS.get(), 4, 2, 12, 15));
        trades.get(3).add(potion("guiding_light", 6, 15));
        trades.get(3).add(potion("blooming_trail", 6, 15));
        // Level 4
        trades.get(4).add(sell(GodMod.SACRIFICIAL_KNIFE.get(), 1, 14, 3, 20));
        trades.get(4).add(sell(HolyBlocks.WATCHING_EYE.get(), 1, 6, 8, 20));
        trades.get(4).add(potion("halo", 8, 20));
        // Level 5
        trades.get(5).add(potion("guardian_angel", 24, 30));
        trades.get(5).add(sell(HolyBlocks.CHISELED_HOLY_STONE.get(), 4, 3, 12, 30));

        // Further goods and the bells, added to the same levels.
        trades.get(2).add(sell(GodMod.HOLY_COAL.get(), 4, 2, 16, 10));
        // These join the pools filled above, so levels 3 and 4 end up with four listings each and
        // level 5 with four.
        trades.get(3).add(sell(HolyBlocks.ROOF_TILES.get(), 8, 2, 12, 15));
        trades.get(3).add(sell(HolyBlocks.HOLY_FURNACE.get(), 1, 10, 3, 15));
        trades.get(4).add(sell(GodMod.HOLY_SHARD.get(), 1, 12, 4, 20));
        trades.get(4).add(sell(HolyBlocks.BELLS.get(HolyBellBlock.Kind.SILENCE).get(), 1, 24, 2, 20));
        trades.get(5).add(sell(HolyBlocks.BELLS.get(HolyBellBlock.Kind.DAWN).get(), 1, 32, 2, 30));
        trades.get(5).add(sell(HolyBlocks.BELLS.get(HolyBellBlock.Kind.FUNERAL).get(), 1, 20, 2, 30));
    }

    /** A stack of the item → 1 emerald. */
    private static VillagerTrades.ItemListing buy(ItemLike item, int amount, int uses, int xp) {
        // For example, the first level-1 trade gives 32 items for one emerald, usable 16 times and
        // worth 2 experience, with a 0.05 price multiplier.
        return (trader, random) -> new MerchantOffer(
                new ItemStack(item, amount), new ItemStack(Items.f_42616_), uses, xp, 0.05f);
    }

    /** Emeralds → a stack of the item. */
    private static VillagerTrades.ItemListing sell(ItemLike item, int amount, int emeralds, int uses, int xp) {
        // For example, the knife costs 14 emeralds for one, can be traded 3 times before
        // restocking, and grants 20 experience each time.
        return (trader, random) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, emeralds), new ItemStack(item, amount), uses, xp, 0.05f);
    }

    /** Emeralds → the named potion, 4 uses. */
    private static VillagerTrades.ItemListing potion(String name, int emeralds, int xp) {
        // The result starts as a plain potion item and gets the potion found by name attached; the
        // stack is rebuilt on every call, so no offer shares an item stack with another.
        return (trader, random) -> new MerchantOffer(
                new ItemStack(Items.f_42616_, emeralds),
                PotionUtils.m_43549_(
                        new ItemStack(Items.f_42589_), GodEffects.potionNamed(name)),
                4, xp, 0.05f);
    }
}
