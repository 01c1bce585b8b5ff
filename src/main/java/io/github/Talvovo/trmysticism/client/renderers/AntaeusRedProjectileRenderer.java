/*
 * Renders AntaeusRedProjectile through GeoProjectilesRenderer with a new
 * AntaeusRedProjectileModel. It matches the blue renderer, with f_114477_ set to 0.5 and m_7860_
 * fixed at (0, -0.7, 0).
 */
package io.github.Talvovo.trmysticism.client.renderers;

import io.github.Talvovo.trmysticism.client.models.AntaeusRedProjectileModel;
import io.github.Talvovo.trmysticism.entity.projectile.skill.AntaeusRedProjectile;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.phys.Vec3;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class AntaeusRedProjectileRenderer extends GeoProjectilesRenderer<AntaeusRedProjectile> {
    public AntaeusRedProjectileRenderer(EntityRendererProvider.Context renderManager)
    {
        super(renderManager, new AntaeusRedProjectileModel());
        f_114477_ = 0.5f;
    }

    /**
     * The offset is constant and does not depend on the entity or partialTicks.
     */
    @Override
    public Vec3 m_7860_(AntaeusRedProjectile entity, float partialTicks) {
        return new Vec3(0,-0.7,0);
    }
}
