/*
 * Checks that the client registrations made on the mod bus are live in the running game. For each
 * registered mod entity type it looks up a renderer, and on living renderers it looks for a layer
 * nested in Statues. It also checks the bell's block entity renderer, three baked model layers,
 * providers for six particle types, an extra model for every bell kind, the count of "god"
 * overlays and the eye's item decoration. Entities and the block entity are built only to look
 * things up and are never added to a level.
 */
package com.dormevio.god.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dormevio.god.Game;
import com.dormevio.god.GodMod;
import com.dormevio.god.block.HolyBellBlock;
import com.dormevio.god.block.HolyBellBlockEntity;
import com.dormevio.god.block.HolyBlocks;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.registries.RegistryObject;

import org.junit.jupiter.api.Test;

class ModBusClientTest {

    /**
     * Reads the renderer's private layer list through its field name; a missing field becomes an
     * IllegalStateException that fails the test.
     */
    private static java.util.List<?> layers(LivingEntityRenderer<?, ?> renderer) {
        try {
            java.lang.reflect.Field f = LivingEntityRenderer.class.getDeclaredField("f_115291_");
            f.setAccessible(true);
            return (java.util.List<?>) f.get(renderer);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    void theClientRegistrationsReachTheGame() {
        Minecraft mc = Game.client();
        for (RegistryObject<EntityType<?>> type : GodMod.ENTITIES.getEntries()) {
            // The entity is only constructed in Dev's level so the dispatcher can pick its
            // renderer; it is never spawned.
            Entity e = type.get().m_20615_(Game.dev().m_9236_());
            assertNotNull(mc.m_91290_().m_114382_(e), "renderer of " + type.getId());
            if (mc.m_91290_().m_114382_(e) instanceof LivingEntityRenderer<?, ?> living) {
                // Layers are matched by enclosing class, so any class nested in Statues counts as
                // the stone skin layer.
                assertTrue(layers(living).stream().anyMatch(l -> l.getClass().getEnclosingClass() == Statues.class),
                        "stone skin on " + type.getId());
            }
        }
        HolyBellBlock bell = HolyBlocks.BELLS.get(HolyBellBlock.Kind.DAWN).get();
        // A detached bell block entity at the origin with the bell's default state is enough for
        // the renderer lookup.
        assertNotNull(mc.m_167982_().m_112265_(new HolyBellBlockEntity(BlockPos.f_121853_, bell.m_49966_())));
        for (var layer : new net.minecraft.client.model.geom.ModelLayerLocation[]{AngelModel.LAYER, HelpFigures.OLD_GOD, SpiritModel.LAYER}) {
            assertNotNull(mc.m_167973_().m_171103_(layer));
        }
        for (RegistryObject<SimpleParticleType> p : java.util.List.of(GodMod.FEATHER, GodMod.DARK_FEATHER, GodMod.HOLY_SPARK,
                GodMod.BLOOD_DROP, GodMod.BLACK_SOUL, GodMod.ASH)) {
            // Asks the particle engine for one particle at (0, 64, 0) with no speed; null would
            // mean no provider is registered for that type.
            assertNotNull(mc.f_91061_.m_107370_(p.get(), 0, 64, 0, 0, 0, 0), "provider of " + p.getId());
        }
        for (HolyBellBlock.Kind kind : HolyBellBlock.Kind.values()) {
            assertTrue(Game.GAME.additionalModels.contains(HolyBellRenderer.model(kind)));
        }
        // Counts registered overlays in the "god" namespace; adding or removing one of the mod's
        // overlays changes the expected 14.
        assertEquals(14, Game.GAME.overlays.stream().map(NamedGuiOverlay::id).filter(id -> id.m_135827_().equals("god")).count());
        assertTrue(Game.GAME.decorations.containsKey(GodMod.ALL_SEEING_EYE.get()));
    }
}
