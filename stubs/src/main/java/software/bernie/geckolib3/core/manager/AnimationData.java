// Stand-in for GeckoLib's AnimationData: the named animation controllers of one animated instance.
package software.bernie.geckolib3.core.manager;

import java.util.LinkedHashMap;
import java.util.Map;

import software.bernie.geckolib3.core.controller.AnimationController;

public class AnimationData {
    /**
     * Holds only controllers, whereas GeckoLib's class also keeps tick and bone-snapshot state.
     */
    private final Map<String, AnimationController<?>> animationControllers = new LinkedHashMap<>();

    public AnimationController<?> addAnimationController(AnimationController<?> value) {
        return animationControllers.put(value.getName(), value);
    }

    public Map<String, AnimationController<?>> getAnimationControllers() {
        return animationControllers;
    }
}
