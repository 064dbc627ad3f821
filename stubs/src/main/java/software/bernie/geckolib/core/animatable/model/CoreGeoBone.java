// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animatable.model.CoreGeoBone
package software.bernie.geckolib.core.animatable.model;

import java.util.List;

import software.bernie.geckolib.core.state.BoneSnapshot;

public interface CoreGeoBone {
    String getName();

    CoreGeoBone getParent();

    List<? extends CoreGeoBone> getChildBones();

    float getRotX();

    float getRotY();

    float getRotZ();

    void setRotX(float value);

    void setRotY(float value);

    void setRotZ(float value);

    float getScaleX();

    float getScaleY();

    float getScaleZ();

    void setScaleX(float value);

    void setScaleY(float value);

    void setScaleZ(float value);

    boolean isHidden();

    void setHidden(boolean hidden);

    void saveInitialSnapshot();

    BoneSnapshot getInitialSnapshot();
}
