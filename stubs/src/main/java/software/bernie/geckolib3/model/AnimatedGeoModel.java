// Stand-in for GeckoLib's AnimatedGeoModel: the model, texture and animation files of an animatable,
// and the per-frame run of its animation controllers.
package software.bernie.geckolib3.model;

import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;

public abstract class AnimatedGeoModel<T extends IAnimatable> {
    public abstract ResourceLocation getModelResource(T object);

    public abstract ResourceLocation getTextureResource(T object);

    public abstract ResourceLocation getAnimationResource(T animatable);

    /** Runs every controller of the instance for one frame. */
    @SuppressWarnings("unchecked")
    public void setLivingAnimations(T animatable, int uniqueId, AnimationEvent<T> event) {
        AnimationData data = animatable.getFactory().getOrCreateAnimationData(uniqueId);
        for (AnimationController<?> controller : data.getAnimationControllers().values()) {
            ((AnimationController<T>) controller).process(event);
        }
    }
}
