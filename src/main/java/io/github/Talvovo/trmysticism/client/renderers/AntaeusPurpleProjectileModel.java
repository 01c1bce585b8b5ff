/*
 * Gives GeckoLib the geometry, texture and animation paths for the purple Antaeus projectile. Each
 * getter ignores the instance passed and returns one fixed trmysticism path, so every purple
 * projectile looks and animates alike.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import io.github.Talvovo.trmysticism.entity.projectile.skill.AntaeusPurpleProjectile;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class AntaeusPurpleProjectileModel  extends AnimatedGeoModel<AntaeusPurpleProjectile> {

    @Override
    public ResourceLocation getModelResource(AntaeusPurpleProjectile object) {
        return new ResourceLocation("trmysticism", "geo/antaeus_purple_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AntaeusPurpleProjectile object) {
        return new ResourceLocation("trmysticism", "textures/entity/skill/antaeus_purple.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AntaeusPurpleProjectile animatable) {
        // These strings must match the asset file names exactly, so renaming an asset means
        // changing the matching path here.
        return new ResourceLocation("trmysticism", "animations/antaeus_purple_projectile.animation.json");
    }
}
