// Stand-in for GeckoLib's AnimationBuilder: a queue of named animations with their loop types.
package software.bernie.geckolib3.core.builder;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    /** One queued animation. */
    public record RawAnimation(String animationName, ILoopType loopType) {
    }

    private final List<RawAnimation> animationList = new ArrayList<>();

    public AnimationBuilder addAnimation(String animationName, ILoopType loopType) {
        animationList.add(new RawAnimation(animationName, loopType));
        return this;
    }

    public AnimationBuilder addAnimation(String animationName, boolean shouldLoop) {
        return addAnimation(animationName, shouldLoop ? ILoopType.EDefaultLoopTypes.LOOP : ILoopType.EDefaultLoopTypes.PLAY_ONCE);
    }

    public List<RawAnimation> getRawAnimationList() {
        return animationList;
    }
}
