// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.entity.BlockEntityType (SRG-named members; vanilla types registered by id)
package net.minecraft.world.level.block.entity;

import com.google.common.collect.ImmutableSet;
import com.mojang.datafixers.types.Type;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    public static final BlockEntityType<ChestBlockEntity> f_58918_ = m_58956_("chest",
            BlockEntityType.Builder.m_155273_(ChestBlockEntity::new, Blocks.f_50087_));
    /**
     * Only these three blocks are valid here; the real sign type covers every wood's standing and
     * wall sign.
     */
    public static final BlockEntityType<SignBlockEntity> f_58924_ = m_58956_("sign",
            BlockEntityType.Builder.m_155273_(SignBlockEntity::new, Blocks.f_50149_, Blocks.f_50153_, Blocks.f_50159_));

    private final BlockEntityType.BlockEntitySupplier<? extends T> f_58914_;
    private final Set<Block> f_58915_;

    public BlockEntityType(BlockEntityType.BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Type<?> dataType) {
        this.f_58914_ = factory;
        this.f_58915_ = validBlocks;
    }

    private static <T extends BlockEntity> BlockEntityType<T> m_58956_(String id, BlockEntityType.Builder<T> builder) {
        // Passes a null data type, where the real registration looks up a data-fixer type for the
        // id.
        return Registry.m_122961_(BuiltInRegistries.f_257049_, id, builder.m_58966_(null));
    }

    public T m_155264_(BlockPos pos, BlockState state) {
        return f_58914_.m_155267_(pos, state);
    }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> {
        T m_155267_(BlockPos pos, BlockState state);
    }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntityType.BlockEntitySupplier<? extends T> f_58959_;
        private final Set<Block> f_58960_;

        private Builder(BlockEntityType.BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks) {
            this.f_58959_ = factory;
            this.f_58960_ = validBlocks;
        }

        public static <T extends BlockEntity> BlockEntityType.Builder<T> m_155273_(BlockEntityType.BlockEntitySupplier<? extends T> factory, Block... validBlocks) {
            return new BlockEntityType.Builder<>(factory, ImmutableSet.copyOf(validBlocks));
        }

        public BlockEntityType<T> m_58966_(Type<?> dataType) {
            return new BlockEntityType<>(f_58959_, f_58960_, dataType);
        }
    }
}
