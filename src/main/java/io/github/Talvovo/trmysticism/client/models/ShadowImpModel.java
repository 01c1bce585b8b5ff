/*
 * Maps ShadowImpEntity to its GeckoLib geometry, texture and animation files. Each getter builds a
 * new ResourceLocation in the trmysticism namespace and never reads the entity, so every imp
 * renders with the same assets.
 */
package io.github.Talvovo.trmysticism.client.models;

import io.github.Talvovo.trmysticism.entity.ShadowImpEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class ShadowImpModel extends AnimatedGeoModel<ShadowImpEntity> {

    @Override
    public ResourceLocation getModelResource(ShadowImpEntity shadowImpEntity) {
        return new ResourceLocation("trmysticism", "geo/shadow_imp.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(ShadowImpEntity shadowImpEntity) {
        // Resolved as assets/trmysticism/textures/entity/shadow_imp.png.
        return new ResourceLocation("trmysticism", "textures/entity/shadow_imp.png");
    }

    @Override
    public ResourceLocation getAnimationResource(ShadowImpEntity shadowImpEntity) {
        return new ResourceLocation("trmysticism", "animations/shadow_imp.animation.json");
    }
}
