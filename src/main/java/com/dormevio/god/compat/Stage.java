package com.dormevio.god.compat;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraftforge.client.event.RenderLevelStageEvent;

/**
 * Level render stage helpers.
 */
public final class Stage {

    private Stage() {
    }

    /** The camera-relative pose of the stage being drawn. */
    public static PoseStack pose(RenderLevelStageEvent event) {
        return event.getPoseStack();
    }
}
