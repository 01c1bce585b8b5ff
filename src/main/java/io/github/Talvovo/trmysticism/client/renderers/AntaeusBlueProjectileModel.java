/*
 * Gives GeckoLib the geometry, texture and animation paths for the blue Antaeus projectile. Each
 * getter ignores the instance passed and returns one fixed trmysticism path, so every blue
 * projectile looks and animates alike.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import io.github.Talvovo.trmysticism.entity.projectile.skill.AntaeusBlueProjectile;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class AntaeusBlueProjectileModel extends AnimatedGeoModel<AntaeusBlueProjectile> {

    @Override
    public ResourceLocation getModelResource(AntaeusBlueProjectile object) {
        return new ResourceLocation("trmysticism", "geo/antaeus_blue_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AntaeusBlueProjectile object) {
        return new ResourceLocation("trmysticism", "textures/entity/skill/antaeus_blue.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AntaeusBlueProjectile animatable) {
        // These strings must match the asset file names exactly, so renaming an asset means
        // changing the matching path here.
        return new ResourceLocation("trmysticism", "animations/antaeus_blue_projectile.animation.json");
    }
}
