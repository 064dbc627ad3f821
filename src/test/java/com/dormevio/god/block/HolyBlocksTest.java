/*
 * Checks three holy blocks in a running world. The holy furnace is tested for cooking speed on
 * plain ground and on holy stone, and for its menu. The rift door must throw the player only once,
 * and thorns must hurt an entity inside them and then vanish. Each test puts its blocks near the
 * player's home and takes them away again, and the furnace test puts back the ground it changed.
 */
package com.dormevio.god.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.Hands;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.FurnaceMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.AbstractFurnaceBlockEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;

import org.junit.jupiter.api.Test;

class HolyBlocksTest {

    /**
     * The damage source of the pig's last hurt event, written by a listener on the Forge event
     * bus. It is static so the lambda can set it.
     */
    private static DamageSource thornedBy;

    /**
     * Puts a holy furnace at pos, with 8 items in the input slot and one in the fuel slot; slot 2
     * is read as the output.
     */
    private static AbstractFurnaceBlockEntity furnace(ServerLevel level, BlockPos pos) {
        level.m_46597_(pos, HolyBlocks.HOLY_FURNACE.get().m_49966_());
        AbstractFurnaceBlockEntity furnace = (AbstractFurnaceBlockEntity) level.m_7702_(pos);
        furnace.m_6836_(0, new ItemStack(Items.f_42579_, 8));
        furnace.m_6836_(1, new ItemStack(Items.f_42413_));
        return furnace;
    }

    @Test
    void theHolyFurnaceSmeltsTwiceAsFastThriceOnHolyStoneAndOpensItsMenu() {
        ServerPlayer dev = Hands.home();
        ServerLevel level = dev.m_284548_();
        BlockPos plain = new BlockPos(2, 64, 3), holy = new BlockPos(-2, 64, 3);
        // Only the second furnace gets holy stone beneath it.
        level.m_46597_(holy.m_7495_(), HolyBlocks.HOLY_STONE.get().m_49966_());
        AbstractFurnaceBlockEntity onGrass = furnace(level, plain), onHoly = furnace(level, holy);
        Game.ticks(67); // 200 furnace ticks cook one beef
        // At 3 times speed, 67 ticks give 201 furnace ticks, which is at least 200, so one result
        // is ready. The plain furnace at twice speed has reached only 134, so it is lit but empty.
        assertEquals(1, onHoly.m_8020_(2).m_41613_());
        assertTrue(onHoly.m_8020_(2).m_150930_(Items.f_42580_));
        assertTrue(onGrass.m_8020_(2).m_41619_());
        assertTrue(level.m_8055_(plain).m_61143_(HolyFurnaceBlock.f_48684_), "lit");
        // 33 more ticks make 100, and 100 × 2 = 200, so the plain furnace now finishes its first
        // result.
        Game.ticks(33);
        assertEquals(1, onGrass.m_8020_(2).m_41613_());
        Hands.useOn(plain);
        assertInstanceOf(FurnaceMenu.class, dev.f_36096_);
        assertEquals("Holy Furnace", ((MenuProvider) onGrass).m_5446_().getString());
        // Sets the player's open menu back from the furnace menu before the blocks are removed.
        dev.f_36096_ = dev.f_36095_;
        level.m_7471_(plain, false);
        level.m_7471_(holy, false);
        // Puts back the ground that was under the holy furnace.
        level.m_46597_(holy.m_7495_(), Blocks.f_50440_.m_49966_());
    }

    @Test
    void theRiftDoorThrowsThePlayerFarOntoTheSurfaceOnce() {
        ServerPlayer dev = Hands.home();
        BlockPos door = dev.m_20183_();
        // The door is placed on the player's own position, so it triggers at once.
        dev.m_284548_().m_46597_(door, HolyBlocks.RIFT_DOOR.get().m_49966_());
        Game.ticks(1);
        // Horizontal distance from (0.5, 0.5), where the player is expected to have been standing.
        // The check accepts anything from 299 to 2001 blocks.
        double far = Math.hypot(dev.m_20185_() - 0.5, dev.m_20189_() - 0.5);
        assertTrue(far >= 299 && far <= 2001, "thrown " + far);
        assertEquals(64, dev.m_20186_());
        assertTrue(dev.m_21023_(MobEffects.f_19591_));
        // One tick after returning him to (0.5, 64, 0.5), an unchanged x shows the door has not
        // thrown him again.
        dev.m_6021_(0.5, 64, 0.5);
        Game.ticks(1);
        assertEquals(0.5, dev.m_20185_(), "no second throw while the door cools down");
        dev.m_284548_().m_7471_(door, false);
        dev.m_21195_(MobEffects.f_19591_);
    }

    @Test
    void thornsHurtWhatIsInsideThenWither() {
        ServerPlayer dev = Hands.home();
        ServerLevel level = dev.m_284548_();
        BlockPos at = new BlockPos(4, 64, -4);
        LivingEntity pig = EntityType.f_20510_.m_20615_(level);
        // The pig stands at (4.5, -3.5), inside the block at (4, 64, -4) where the thorns grow.
        pig.m_6027_(4.5, 64, -3.5);
        level.m_7967_(pig);
        // Records what hurt the pig, so the test can check that the damage is of the thorns' own
        // type.
        MinecraftForge.EVENT_BUS.addListener(EventPriority.NORMAL, false, LivingHurtEvent.class, e -> {
            if (e.getEntity() == pig) thornedBy = e.getSource();
        });
        ThornsBlock.grow(level, at, 40);
        Game.ticks(1);
        assertTrue(pig.m_21223_() < pig.m_21233_());
        assertTrue(thornedBy.m_276093_(ThornsBlock.DAMAGE));
        // 61 ticks after growing, the thorn's block must be empty.
        Game.ticks(60);
        assertTrue(level.m_8055_(at).m_60795_(), "the thorn withered");
        pig.m_146870_();
    }
}
