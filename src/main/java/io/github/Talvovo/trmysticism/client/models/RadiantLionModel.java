/*
 * Returns fixed GeckoLib geometry, texture and animation paths for RadiantLionEntity. The entity
 * argument is unused, so every lion shares the same assets.
 */
package io.github.Talvovo.trmysticism.client.models;

import io.github.Talvovo.trmysticism.entity.RadiantLionEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class RadiantLionModel extends AnimatedGeoModel<RadiantLionEntity> {

    @Override
    public ResourceLocation getModelResource(RadiantLionEntity radiantLionEntity) {
        return new ResourceLocation("trmysticism","geo/radiant_lion.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RadiantLionEntity radiantLionEntity) {
        return new ResourceLocation("trmysticism","textures/entity/radiant_lion.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RadiantLionEntity radiantLionEntity) {
        // This path lacks the .animation or .anim part that the other models' animation names
        // carry, so the asset must be named exactly radiant_lion.json.
        return new ResourceLocation("trmysticism","animations/radiant_lion.json");
    }
}
