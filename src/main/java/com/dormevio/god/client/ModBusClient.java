/*
 * Forwards the client-only MOD-bus registration events to GodClient, GraceClient, Statues and
 * AnimalEyes, each handler passing its event on unchanged. Forge finds these static
 * @SubscribeEvent methods through the class annotation, so nothing needs to build an instance. The
 * living helper lets the layer code ask AddLayers for an entity's renderer without failing on
 * types whose renderer is not a living one.
 */
package com.dormevio.god.client;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterItemDecorationsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The client's MOD-bus events, handed to the classes that register what they draw. */
@Mod.EventBusSubscriber(modid = "god", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModBusClient {

    private ModBusClient() {
    }

    @SubscribeEvent
    static void onModels(ModelEvent.RegisterAdditional e) {
        GodClient.onModels(e);
    }

    @SubscribeEvent
    static void onRenderers(EntityRenderersEvent.RegisterRenderers e) {
        GodClient.onRenderers(e);
    }

    @SubscribeEvent
    static void onLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions e) {
        GodClient.onLayers(e);
    }

    @SubscribeEvent
    static void onParticles(RegisterParticleProvidersEvent e) {
        GodClient.onParticles(e);
    }

    @SubscribeEvent
    static void onGuiOverlays(RegisterGuiOverlaysEvent e) {
        GodClient.onGuiLayers(e);
    }

    @SubscribeEvent
    static void onDecorations(RegisterItemDecorationsEvent e) {
        GraceClient.onDecorations(e);
    }

    @SubscribeEvent
    static void onAddLayers(EntityRenderersEvent.AddLayers e) {
        Statues.onLayers(e);
        // Both layer sets come from the one AddLayers event, and Statues runs first, so a renderer
        // that both touch gets the statue layers before the eye layers.
        AnimalEyes.onLayers(e);
    }

    /** The type's renderer, or null where it has none or it does not draw a living entity. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static EntityRenderer<?> living(EntityRenderersEvent.AddLayers e, EntityType<?> type) {
        try {
            // Called raw, the return type erases to its living-renderer bound and is checked at
            // this call, so a non-living renderer throws ClassCastException here instead of
            // reaching the caller; a missing renderer passes the check as null.
            return e.getRenderer((EntityType) type);
        } catch (ClassCastException notLiving) {
            return null;
        }
    }
}
