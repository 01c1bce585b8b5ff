// Stand-in for GeckoLib's GeoEntityRenderer: runs a living entity's animation controllers each frame
// and opens its texture's buffer; no geometry is drawn.
package software.bernie.geckolib3.renderers.geo;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.model.AnimatedGeoModel;

public abstract class GeoEntityRenderer<T extends LivingEntity & IAnimatable> extends EntityRenderer<T> {
    protected final AnimatedGeoModel<T> modelProvider;

    protected GeoEntityRenderer(EntityRendererProvider.Context context, AnimatedGeoModel<T> modelProvider) {
        super(context);
        this.modelProvider = modelProvider;
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    public void render(T animatable, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        // Moving here means a squared velocity above 1e-6, which is a speed of 0.001 per tick.
        // GeckoLib judges it from the limb swing amount instead, and this stub passes 0 for both
        // limb swing values.
        boolean moving = animatable.m_20184_().m_82556_() > 1.0E-6D;
        AnimationEvent<T> event = new AnimationEvent<>(animatable, 0.0F, 0.0F, partialTick, moving);
        modelProvider.setLivingAnimations(animatable, animatable.m_19879_(), event);
        ResourceLocation texture = m_5478_(animatable);
        bufferSource.m_6299_(RenderType.m_110473_(texture));
        poseStack.m_85849_();
        super.m_7392_(animatable, entityYaw, partialTick, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(T animatable) {
        return modelProvider.getTextureResource(animatable);
    }
}
