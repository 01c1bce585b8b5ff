/*
 * Gives GeckoLib fixed geometry, texture and animation paths for ShadowBallProjectile and ignores
 * the projectile argument in each getter.
 */
package io.github.Talvovo.trmysticism.client.models;

import io.github.Talvovo.trmysticism.entity.projectile.ShadowBallProjectile;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class ShadowBallProjectileModel extends AnimatedGeoModel<ShadowBallProjectile> {

    @Override
    public ResourceLocation getModelResource(ShadowBallProjectile object) {
        return new ResourceLocation("trmysticism", "geo/shadow_ball.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShadowBallProjectile object) {
        return new ResourceLocation("trmysticism", "textures/entity/shadow_ball.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShadowBallProjectile object) {
        // Reuses the animation file of AntaeusBlueProjectileModel, so the bone names that file
        // animates must also exist in shadow_ball.geo.json.
        return new ResourceLocation("trmysticism", "animations/antaeus_blue_projectile.animation.json");
    }

}
