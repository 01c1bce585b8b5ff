/*
 * Coats the parent renderer's model with a black texture, tinted to zero red, green and blue at
 * 0.5 alpha, as a layer drawn after the model itself. The shadow renderer adds it in its
 * constructor, so it runs on the base draw path used when no mob copy is shown.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.Talvovo.trmysticism.entity.skill.ShadowSubordinateEntity;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

// Couche de rendu qui affiche uniquement l'overlay noir
public class ShadowSubordinateOverlayLayer<T extends ShadowSubordinateEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    /**
     * Same texture path as the shadow renderer's own coat and texture lookup.
     */
    private static final ResourceLocation BLACK_OVERLAY = new ResourceLocation("trmysticism", "textures/entity/black.png");

    public ShadowSubordinateOverlayLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTicks, float ageInTicks,
                       float netHeadYaw, float headPitch) {

        VertexConsumer vertexConsumer = bufferSource.m_6299_(
                net.minecraft.client.renderer.RenderType.m_110473_(BLACK_OVERLAY)
        );

        // Draws the parent's current model, so the coat takes that model's shape and pose.
        this.m_117386_().m_7695_(
                poseStack,
                vertexConsumer,
                packedLight,
                OverlayTexture.f_118083_,
                0.0f,
                0.0f,
                0.0f,
                0.5f
        );
    }
}
