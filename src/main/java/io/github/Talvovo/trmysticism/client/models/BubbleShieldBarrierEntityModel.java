/*
 * Tells GeckoLib which geometry, texture and animation files to load for
 * BubbleShieldBarrierEntity. The entity argument is never inspected, so the shield renders the
 * same whatever its state.
 */
package io.github.Talvovo.trmysticism.client.models;

import io.github.Talvovo.trmysticism.entity.skill.BubbleShieldBarrierEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class BubbleShieldBarrierEntityModel extends AnimatedGeoModel<BubbleShieldBarrierEntity> {

    @Override
    public ResourceLocation getModelResource(BubbleShieldBarrierEntity bubbleShieldBarrierEntity) {
        return new ResourceLocation("trmysticism", "geo/bubble_shield.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(BubbleShieldBarrierEntity bubbleShieldBarrierEntity) {
        return new ResourceLocation("trmysticism", "textures/entity/skill/bubble_shield.png");
    }

    @Override
    public ResourceLocation getAnimationResource(BubbleShieldBarrierEntity bubbleShieldBarrierEntity) {
        // The animation file name ends in _entity while the geo file name does not, so renaming
        // assets means updating each path separately.
        return new ResourceLocation("trmysticism", "animations/bubble_shield_entity.animation.json");
    }

}
