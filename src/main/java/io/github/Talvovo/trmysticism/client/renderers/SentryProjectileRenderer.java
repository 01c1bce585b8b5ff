/*
 * Draws SentryProjectile as one flat textured square rather than a model. m_7392_ lifts the pose
 * by 0.15 and turns it by f_114476_.m_114470_() plus 180 degrees about f_122225_. It then writes
 * four vertices into the buffer for RenderType.m_110452_ of the fixed sentry_shot texture.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Matrix3f;
import com.mojang.math.Matrix4f;
import com.mojang.math.Vector3f;

import io.github.Talvovo.trmysticism.entity.projectile.skill.SentryProjectile;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class SentryProjectileRenderer extends EntityRenderer<SentryProjectile> {

    /**
     * Built once and returned by m_5478_ for every entity, so all shots share one texture.
     */
    private static final ResourceLocation TEXTURE = new ResourceLocation("trmysticism", "textures/entity/sentry_shot.png");

    public SentryProjectileRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    @Override
    public void m_7392_(SentryProjectile entity, float yaw, float partialTicks, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85837_(0, 0.15, 0);
        poseStack.m_85845_(this.f_114476_.m_114470_());
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(180.0F));
        VertexConsumer vertexBuilder = buffer.m_6299_(RenderType.m_110452_(m_5478_(entity)));
        // Both matrices are read after the shift and the two turns, so the vertices written below
        // include them.
        Matrix4f matrix4f = poseStack.m_85850_().m_85861_();
        Matrix3f matrix3f = poseStack.m_85850_().m_85864_();
        // The corners span -0.5 to 0.5 on x and y at z 0, a unit square centred on the origin,
        // visited in one rotational direction. u runs 0 to 1 from left to right; v is 1 at y -0.5
        // and 0 at y 0.5. Every vertex carries white at full alpha, f_118083_, the same
        // packedLight and normal (0, 1, 0), and ends with m_5752_.
        vertexBuilder.m_85982_(matrix4f, -0.5F, -0.5F, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(0.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_85977_(matrix3f, 0.0F, 1.0F, 0.0F).m_5752_();
        vertexBuilder.m_85982_(matrix4f, 0.5F, -0.5F, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(1.0F, 1.0F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_85977_(matrix3f, 0.0F, 1.0F, 0.0F).m_5752_();
        vertexBuilder.m_85982_(matrix4f, 0.5F, 0.5F, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(1.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_85977_(matrix3f, 0.0F, 1.0F, 0.0F).m_5752_();
        vertexBuilder.m_85982_(matrix4f, -0.5F, 0.5F, 0.0F).m_6122_(255, 255, 255, 255).m_7421_(0.0F, 0.0F)
                .m_86008_(OverlayTexture.f_118083_).m_85969_(packedLight).m_85977_(matrix3f, 0.0F, 1.0F, 0.0F).m_5752_();
        poseStack.m_85849_();
    }

    @Override
    public ResourceLocation m_5478_(SentryProjectile entity) {
        return TEXTURE;
    }

}
