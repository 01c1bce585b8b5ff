/*
 * Supplies the GeckoLib geometry, texture and animation locations for GateEntity in the
 * trmysticism namespace; GatesEntityRenderer builds one as its model. Each getter ignores its
 * argument and creates a new ResourceLocation on every call, so all gates share the same three
 * files.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import io.github.Talvovo.trmysticism.entity.skill.GateEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class GateEntityModel extends AnimatedGeoModel<GateEntity> {

    @Override
    public ResourceLocation getModelResource(GateEntity object) {
        return new ResourceLocation("trmysticism", "geo/gates.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(GateEntity object) {
        return new ResourceLocation("trmysticism", "textures/entity/skill/gates.png");
    }

    @Override
    public ResourceLocation getAnimationResource(GateEntity object) {
        return new ResourceLocation("trmysticism", "animations/gates.animation.json");
    }
}
