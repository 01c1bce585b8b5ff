/*
 * Draws DispenserEntity with GeckoLib's GeoEntityRenderer and a new DispenserModel. render wraps
 * the inherited drawing in an m_85836_/m_85849_ pair and applies m_85841_(0.5, 0.5, 0.5) before
 * calling super.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.Talvovo.trmysticism.client.models.DispenserModel;
import io.github.Talvovo.trmysticism.entity.skill.DispenserEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class DispenserRenderer extends GeoEntityRenderer<DispenserEntity> {
    private final DispenserModel dispenserModel;

    public DispenserRenderer(EntityRendererProvider.Context context) {
        super(context, new DispenserModel());
        // The cast holds because modelProvider is the DispenserModel handed to super on the line
        // above.
        this.dispenserModel = (DispenserModel) this.modelProvider;
    }

    @Override
    public void render(DispenserEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85841_(0.5f, 0.5f, 0.5f);
        super.render(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
        // Pairs with the m_85836_ at the start of render and runs only after super.render returns.
        poseStack.m_85849_();
    }
}
