// Stand-in for Minecraft's ItemRenderer: an item with a custom renderer (its client extension) is handed
// to that renderer; other items draw nothing.
package net.minecraft.client.renderer.entity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class ItemRenderer {
    /** renderStatic(stack, transform, light, overlay, pose, buffers, seed) */
    public void m_174269_(ItemStack stack, ItemTransforms.TransformType transformType, int packedLight, int packedOverlay, PoseStack poseStack, MultiBufferSource bufferSource, int seed) {
        if (stack.m_41619_()) {
            return;
        }
        BlockEntityWithoutLevelRenderer custom = IClientItemExtensions.of(stack.m_41720_()).getCustomRenderer();
        if (custom != null) {
            poseStack.m_85836_();
            custom.m_108829_(stack, transformType, poseStack, bufferSource, packedLight, packedOverlay);
            poseStack.m_85849_();
        }
    }
}
