/*
 * Renders BubbleShieldBarrierEntity through GeoProjectilesRenderer with a
 * BubbleShieldBarrierEntityModel. It departs from the inherited behaviour in two ways: f_114477_
 * is 0 instead of the 0.5 most renderers here use, and getRenderType builds its RenderType with
 * m_110473_.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.Talvovo.trmysticism.client.models.BubbleShieldBarrierEntityModel;
import io.github.Talvovo.trmysticism.entity.skill.BubbleShieldBarrierEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class BubbleShieldBarrierEntityRenderer extends GeoProjectilesRenderer<BubbleShieldBarrierEntity> {
    public BubbleShieldBarrierEntityRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new BubbleShieldBarrierEntityModel());
        this.f_114477_ = 0.0F;
    }
    /**
     * Discards the texture parameter and the pose, buffer and light arguments, and builds the
     * RenderType from m_5478_(animatable) instead; ShadowBallProjectileRenderer does the same with
     * m_234338_.
     */
    @Override
    public RenderType getRenderType(BubbleShieldBarrierEntity animatable, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, VertexConsumer buffer, int packedLight, ResourceLocation texture) {
        return RenderType.m_110473_(this.m_5478_(animatable));
    }
}
