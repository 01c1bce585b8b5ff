/*
 * Draws a territory entity as one orichalcum block, turned by the entity's yaw and raised above
 * its origin. It uses the block renderer and no entity model or texture.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;

import io.github.Talvovo.trmysticism.entity.skill.TerritoryEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;

public class TerritoryEntityRenderer extends EntityRenderer<TerritoryEntity> {

    public TerritoryEntityRenderer(EntityRendererProvider.Context pContext) {
        super(pContext);
        this.f_114477_ = 0.0f;
    }

    @Override
    public void m_7392_(TerritoryEntity pEntity, float pEntityYaw, float pPartialTicks, PoseStack pMatrixStack, MultiBufferSource pBuffer, int pPackedLight) {
        super.m_7392_(pEntity, pEntityYaw, pPartialTicks, pMatrixStack, pBuffer, pPackedLight);

        pMatrixStack.m_85836_();

        pMatrixStack.m_85837_(0.0D, 1.5D, 0.0D);
        pMatrixStack.m_85845_(Vector3f.f_122225_.m_122240_(-pEntityYaw));
        // Flipping Y and Z together equals a half turn about X, so the block turns over without
        // mirroring. Its unit cube then reaches from the raised point toward negative Y and Z,
        // before the yaw turn and the 1.5 lift apply.
        pMatrixStack.m_85841_(1.0f, -1.0f, -1.0f);

        BlockState blockState = TensuraBlocks.ORICHALCUM_BLOCK.get().m_49966_();
        BlockRenderDispatcher blockRenderer = Minecraft.m_91087_().m_91289_();

        blockRenderer.m_110912_(blockState, pMatrixStack, pBuffer, pPackedLight, OverlayTexture.f_118083_);

        pMatrixStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(TerritoryEntity pEntity) {
        // No texture is given; this code draws only through the block renderer, which uses the
        // block's own model.
        return null;
    }
}
