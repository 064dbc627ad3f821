// Stand-in for Minecraft 1.20.1 net.minecraft.world.level.block.BedBlock (SRG-named members)
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BedPart;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class BedBlock extends HorizontalDirectionalBlock {
    public static final EnumProperty<BedPart> f_49440_ = BlockStateProperties.f_61391_;
    private final DyeColor f_49451_;

    public BedBlock(DyeColor color, Properties properties) {
        super(properties);
        this.f_49451_ = color;
        m_49959_(f_49792_.m_61090_().m_61124_(f_49440_, BedPart.FOOT));
    }

    public static Direction m_49557_(BlockState state) {
        Direction facing = state.m_61143_(f_54117_);
        return state.m_61143_(f_49440_) == BedPart.HEAD ? facing.m_122424_() : facing;
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        // No occupied property is added, while Minecraft's bed also defines one, defaulting to
        // false.
        builder.m_61104_(f_54117_, f_49440_);
    }
}
