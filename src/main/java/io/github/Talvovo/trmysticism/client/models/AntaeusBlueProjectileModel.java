/*
 * Supplies GeckoLib with the geometry, texture and animation files for drawing
 * AntaeusBlueProjectile. Each getter ignores the projectile passed in and returns a fixed path in
 * the trmysticism namespace, so every instance looks the same.
 */
package io.github.Talvovo.trmysticism.client.models;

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
    public ResourceLocation getAnimationResource(AntaeusBlueProjectile object) {
        // ShadowBallProjectileModel returns this same animation file too.
        return new ResourceLocation("trmysticism", "animations/antaeus_blue_projectile.animation.json");
    }

}
