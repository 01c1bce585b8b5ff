// Stand-in for GeckoLib's AnimationController: asks its predicate each frame which animation to play.
// Animation files are not read here, so every animation has length 0: a looping one keeps running,
// a play-once one has stopped by the next frame.
package software.bernie.geckolib3.core.controller;

import software.bernie.geckolib3.core.AnimationState;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;

public class AnimationController<T extends IAnimatable> {
    private final T animatable;
    private final String name;
    private final float transitionLengthTicks;
    private final IAnimationPredicate<T> animationPredicate;
    private AnimationBuilder currentAnimation;
    private AnimationBuilder.RawAnimation playing;
    private AnimationState animationState = AnimationState.Stopped;
    private boolean justStarted;
    private boolean needsAnimationReload;

    public AnimationController(T animatable, String name, float transitionLengthTicks, IAnimationPredicate<T> animationPredicate) {
        this.animatable = animatable;
        this.name = name;
        this.transitionLengthTicks = transitionLengthTicks;
        this.animationPredicate = animationPredicate;
    }

    public String getName() {
        return name;
    }

    /** Plays the builder's animations; setting the animation already set changes nothing (a finished
     * play-once animation stays stopped) unless markNeedsReload was called. */
    public void setAnimation(AnimationBuilder builder) {
        if (builder == null || builder.getRawAnimationList().isEmpty()) {
            animationState = AnimationState.Stopped;
            currentAnimation = builder;
            playing = null;
            return;
        }
        boolean same = currentAnimation != null && builder.getRawAnimationList().equals(currentAnimation.getRawAnimationList());
        if (!same || needsAnimationReload) {
            needsAnimationReload = false;
            currentAnimation = builder;
            playing = builder.getRawAnimationList().get(builder.getRawAnimationList().size() - 1);
            animationState = AnimationState.Running;
            justStarted = true;
        }
    }

    /** The next setAnimation restarts its animation even when it is the one already set. */
    public void markNeedsReload() {
        needsAnimationReload = true;
    }

    public AnimationState getAnimationState() {
        return animationState;
    }

    /** One frame: a play-once animation started on an earlier frame has ended; then the predicate runs. */
    public void process(AnimationEvent<T> event) {
        if (animationState == AnimationState.Running && !justStarted && playing != null && !playing.loopType().isRepeatingAfterEnd()) {
            animationState = AnimationState.Stopped;
        }
        justStarted = false;
        event.setController(this);
        if (animationPredicate.test(event) == PlayState.STOP) {
            animationState = AnimationState.Stopped;
            playing = null;
            currentAnimation = null;
        }
    }

    @FunctionalInterface
    public interface IAnimationPredicate<P extends IAnimatable> {
        PlayState test(AnimationEvent<P> event);
    }
}
