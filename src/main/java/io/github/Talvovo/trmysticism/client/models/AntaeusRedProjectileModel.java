/*
 * Maps AntaeusRedProjectile to its GeckoLib geometry, texture and animation files. No getter uses
 * the projectile argument, so the look is fixed for the type rather than for each instance.
 */
package io.github.Talvovo.trmysticism.client.models;

import io.github.Talvovo.trmysticism.entity.projectile.skill.AntaeusRedProjectile;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class AntaeusRedProjectileModel extends AnimatedGeoModel<AntaeusRedProjectile> {

    @Override
    public ResourceLocation getModelResource(AntaeusRedProjectile object) {
        return new ResourceLocation("trmysticism", "geo/antaeus_red_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AntaeusRedProjectile object) {
        return new ResourceLocation("trmysticism", "textures/entity/skill/antaeus_red.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AntaeusRedProjectile object) {
        // A new ResourceLocation is built on every call, but each one is equal to the last by
        // namespace and path.
        return new ResourceLocation("trmysticism", "animations/antaeus_red_projectile.animation.json");
    }

}
