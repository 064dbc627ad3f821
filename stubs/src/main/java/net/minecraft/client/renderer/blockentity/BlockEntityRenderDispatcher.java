// Stand-in for Minecraft 1.20.1 net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher (block entity renderers by type)
package net.minecraft.client.renderer.blockentity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class BlockEntityRenderDispatcher {
    private Map<BlockEntityType<?>, BlockEntityRenderer<?>> f_112253_ = Map.of();

    /** Makes the renderers of the registered providers. */
    public void m_6213_(Map<BlockEntityType<?>, BlockEntityRendererProvider<?>> providers) {
        Map<BlockEntityType<?>, BlockEntityRenderer<?>> made = new HashMap<>();
        // Each provider gets an empty context here, where Minecraft passes dispatchers, the model
        // set and the font.
        BlockEntityRendererProvider.Context context = new BlockEntityRendererProvider.Context();
        providers.forEach((type, provider) -> made.put(type, provider.create(context)));
        f_112253_ = made;
    }

    @SuppressWarnings("unchecked")
    public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) {
        return (BlockEntityRenderer<E>) f_112253_.get(blockEntity.m_58903_());
    }
}
