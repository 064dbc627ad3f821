// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.entity.EntityRenderDispatcher (renderers by entity type: the cow's and the registered ones)
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;

public class EntityRenderDispatcher {
    private Map<EntityType<?>, EntityRenderer<?>> f_114362_ = Map.of();

    /** Reload: the renderers registered on the mod bus, made, then their layers added. */
    public void m_6213_(ResourceManager resources) {
        Map<EntityType<?>, EntityRendererProvider<?>> entities = new HashMap<>();
        entities.put(EntityType.f_20557_, (EntityRendererProvider<Cow>) CowRenderer::new); // the vanilla renderer AnimalEyes adds its layer to
        Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> blockEntities = new HashMap<>();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        modBus.post(new EntityRenderersEvent.RegisterRenderers(entities, blockEntities));
        EntityRendererProvider.Context context = new EntityRendererProvider.Context(this, Minecraft.m_91087_().m_167973_());
        Map<EntityType<?>, EntityRenderer<?>> made = new HashMap<>();
        entities.forEach((type, provider) -> made.put(type, provider.create(context)));
        f_114362_ = made;
        Minecraft.m_91087_().m_167982_().m_6213_(blockEntities);
        // Player renderers go to the layer event as an empty map here, while the real dispatcher
        // passes its player skin renderers.
        modBus.post(new EntityRenderersEvent.AddLayers(made, Map.of(), context));
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        // A type with no entry here gives null, players included, while the real dispatcher keeps
        // separate renderers for players.
        return (EntityRenderer<? super T>) f_114362_.get(entity.m_6095_());
    }
}
