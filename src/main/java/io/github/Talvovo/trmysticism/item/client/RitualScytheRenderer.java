/*
 * Draws the ritual scythe twice per m_108829_ call: once as normal, and once with a flag set that
 * switches the reported texture to a glow image. The flag is instance state on the renderer, and
 * getTextureLocation reads it during the second pass.
 */
package io.github.Talvovo.trmysticism.item.client;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.Talvovo.trmysticism.item.weapon.RitualScytheItem;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import software.bernie.geckolib3.renderers.geo.GeoItemRenderer;

public class RitualScytheRenderer extends GeoItemRenderer<RitualScytheItem> {
    private static final ResourceLocation EMISSIVE_TEXTURE =
            new ResourceLocation("trmysticism", "textures/item/ritual_scythe_glow.png");

    /**
     * True only while the second super call in m_108829_ runs.
     */
    private boolean renderingGlow;

    public RitualScytheRenderer() {
        super(new RitualScytheModel());
    }

    @Override
    public ResourceLocation getTextureLocation(RitualScytheItem instance) {
        return renderingGlow ? EMISSIVE_TEXTURE : super.getTextureLocation(instance);
    }

    @Override
    public void m_108829_(ItemStack itemStack, ItemTransforms.TransformType transformType,
                          PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, int packedOverlay) {

        super.m_108829_(itemStack, transformType, poseStack, bufferSource, packedLight, packedOverlay);
        renderingGlow = true;
        // The finally block clears the flag even if the second pass throws, so later calls report
        // the normal texture again; that pass also swaps packedLight for the constant 15728880.
        try {
            super.m_108829_(itemStack, transformType, poseStack, bufferSource, 15728880, packedOverlay);
        } finally {
            renderingGlow = false;
        }
    }
}
