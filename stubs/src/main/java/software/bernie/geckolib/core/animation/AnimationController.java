// Stand-in for GeckoLib 4 software.bernie.geckolib.core.animation.AnimationController (keeps the animation its handler asks for)
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> {
        PlayState handle(AnimationState<A> state);
    }

    protected final T animatable;
    protected final String name;
    protected final AnimationStateHandler<T> stateHandler;
    protected final int transitionLength;
    protected RawAnimation currentRawAnimation;

    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> animationHandler) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLength = transitionTickTime;
        this.stateHandler = animationHandler;
    }

    public String getName() { return name; }

    public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }

    public void setAnimation(RawAnimation rawAnimation) { currentRawAnimation = rawAnimation; }

    /**
     * GeckoLib also plays the chosen animation's keyframes and blends between animations over
     * transitionLength ticks; this stub only keeps or clears the RawAnimation.
     */
    public void process(AnimationState<T> state) {
        if (stateHandler.handle(state.withController(this)) == PlayState.STOP) currentRawAnimation = null;
    }
}
