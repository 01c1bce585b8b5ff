/*
 * Renders GateEntity with GeoProjectilesRenderer and a GateEntityModel. It sets f_114477_ to 0.5
 * and m_7860_ to the same fixed (0, -0.7, 0) as the blue and red projectiles. Its m_7392_ applies
 * m_85841_(0.4), two turns taken from the entity's angles and an m_85837_ shift before the
 * inherited draw.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Vector3f;

import io.github.Talvovo.trmysticism.entity.skill.GateEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class GatesEntityRenderer extends GeoProjectilesRenderer<GateEntity> {
    public GatesEntityRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new GateEntityModel());
        f_114477_ = 0.5f;
    }

    @Override
    public Vec3 m_7860_(GateEntity entity, float partialTicks) {
        return new Vec3(0,-0.7,0);
    }
    /**
     * The turns read m_146908_() and m_146909_() directly, with no partialTicks blend and without
     * the entityYaw argument, which still goes unchanged to super. The m_85837_ step comes after
     * m_85841_ and both turns, so reordering these calls changes where the offset lands.
     */
    @Override
    public void m_7392_(GateEntity entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85841_(0.4f,0.4f,0.4f);
        poseStack.m_85845_(Vector3f.f_122225_.m_122240_(entity.m_146908_()));
        poseStack.m_85845_(Vector3f.f_122223_.m_122240_(entity.m_146909_()));
        poseStack.m_85837_(0, 1, 0);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
