/*
 * Renders ShadowBallProjectile with GeoProjectilesRenderer and a ShadowBallProjectileModel. The
 * constructor sets f_114477_ to 0.5. getRenderType replaces the RenderType by discarding the
 * texture it receives and calling RenderType.m_234338_ on m_5478_(animatable).
 */
package io.github.Talvovo.trmysticism.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.Talvovo.trmysticism.client.models.ShadowBallProjectileModel;
import io.github.Talvovo.trmysticism.entity.projectile.ShadowBallProjectile;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class ShadowBallProjectileRenderer extends GeoProjectilesRenderer<ShadowBallProjectile> {
    public ShadowBallProjectileRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new ShadowBallProjectileModel());
        f_114477_ = 0.5f;
    }
    /**
     * Follows the same pattern as BubbleShieldBarrierEntityRenderer, which differs only in calling
     * m_110473_ and in setting f_114477_ to 0.
     */
    @Override
    public RenderType getRenderType(ShadowBallProjectile animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, VertexConsumer buffer, int packedLight, ResourceLocation texture) {
        return RenderType.m_234338_(this.m_5478_(animatable));
    }
}
