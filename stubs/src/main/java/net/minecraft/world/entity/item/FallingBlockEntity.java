// Stand-in for Minecraft 1.20.1 net.minecraft.world.entity.item.FallingBlockEntity (SRG-named members the mod uses)
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private BlockState state = Blocks.f_50016_.m_49966_();
    private int time;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(EntityType.f_20450_, level);
        entity.state = state;
        entity.m_7678_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0.0F, 0.0F);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(entity);
        return entity;
    }

    public BlockState m_31980_() { return state; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        time++;
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        m_6478_(MoverType.SELF, m_20184_());
        m_20256_(m_20184_().m_82490_(0.98));
        if (m_9236_().f_46443_) return;
        BlockPos at = m_20183_();
        if (m_20096_()) {
            // Places only into air and drops nothing otherwise; vanilla also uses replaceable
            // blocks and can drop an item.
            if (m_9236_().m_8055_(at).m_60795_()) m_9236_().m_7731_(at, state, 3);
            m_146870_();
        } else if (time > 600 || at.m_123342_() < m_9236_().m_141937_()) {
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The block state is not saved here, unlike vanilla.
        tag.m_128405_("Time", time);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        time = tag.m_128451_("Time");
    }
}
