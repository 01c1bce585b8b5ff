/*
 * Renders SentryMissileProjectile with GeckoLib's GeoProjectilesRenderer and a new
 * SentryMissileProjectileModel. Apart from setting f_114477_ to 0.5 in the constructor, every
 * rendering step is inherited unchanged.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import io.github.Talvovo.trmysticism.client.models.SentryMissileProjectileModel;
import io.github.Talvovo.trmysticism.entity.projectile.skill.SentryMissileProjectile;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoProjectilesRenderer;

public class SentryMissileProjectileRenderer extends GeoProjectilesRenderer<SentryMissileProjectile> {

    public SentryMissileProjectileRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SentryMissileProjectileModel());
        this.f_114477_ = 0.5f;
    }

}
