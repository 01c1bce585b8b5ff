/*
 * Chooses GeckoLib assets for DispenserEntity by its level. getModelResource and
 * getAnimationResource switch on getDispenserLevel(), so levels 2 and 3 get their own geometry and
 * animations, while getTextureResource returns one shared texture. The two switches must stay
 * paired, because GeckoLib animations move bones by name in whichever geometry is loaded.
 */
package io.github.Talvovo.trmysticism.client.models;

import io.github.Talvovo.trmysticism.entity.skill.DispenserEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class DispenserModel extends AnimatedGeoModel<DispenserEntity> {

    @Override
    public ResourceLocation getModelResource(DispenserEntity dispenserEntity) {
        return switch (dispenserEntity.getDispenserLevel()) {
            case 2 -> new ResourceLocation("trmysticism", "geo/dispenser_2.geo.json");
            case 3 -> new ResourceLocation("trmysticism", "geo/dispenser_3.geo.json");
            // Any level other than 2 or 3, such as 1, 0 or 4, falls through to the base model, and
            // the animation switch below does the same.
            default -> new ResourceLocation("trmysticism", "geo/dispenser.geo.json");
        };
    }

    @Override
    public ResourceLocation getTextureResource(DispenserEntity dispenserEntity) {
        return new ResourceLocation("trmysticism", "textures/entity/dispenser/dispenser.png");
    }

    @Override
    public ResourceLocation getAnimationResource(DispenserEntity dispenserEntity) {
        return switch (dispenserEntity.getDispenserLevel()) {
            case 2 -> new ResourceLocation("trmysticism", "animations/dispenser_2.animation.json");
            case 3 -> new ResourceLocation("trmysticism", "animations/dispenser_3.animation.json");
            default -> new ResourceLocation("trmysticism", "animations/dispenser.animation.json");
        };
    }
}
