/*
 * Supplies GeckoLib with the trmysticism resource locations for EAItem's geometry, texture and
 * animation; unlike the axe and scythe models, all three are non-null.
 */
package io.github.Talvovo.trmysticism.item.client;

import io.github.Talvovo.trmysticism.item.weapon.EAItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class EAModel extends AnimatedGeoModel<EAItem> {
    @Override
    public ResourceLocation getModelResource(EAItem object) {
        return new ResourceLocation("trmysticism", "geo/weapons/ea.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(EAItem object) {
        return new ResourceLocation("trmysticism", "textures/item/ea.png");
    }

    /**
     * Each call builds a new ResourceLocation for ea.animation.json under the trmysticism
     * namespace.
     */
    @Override
    public ResourceLocation getAnimationResource(EAItem animatable) {
        return new ResourceLocation("trmysticism", "animations/weapons/ea.animation.json");
    }
}
