/*
 * Draws an ElementalArrowProjectile as the item stack from getSourceItem(), using the ItemRenderer
 * taken from the context instead of a model of its own. m_7392_ turns the pose with the
 * projectile's angles and moves it down by 0.1. It then sizes the pose according to the kind of
 * item and passes the stack to m_174269_ with the GUI transform type.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import com.github.manasmods.tensura.item.templates.custom.TensuraLongSword;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;

import io.github.Talvovo.trmysticism.entity.projectile.ElementalArrowProjectile;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.block.model.ItemTransforms;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ShieldItem;
import net.minecraft.world.item.TieredItem;

public class ElementalArrowProjectileRenderer extends EntityRenderer<ElementalArrowProjectile> {
    private final ItemRenderer itemRenderer;

    public ElementalArrowProjectileRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager);
        this.itemRenderer =renderManager.m_174025_();
    }

    @Override
    public ResourceLocation m_5478_(ElementalArrowProjectile instance) {
        return InventoryMenu.f_39692_;
    }

    @Override
    public void m_7392_(ElementalArrowProjectile projectile, float entityYaw, float partialTicks, PoseStack matrixStack, MultiBufferSource vertexConsumerProvider, int packedLight) {
        matrixStack.m_85836_();
        matrixStack.m_85845_(Vector3f.f_122225_.m_122240_(Mth.m_14179_(partialTicks, projectile.f_19859_, projectile.m_146908_()) - 90.0F));
        matrixStack.m_85845_(Vector3f.f_122227_.m_122240_(Mth.m_14179_(partialTicks, projectile.f_19860_, projectile.m_146909_()) + 45.0F));
        matrixStack.m_85845_(Vector3f.f_122223_.m_122240_(180.0f));

        matrixStack.m_85837_(0, -0.1, 0);
        Item item = projectile.getSourceItem().m_41720_();
        // The first matching branch wins, so order matters. A long sword with positive range gives
        // 1 + 0.5 × range (range 2 gives 2.0). A bow gives 1 + 0.1 × m_6615_() / 15 (15 gives
        // 1.1). A shield gives 2, any TieredItem or CrossbowItem gives 1, and everything else
        // gives 0.7.
        float scale = 1F;
        // A TensuraLongSword with a range of zero or less skips this branch and is sized by the
        // checks that follow.
        if (item instanceof TensuraLongSword longSword && longSword.getRange() > 0) {
            // The double product is narrowed back to float by the compound assignment.
            scale += 0.5 * longSword.getRange();
        }else if (item instanceof BowItem bowItem) {
            scale += 0.1 * bowItem.m_6615_() / 15.0D;
        }else if (item instanceof ShieldItem){
            scale = 2;
        }else if (item instanceof TieredItem || item instanceof CrossbowItem){
            scale = 1;
        }else {
            scale = 0.7F;
        }
        matrixStack.m_85841_(scale, scale, scale);
        this.itemRenderer.m_174269_(projectile.getSourceItem(), ItemTransforms.TransformType.GUI, packedLight, OverlayTexture.f_118083_, matrixStack, vertexConsumerProvider, projectile.m_19879_());
        matrixStack.m_85849_();
    }
}
