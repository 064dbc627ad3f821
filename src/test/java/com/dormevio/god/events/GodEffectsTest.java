package com.dormevio.god.events;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Checks the mod's own effects and potions on the shared player: the guardian angel's saved blow,
 * blooming trail and holiness, lightness on falls and double jumps, bloodied, chains and milk, and
 * the brewing recipes. Each test starts from reset at x 4000.5, away from other tests, and the
 * player is put back at x 0.5 afterwards. give applies an effect for 400 ticks, 20 seconds, at the
 * chosen amplifier.
 */
class GodEffectsTest {

    private final ServerPlayer dev = Game.dev();
    private final ServerLevel level = dev.m_284548_();

    @BeforeEach
    void fresh() {
        reset(4000.5);
    }

    @AfterEach
    void back() {
        reset(0.5);
    }

    /**
     * Clears effects, fills health, zeroes two counters (one of them the fall distance the
     * lightness test sets) and stops all motion, so no earlier fall or push carries over.
     */
    private void reset(double x) {
        dev.m_21219_();
        dev.m_21153_(dev.m_21233_());
        dev.f_19802_ = 0;
        dev.f_19789_ = 0;
        dev.m_6034_(x, 64, 0.5);
        dev.m_20334_(0, 0, 0);
    }

    private void give(MobEffect effect, int amplifier) {
        dev.m_7292_(new MobEffectInstance(effect, 400, amplifier));
    }

    @Test
    void theGuardianAngelTakesOneKillingBlow() {
        give(GodEffects.GUARDIAN_ANGEL.get(), 0);
        // A blow of 1000 would kill; the angel leaves exactly 1 health and is used up by the next
        // tick.
        dev.m_6469_(level.m_269111_().m_269425_(), 1000);
        assertEquals(1, dev.m_21223_());
        Game.ticks(1);
        assertTrue(dev.m_6084_());
        assertFalse(dev.m_21023_(GodEffects.GUARDIAN_ANGEL.get()), "spent");
        assertTrue(dev.m_21023_(MobEffects.f_19605_) && dev.m_21023_(MobEffects.f_19617_));
        assertEquals("Not yet. Your angel gave itself for you.", Game.chat().get(0));
        Game.type("/karma Dev history");
        // The history must list no death for the saved blow.
        assertFalse(Game.chat().stream().anyMatch(line -> line.endsWith(" Died")), "the save is no death");
    }

    @Test
    void bloomingTrailGreensTheGroundAndHolinessBurnsMonsters() {
        BlockPos ground = dev.m_20183_().m_7495_();
        // The block under Dev is set so the trail has ground to change, expected as grass 10 ticks
        // later.
        level.m_46597_(ground, Blocks.f_50493_.m_49966_());
        Zombie zombie = EntityType.f_20501_.m_20615_(level);
        // The zombie stands six blocks along x from Dev at 4000.5, near enough that holiness must
        // hurt and burn it.
        zombie.m_7678_(4006.5, 64, 0.5, 0, 0);
        level.m_7967_(zombie);
        give(GodEffects.BLOOMING_TRAIL.get(), 0);
        give(GodEffects.HOLINESS.get(), 0);
        Game.ticks(10);
        assertTrue(level.m_8055_(ground).m_60713_(Blocks.f_50440_), "grass");
        assertTrue(zombie.m_21223_() < zombie.m_21233_() && zombie.m_6060_(), "hurt and burning");
        // The zombie is removed so it cannot reach later tests.
        zombie.m_146870_();
    }

    @Test
    void lightnessHalvesTheFallAndTheClientJumpsTwice() {
        give(GodEffects.LIGHTNESS.get(), 0);
        dev.m_6034_(4000.5, 64, 0.5);
        // A fall distance of 10 counts as 5 with lightness; vanilla fall damage is distance minus
        // 3, so 5 - 3 = 2 health is lost.
        dev.f_19789_ = 10;
        Game.ticks(3);
        assertEquals(dev.m_21233_() - 2, dev.m_21223_(), "10 blocks fall as 5");

        // mid-air, jump released then pressed: the client's second jump, told to the server
        var me = Game.client().f_91074_;
        var jump = Game.client().f_91066_.f_92089_;
        dev.m_6034_(4000.5, 90, 0.5);
        // Dev is put high in the air with a fall distance of 6, and the jump key goes down for one
        // tick and up again.
        dev.f_19789_ = 6;
        me.m_6853_(false);
        Game.ticks(1);
        jump.m_7249_(true);
        Game.ticks(1);
        jump.m_7249_(false);
        // The second jump gives the client player an upward speed of exactly 0.62.
        assertEquals(0.62, me.m_20184_().f_82480_, 1e-6);
        Game.ticks(1);
        // Once the server hears of the jump, the fall distance is reset below 1.
        assertTrue(dev.f_19789_ < 1, "fall forgiven: " + dev.f_19789_);
    }

    @Test
    void bloodiedHurtsMoreChainsSlowByLevelQuestionResistsMilk() {
        give(GodEffects.BLOODIED.get(), 0);
        dev.m_6469_(level.m_269111_().m_269425_(), 4);
        // A 4 damage blow costs 4.6 health under bloodied, 15 percent more: 4 * 1.15 = 4.6.
        assertEquals(dev.m_21233_() - 4.6f, dev.m_21223_(), 1e-4);

        give(GodEffects.CHAINS.get(), 1);
        // At amplifier 1, chains lowers the 0.1 base speed by 14 percent, to 0.086.
        assertEquals(0.1 * (1 - 0.14), dev.m_21133_(Attributes.f_22279_), 1e-6);
        give(GodEffects.QUESTION.get(), 0);
        // Drinking milk must clear chains and bring speed back to 0.1 while question stays.
        Items.f_42455_.m_5922_(new ItemStack(Items.f_42455_), level, dev);
        assertTrue(dev.m_21023_(GodEffects.QUESTION.get()));
        assertFalse(dev.m_21023_(GodEffects.CHAINS.get()));
        assertEquals(0.1, dev.m_21133_(Attributes.f_22279_), 1e-6);
    }

    @Test
    void eachPotionBrewsFromAnAwkwardPotionAndItsIngredient() {
        ItemStack awkward = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43602_);
        // Each pair is an ingredient and the name of the potion it must make from an awkward
        // potion; potionNamed looks up the registered potion by that name.
        Object[][] brews = {{Items.f_42436_, "guardian_angel"}, {Items.f_151013_, "blooming_trail"},
                {Items.f_42417_, "holiness"}, {Items.f_42402_, "lightness"}, {Items.f_151056_, "guiding_light"},
                {Items.f_42206_, "halo"}, {Items.f_151047_, "petrified"}, {Items.f_41954_, "bloodied"},
                {Items.f_42026_, "chains"}};
        for (Object[] b : brews) {
            ItemStack out = BrewingRecipeRegistry.getOutput(awkward, new ItemStack((net.minecraft.world.item.Item) b[0]));
            assertEquals(GodEffects.potionNamed((String) b[1]), PotionUtils.m_43579_(out), (String) b[1]);
        }
        // The first ingredient on a plain potion stack must give an empty output.
        assertTrue(BrewingRecipeRegistry.getOutput(new ItemStack(Items.f_42589_), new ItemStack(Items.f_42436_)).m_41619_(),
                "a water bottle brews nothing");
    }
}
