/*
 * Looks up one private method and five private fields of game classes once, when the class is
 * initialised, and exposes them through small static helpers. Checked reflection exceptions are
 * rethrown as IllegalStateException, so callers never handle them.
 */
package com.dormevio.god.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.Camera;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.model.QuadrupedModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.entity.ChestLidController;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.util.ObfuscationReflectionHelper;

/**
 * Reflective access to private game members the client code needs.
 */
final class Access {

    private Access() {
    }

    /**
     * Resolved once at class initialisation; each helper reuses these handles instead of looking
     * them up per call.
     */
    private static final Method CAMERA_SET_POSITION =
            ObfuscationReflectionHelper.findMethod(Camera.class, "m_90581_", Vec3.class);
    private static final Field QUADRUPED_HEAD =
            ObfuscationReflectionHelper.findField(QuadrupedModel.class, "f_103492_");
    private static final Field CHEST_LID =
            ObfuscationReflectionHelper.findField(ChestBlockEntity.class, "f_155325_");
    private static final Field LID_OPENNESS =
            ObfuscationReflectionHelper.findField(ChestLidController.class, "f_155371_");
    private static final Field LID_OPENNESS_O =
            ObfuscationReflectionHelper.findField(ChestLidController.class, "f_155372_");
    private static final Field PAUSE_DISCONNECT =
            ObfuscationReflectionHelper.findField(PauseScreen.class, "f_252482_");

    static void setPosition(Camera camera, Vec3 at) {
        try {
            // Access failures and exceptions thrown inside the invoked method are both
            // ReflectiveOperationException, so both end up wrapped here.
            CAMERA_SET_POSITION.invoke(camera, at);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    static ModelPart head(QuadrupedModel<?> model) {
        return get(QUADRUPED_HEAD, model);
    }

    /**
     * Fetches the chest's lid controller through get, then writes the same value into both of its
     * float fields so neither keeps an older value.
     */
    static void setLid(ChestBlockEntity chest, float openness) {
        ChestLidController lid = get(CHEST_LID, chest);
        try {
            LID_OPENNESS.setFloat(lid, openness);
            LID_OPENNESS_O.setFloat(lid, openness);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Button disconnectButton(PauseScreen screen) {
        return get(PAUSE_DISCONNECT, screen);
    }

    /**
     * The cast is unchecked because of erasure, so a wrong expected type fails with
     * ClassCastException at the caller's assignment, not inside this method.
     */
    @SuppressWarnings("unchecked")
    private static <T> T get(Field field, Object owner) {
        try {
            return (T) field.get(owner);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
