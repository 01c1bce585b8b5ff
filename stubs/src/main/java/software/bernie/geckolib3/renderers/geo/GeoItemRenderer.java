// Stand-in for GeckoLib's GeoItemRenderer: the custom item renderer that runs an animated item's
// controllers when the item is drawn and opens its texture's buffer; no geometry is drawn.
package software.bernie.geckolib3.renderers.geo;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.model.AnimatedGeoModel;

public abstract class GeoItemRenderer<T extends Item & IAnimatable> extends BlockEntityWithoutLevelRenderer {
    protected final AnimatedGeoModel<T> modelProvider;

    protected GeoItemRenderer(AnimatedGeoModel<T> modelProvider) {
        this.modelProvider = modelProvider;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void m_108829_(ItemStack stack, ItemTransforms.TransformType transformType, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {
        T animatable = (T) stack.m_41720_();
        poseStack.m_85836_();
        AnimationEvent<T> event = new AnimationEvent<>(animatable, 0.0F, 0.0F, 0.0F, false);
        // The identity hash gives each ItemStack object its own AnimationData, so an equal copy of
        // a stack starts with fresh controllers. GeckoLib derives the id from the stack's item,
        // count and tag.
        modelProvider.setLivingAnimations(animatable, System.identityHashCode(stack), event);
        bufferSource.m_6299_(RenderType.m_110473_(getTextureLocation(animatable)));
        poseStack.m_85849_();
    }

    public ResourceLocation getTextureLocation(T instance) {
        return modelProvider.getTextureResource(instance);
    }
}
