/*
 * Draws a shadow summon as a copy of the mob it came from, then adds a half-transparent black
 * coat. Each frame reads the summon's stored mob tag. If the tag has no "id" key, or no entity can
 * be built from it, the base renderer draws instead, with the empty model and the overlay layer
 * added in the constructor. Otherwise a living copy is built and kept in two shared fields until
 * the tag changes. The copy takes the summon's rotation, fields and position, and its own renderer
 * draws it.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.Talvovo.trmysticism.client.models.EmptyModel;
import io.github.Talvovo.trmysticism.entity.skill.ShadowSubordinateEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;

public class ShadowSubordinateEntityRenderer extends LivingEntityRenderer<ShadowSubordinateEntity, EmptyModel> {
    private final EntityRendererProvider.Context context;
    /**
     * One copy is shared by every shadow this renderer draws. Shadows with different data rebuild
     * it in turn on each frame.
     */
    private LivingEntity cachedEntity = null;
    /**
     * Tag the cached copy was last built from; it is compared by content each frame to decide
     * whether to rebuild.
     */
    private CompoundTag cachedMobData = null;

    public ShadowSubordinateEntityRenderer(EntityRendererProvider.Context context) {
        super(context, new EmptyModel(), 0f);
        this.context = context;

        // Ajouter la couche de rendu de l'overlay noir
        this.m_115326_(new ShadowSubordinateOverlayLayer<>(this));
    }

    @Override
    public void m_7392_(ShadowSubordinateEntity shadowSubordinate, float entityYaw, float partialTicks,
                       PoseStack matrixStack, MultiBufferSource buffer, int packedLight) {

        CompoundTag mobData = shadowSubordinate.getOriginalMobData();
        // A tag without "id" names no entity type, so no copy can be made and the plain shadow is
        // drawn instead.
        if (!mobData.m_128441_("id")) {

            super.m_7392_(shadowSubordinate, entityYaw, partialTicks, matrixStack, buffer, packedLight);
            return;
        }


        // Rebuild happens whenever the stored original data differs from the one last loaded.
        if (cachedEntity == null || !mobData.equals(cachedMobData)) {
            cachedMobData = mobData;

            // Builds the entity from the tag in the summon's level; the lambda hands each created
            // entity back unchanged. The result is cast to a living entity, so the tag must
            // describe one.
            cachedEntity = (LivingEntity) EntityType.m_20645_(
                    mobData,
                    shadowSubordinate.f_19853_,
                    (entity) -> entity
            );
        }

        // A null build leaves the cache empty, which sends every later frame back through the
        // rebuild; meanwhile the plain shadow is drawn.
        if (cachedEntity == null) {

            super.m_7392_(shadowSubordinate, entityYaw, partialTicks, matrixStack, buffer, packedLight);
            return;
        }

        // Linear blend from f_19859_ toward the current value by partialTicks: 10 and 30 at 0.5
        // give 10 + 20 × 0.5 = 20.
        float interpolatedYRot = shadowSubordinate.f_19859_ + (shadowSubordinate.m_146908_() - shadowSubordinate.f_19859_) * partialTicks;
        float interpolatedXRot = shadowSubordinate.f_19860_ + (shadowSubordinate.m_146909_() - shadowSubordinate.f_19860_) * partialTicks;


        cachedEntity.m_146922_(interpolatedYRot);
        cachedEntity.m_146926_(interpolatedXRot);

        cachedEntity.f_20883_ = shadowSubordinate.f_20883_;
        cachedEntity.f_20884_ = shadowSubordinate.f_20884_;
        cachedEntity.f_20885_ = shadowSubordinate.f_20885_;
        cachedEntity.f_20886_ = shadowSubordinate.f_20886_;

        // The copy is shared by all summons, so it must take this summon's coordinates before each
        // draw.
        cachedEntity.m_6034_(shadowSubordinate.m_20185_(), shadowSubordinate.m_20186_(), shadowSubordinate.m_20189_());

        // When no renderer is found for the copy's type, the mob is skipped but the black coat
        // below is still drawn.
        EntityRenderer<? super LivingEntity> renderer = context.m_174022_().m_114382_(cachedEntity);
        if (renderer != null) {

            matrixStack.m_85836_();
            renderer.m_7392_(cachedEntity, entityYaw, partialTicks, matrixStack, buffer, packedLight);
            matrixStack.m_85849_();


        }

        renderOverlayLayer(matrixStack, buffer, packedLight, shadowSubordinate);
    }

    /**
     * Draws the empty model with the black texture, tinted to zero red, green and blue at 0.5
     * alpha.
     */
    private void renderOverlayLayer(PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                                    ShadowSubordinateEntity shadowSubordinate) {
        // Rendre la texture noire par-dessus le modèle
        VertexConsumer vertexConsumer = buffer.m_6299_(
                net.minecraft.client.renderer.RenderType.m_110473_(
                        new ResourceLocation("trmysticism", "textures/entity/black.png")
                )
        );

        // Utiliser le modèle vide et rendre avec la texture noire
        EmptyModel model = this.m_7200_();
        model.m_7695_(
                poseStack,
                vertexConsumer,
                packedLight,
                OverlayTexture.f_118083_,
                0.0f,  // red
                0.0f,  // green
                0.0f,  // blue
                0.5f   // alpha (0.5 = semi-transparent)
        );
    }

    @NotNull
    @Override
    public ResourceLocation m_5478_(@NotNull ShadowSubordinateEntity entity) {
        return new ResourceLocation("trmysticism", "textures/entity/black.png");
    }
}
