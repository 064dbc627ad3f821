/*
 * Spawns one entity of each mod type beside Dev, along with a dawn bell mid-swing, and lets the
 * client render three ticks so that a failing renderer throws. It then removes them and has the
 * server send the six mod particle types to Dev. After one tick it checks that particles of four
 * client classes were made.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBellBlock;
import com.dormevio.god.block.HolyBellBlockEntity;
import com.dormevio.god.block.HolyBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class RenderersTest {

    @Test
    void theModsThingsAreDrawnNearDevAndTheServersParticlesReachTheClient() {
        ServerLevel level = Game.dev().m_284548_();
        List<Entity> spawned = new ArrayList<>();
        int i = 0;
        for (RegistryObject<EntityType<?>> type : GodMod.ENTITIES.getEntries()) {
            Entity e = type.get().m_20615_(level);
            // Entities are set one block apart along x, starting 3 east and 3 south of Dev, so
            // none overlap.
            e.m_6027_(Game.dev().m_20185_() + 3 + i++, Game.dev().m_20186_(), Game.dev().m_20189_() + 3);
            level.m_7967_(e);
            spawned.add(e);
        }
        BlockPos bell = Game.dev().m_20183_().m_7918_(-2, 0, 0);
        level.m_46597_(bell, HolyBlocks.BELLS.get(HolyBellBlock.Kind.DAWN).get().m_49966_());
        ((HolyBellBlockEntity) level.m_7702_(bell)).swing = 50;
        Game.ticks(3);
        spawned.forEach(Entity::m_146870_);
        // The bell is replaced with air so later tests find the spot empty.
        level.m_46597_(bell, Blocks.f_50016_.m_49966_());

        var sent = List.of(GodMod.FEATHER, GodMod.DARK_FEATHER, GodMod.HOLY_SPARK, GodMod.BLOOD_DROP, GodMod.BLACK_SOUL, GodMod.ASH);
        for (var p : sent)
            assertEquals(1, level.m_8767_(p.get(), Game.dev().m_20185_(), Game.dev().m_20186_() + 1, Game.dev().m_20189_(), 2, 0.2, 0.2, 0.2, 0.01));
        // Clearing first keeps only particles made from the packets just sent.
        Client.particles().clear();
        Game.ticks(1);
        Set<String> made = Client.particles().stream().map(p -> p.getClass().getName()).collect(Collectors.toSet());
        // Names are matched by prefix, so nested classes of each particle class also count; six
        // types are sent but only four classes are checked.
        for (Class<?> kind : List.of(FeatherParticle.class, HolySparkParticle.class, BloodDropParticle.class, DarkParticle.class))
            assertTrue(made.stream().anyMatch(n -> n.startsWith(kind.getName())), kind + " in " + made);
    }
}
