// Stand-in for Tensura's BeamProjectileRenderer: draws a beam projectile with its texture (nothing is drawn).
package com.github.manasmods.tensura.entity.client.beam;

import com.github.manasmods.tensura.entity.magic.beam.BeamProjectile;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public class BeamProjectileRenderer<T extends BeamProjectile> extends EntityRenderer<T> {
    private static final ResourceLocation BEAM = new ResourceLocation("tensura", "textures/entity/beam/beam.png");

    public BeamProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(T entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        // Fetches a buffer but adds no vertices, so no beam shows, unlike Tensura's renderer,
        // which draws the beam.
        bufferSource.m_6299_(RenderType.m_234338_(m_5478_(entity)));
        poseStack.m_85849_();
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return BEAM;
    }
}
