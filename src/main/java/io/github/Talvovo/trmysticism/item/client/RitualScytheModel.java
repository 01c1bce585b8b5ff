/*
 * Maps RitualScytheItem to its GeckoLib geometry and base texture, and picks the render type used
 * when it is drawn.
 */
package io.github.Talvovo.trmysticism.item.client;

import io.github.Talvovo.trmysticism.item.weapon.RitualScytheItem;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class RitualScytheModel extends AnimatedGeoModel<RitualScytheItem> {

    @Override
    public ResourceLocation getModelResource(RitualScytheItem object) {
        return new ResourceLocation("trmysticism", "geo/weapons/ritual_scythe.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(RitualScytheItem object) {
        return new ResourceLocation("trmysticism", "textures/item/ritual_scythe.png");
    }

    @Override
    public ResourceLocation getAnimationResource(RitualScytheItem animatable) {
        return null;
    }

    /**
     * Ignores the texture argument and always builds the render type from getTextureResource, so
     * the result is based on ritual_scythe.png whatever texture is passed in.
     */
    public RenderType getRenderType(RitualScytheItem animatable, ResourceLocation texture) {
        return RenderType.m_110473_(getTextureResource(animatable));
    }
}
