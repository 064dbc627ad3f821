package com.dormevio.god.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Block entity of a holy bell. It only tracks the visible swing; the bell's effects are triggered
 *  directly by {@link HolyBellBlock}. */
public class HolyBellBlockEntity extends BlockEntity {

    /** Ticks the bell keeps swinging once it is rung. */
    public static final int SWING_TICKS = 50;

    /** 0 when at rest; set on each ring and counted down on the client. Not saved. */
    public int swing;

    /**
     * Takes BELL_ENTITY, the one type shared by all six bell blocks.
     */
    public HolyBellBlockEntity(BlockPos pos, BlockState state) {
        super(HolyBlocks.BELL_ENTITY.get(), pos, state);
    }

    /** Called when the bell receives a block event, i.e. once per ring. */
    void swing() {
        // Ringing while the bell is still swinging restarts the full 50 ticks rather than adding
        // to them.
        this.swing = SWING_TICKS;
    }

    void tick() {
        // Stops at 0, so a bell at rest stays at 0.
        if (this.swing > 0) this.swing--;
    }
}
