// Stand-in for Forge 47 net.minecraftforge.client.event.EntityRenderersEvent
package net.minecraftforge.client.event;

import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.eventbus.api.Event;

public abstract class EntityRenderersEvent extends Event {
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final Map<ModelLayerLocation, Supplier<LayerDefinition>> layers;

        public RegisterLayerDefinitions(Map<ModelLayerLocation, Supplier<LayerDefinition>> layers) { this.layers = layers; }

        public void registerLayerDefinition(ModelLayerLocation layerLocation, Supplier<LayerDefinition> supplier) {
            layers.put(layerLocation, supplier);
        }
    }

    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> entities;
        private final Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntities;

        public RegisterRenderers(Map<EntityType<?>, EntityRendererProvider<?>> entities,
                Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntities) {
            this.entities = entities;
            this.blockEntities = blockEntities;
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            entities.put(entityType, provider);
        }

        public <T extends BlockEntity> void registerBlockEntityRenderer(BlockEntityType<? extends T> type, BlockEntityRendererProvider<T> provider) {
            blockEntities.put(type, provider);
        }
    }

    public static class AddLayers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRenderer<?>> renderers;
        private final Map<String, EntityRenderer<? extends Player>> skinMap;
        private final EntityRendererProvider.Context context;

        public AddLayers(Map<EntityType<?>, EntityRenderer<?>> renderers, Map<String, EntityRenderer<? extends Player>> skinMap,
                EntityRendererProvider.Context context) {
            this.renderers = renderers;
            this.skinMap = skinMap;
            this.context = context;
        }

        public Set<String> getSkins() { return skinMap.keySet(); }

        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer<? extends Player>> R getSkin(String skinName) { return (R) skinMap.get(skinName); }

        @SuppressWarnings("unchecked")
        public <T extends LivingEntity, R extends LivingEntityRenderer<T, ? extends EntityModel<T>>> R getRenderer(EntityType<? extends T> entityType) {
            return (R) renderers.get(entityType);
        }

        public EntityRendererProvider.Context getContext() { return context; }
    }
}
