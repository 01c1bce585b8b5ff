/*
 * Gives GeckoLib the geometry, texture and animation paths for the red Antaeus projectile. Each
 * getter ignores the instance passed and returns one fixed trmysticism path, so every red
 * projectile looks and animates alike.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import io.github.Talvovo.trmysticism.entity.projectile.skill.AntaeusRedProjectile;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class AntaeusRedProjectileModel  extends AnimatedGeoModel<AntaeusRedProjectile> {

    @Override
    public ResourceLocation getModelResource(AntaeusRedProjectile object) {
        return new ResourceLocation("trmysticism", "geo/antaeus_red_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AntaeusRedProjectile object) {
        return new ResourceLocation("trmysticism", "textures/entity/skill/antaeus_red.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AntaeusRedProjectile animatable) {
        // These strings must match the asset file names exactly, so renaming an asset means
        // changing the matching path here.
        return new ResourceLocation("trmysticism", "animations/antaeus_red_projectile.animation.json");
    }
}
