/*
 * Points GeckoLib's AxeItem model at the trmysticism axe geometry and texture files; the renderer
 * asks this object for each location when drawing the item.
 */
package io.github.Talvovo.trmysticism.item.client;

import io.github.Talvovo.trmysticism.item.weapon.AxeItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class AxeModel extends AnimatedGeoModel<AxeItem> {
    @Override
    public ResourceLocation getModelResource(AxeItem object) {
        return new ResourceLocation("trmysticism", "geo/weapons/axe.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AxeItem object) {
        return new ResourceLocation("trmysticism", "textures/item/axe.png");
    }

    /**
     * Returns null, so no animation file is named for the axe.
     */
    @Override
    public ResourceLocation getAnimationResource(AxeItem animatable) {
        return null;
    }
}
