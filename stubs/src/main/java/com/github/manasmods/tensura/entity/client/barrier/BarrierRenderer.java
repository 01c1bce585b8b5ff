// Stand-in for Tensura's BarrierRenderer: draws a barrier entity with its texture (nothing is drawn);
// subclasses change the texture through getTextureLocation.
package com.github.manasmods.tensura.entity.client.barrier;

import com.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class BarrierRenderer<T extends BarrierEntity> extends EntityRenderer<T> {
    private static final ResourceLocation BARRIER = new ResourceLocation("tensura", "textures/entity/barrier/barrier.png");

    public BarrierRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        bufferSource.m_6299_(RenderType.m_110473_(getTextureLocation(entity)));
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return getTextureLocation(entity);
    }

    /** The barrier's texture; a subclass swaps it by overriding this. */
    public ResourceLocation getTextureLocation(T entity) {
        return BARRIER;
    }
}
