// Stand-in for GeckoLib 4 software.bernie.geckolib.core.state.BoneSnapshot
package software.bernie.geckolib.core.state;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class BoneSnapshot {
    private final float rotX, rotY, rotZ, scaleX, scaleY, scaleZ;

    /**
     * Copies rotation and scale only, unlike GeckoLib's snapshot, which also records position
     * offsets.
     */
    public BoneSnapshot(CoreGeoBone bone) {
        rotX = bone.getRotX();
        rotY = bone.getRotY();
        rotZ = bone.getRotZ();
        scaleX = bone.getScaleX();
        scaleY = bone.getScaleY();
        scaleZ = bone.getScaleZ();
    }

    public float getRotX() { return rotX; }

    public float getRotY() { return rotY; }

    public float getRotZ() { return rotZ; }

    public float getScaleX() { return scaleX; }

    public float getScaleY() { return scaleY; }

    public float getScaleZ() { return scaleZ; }
}
