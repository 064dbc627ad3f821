// Stand-in for GeckoLib 4 software.bernie.geckolib.cache.object.GeoBone
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.state.BoneSnapshot;

public class GeoBone implements CoreGeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private float rotX, rotY, rotZ;
    private float scaleX = 1, scaleY = 1, scaleZ = 1;
    private boolean hidden;
    private BoneSnapshot initialSnapshot;

    public GeoBone(GeoBone parent, String name) {
        this.parent = parent;
        this.name = name;
    }

    @Override public String getName() { return name; }

    @Override public GeoBone getParent() { return parent; }

    @Override public List<GeoBone> getChildBones() { return children; }

    @Override public float getRotX() { return rotX; }

    @Override public float getRotY() { return rotY; }

    @Override public float getRotZ() { return rotZ; }

    /**
     * GeckoLib's rotation and scale setters also mark the bone as changed; this stub's setters
     * only store the value.
     */
    @Override public void setRotX(float value) { rotX = value; }

    @Override public void setRotY(float value) { rotY = value; }

    @Override public void setRotZ(float value) { rotZ = value; }

    @Override public float getScaleX() { return scaleX; }

    @Override public float getScaleY() { return scaleY; }

    @Override public float getScaleZ() { return scaleZ; }

    @Override public void setScaleX(float value) { scaleX = value; }

    @Override public void setScaleY(float value) { scaleY = value; }

    @Override public void setScaleZ(float value) { scaleZ = value; }

    @Override public boolean isHidden() { return hidden; }

    /**
     * GeckoLib also hides or shows the child bones along with this one; this stub sets only this
     * bone's flag.
     */
    @Override public void setHidden(boolean hidden) { this.hidden = hidden; }

    @Override public void saveInitialSnapshot() { if (initialSnapshot == null) initialSnapshot = new BoneSnapshot(this); }

    @Override public BoneSnapshot getInitialSnapshot() { return initialSnapshot; }
}
