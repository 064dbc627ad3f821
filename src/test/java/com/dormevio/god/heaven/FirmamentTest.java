/*
 * Checks the overworld ceiling at Firmament.height, which is 322 here. One tick after a zombie, a
 * dropped item and a snowball are placed at y 330, the zombie and the item are held under the
 * ceiling and the zombie is falling. The snowball is removed, and a summoned seraphim stays above
 * the ceiling. Everything is placed at x and z 5000.5, and at stays generic over the entity type.
 */
package com.dormevio.god.heaven;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.entity.SeraphimEntity;

import java.util.List;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class FirmamentTest {

    /**
     * Creates an entity of the given type at 5000.5, y, 5000.5 and adds it to the level.
     */
    private static <T extends Entity> T at(EntityType<T> type, ServerLevel level, double y) {
        T e = type.m_20615_(level);
        e.m_7678_(5000.5, y, 5000.5, 0, 0);
        level.m_7967_(e);
        return e;
    }

    @Test
    void theOverworldHoldsEntitiesUnderItsCeilingAndRemovesProjectiles() {
        ServerLevel level = Game.dev().f_8924_.m_129783_();
        double ceiling = Firmament.height(level);
        // With the ceiling at 322, the spawn height of 330 lies 8 blocks above it.
        assertEquals(322, ceiling);
        Entity zombie = at(EntityType.f_20501_, level, 330);
        Entity item = new ItemEntity(level, 5000.5, 330, 5000.5, new ItemStack(Items.f_42616_));
        level.m_7967_(item);
        Entity snowball = at(EntityType.f_20477_, level, 330);
        // the seraphim comes down from 62 blocks over the player's eyes, here from above the ceiling
        Game.dev().m_6034_(5000.5, 300, 5000.5);
        SeraphimEntity.summon(Game.dev());
        Entity seraphim = level.m_143280_(GodMod.SERAPHIM.get(), s -> true).get(0);
        Game.ticks(1);
        // The top of the zombie's box, not its feet, must be at or under the ceiling.
        assertTrue(zombie.m_20191_().f_82292_ <= ceiling, "zombie top " + zombie.m_20191_().f_82292_);
        assertTrue(zombie.m_20184_().f_82480_ < 0, "falling back");
        assertTrue(item.m_20191_().f_82292_ <= ceiling, "item top " + item.m_20191_().f_82292_);
        assertTrue(snowball.m_213877_(), "projectile gone");
        assertFalse(seraphim.m_213877_());
        assertTrue(seraphim.m_20186_() > ceiling, "the seraphim passes: " + seraphim.m_20186_());
        List.of(zombie, item, seraphim).forEach(Entity::m_146870_);
        Game.dev().m_6034_(0.5, 64, 0.5);
    }
}
