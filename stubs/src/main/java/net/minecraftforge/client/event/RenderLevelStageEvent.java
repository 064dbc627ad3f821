// Stand-in for Forge 47 net.minecraftforge.client.event.RenderLevelStageEvent
package net.minecraftforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Camera;
import net.minecraftforge.eventbus.api.Event;

public class RenderLevelStageEvent extends Event {
    private final Stage stage;
    private final float partialTick;
    private final Camera camera;
    /**
     * A fresh, untransformed pose stack, whereas the game passes the renderer's current one.
     */
    private final PoseStack poseStack = new PoseStack();

    public RenderLevelStageEvent(Stage stage, float partialTick, Camera camera) {
        this.stage = stage;
        this.partialTick = partialTick;
        this.camera = camera;
    }

    public Stage getStage() { return stage; }

    public float getPartialTick() { return partialTick; }

    public Camera getCamera() { return camera; }

    public PoseStack getPoseStack() { return poseStack; }

    public static class Stage {
        public static final Stage AFTER_SKY = new Stage("after_sky");
        public static final Stage AFTER_BLOCK_ENTITIES = new Stage("after_block_entities");
        public static final Stage AFTER_TRANSLUCENT_BLOCKS = new Stage("after_translucent_blocks");
        public static final Stage AFTER_WEATHER = new Stage("after_weather");

        private final String name;

        private Stage(String name) { this.name = name; }

        @Override
        public String toString() { return name; }
    }
}
