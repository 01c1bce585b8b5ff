/*
 * Renders AntaeusPurpleProjectile through GeoProjectilesRenderer with an
 * AntaeusPurpleProjectileModel. Every inherited m_7392_ draw runs after m_85841_(10, 10, 10).
 * Compared with the blue and red renderers, f_114477_ is 2.5 instead of 0.5 and m_7860_ gives -7
 * instead of -0.7.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;

import io.github.Talvovo.trmysticism.client.models.AntaeusPurpleProjectileModel;
import io.github.Talvovo.trmysticism.entity.projectile.skill.AntaeusPurpleProjectile;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class AntaeusPurpleProjectileRenderer extends GeoProjectilesRenderer<AntaeusPurpleProjectile> {
    public AntaeusPurpleProjectileRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new AntaeusPurpleProjectileModel());
        f_114477_ = 2.5f;
    }

    /**
     * Ignores its arguments; -7 is ten times the blue renderer's -0.7, the same factor that is
     * passed to m_85841_ below.
     */
    @Override
    public Vec3 m_7860_(AntaeusPurpleProjectile entity, float partialTicks) {
        return new Vec3(0,-7,0);
    }

    /**
     * m_85841_ runs before super.m_7392_, so the whole inherited draw uses the factor of 10; the
     * m_85836_ before it is matched by one m_85849_ after super returns.
     */
    @Override
    public void m_7392_(AntaeusPurpleProjectile entity, float entityYaw, float partialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        poseStack.m_85836_();
        poseStack.m_85841_(10, 10, 10);
        super.m_7392_(entity, entityYaw, partialTicks, poseStack, bufferSource, packedLight);
        poseStack.m_85849_();
    }
}
