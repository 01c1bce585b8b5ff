/*
 * Resolves the geometry, texture and animation files GeckoLib uses to render
 * SentryMissileProjectile. None of the getters looks at the projectile, so all missiles share the
 * same assets.
 */
package io.github.Talvovo.trmysticism.client.models;

import io.github.Talvovo.trmysticism.entity.projectile.skill.SentryMissileProjectile;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class SentryMissileProjectileModel extends AnimatedGeoModel<SentryMissileProjectile> {

    @Override
    public ResourceLocation getModelResource(SentryMissileProjectile sentryMissileProjectile) {
        return new ResourceLocation("trmysticism", "geo/missile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(SentryMissileProjectile sentryMissileProjectile) {
        return new ResourceLocation("trmysticism", "textures/entity/skill/missile.png");
    }

    @Override
    public ResourceLocation getAnimationResource(SentryMissileProjectile sentryMissileProjectile) {
        // SentryModel returns this same animation file for a level-2 sentry, so a change to it
        // affects both.
        return new ResourceLocation("trmysticism", "animations/sentry_2.anim.json");
    }

}
