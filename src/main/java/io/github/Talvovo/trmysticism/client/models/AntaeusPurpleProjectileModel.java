/*
 * Points GeckoLib at the geo model, texture and animation assets used to draw
 * AntaeusPurpleProjectile. None of the three getters reads the projectile argument, so all
 * instances resolve to identical resources.
 */
package io.github.Talvovo.trmysticism.client.models;

import io.github.Talvovo.trmysticism.entity.projectile.skill.AntaeusPurpleProjectile;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class AntaeusPurpleProjectileModel extends AnimatedGeoModel<AntaeusPurpleProjectile> {

    @Override
    public ResourceLocation getModelResource(AntaeusPurpleProjectile object) {
        return new ResourceLocation("trmysticism", "geo/antaeus_purple_projectile.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AntaeusPurpleProjectile object) {
        // Texture paths resolve under the namespace's assets folder, so this one is loaded from
        // assets/trmysticism/textures/entity/skill/antaeus_purple.png.
        return new ResourceLocation("trmysticism", "textures/entity/skill/antaeus_purple.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AntaeusPurpleProjectile object) {
        return new ResourceLocation("trmysticism", "animations/antaeus_purple_projectile.animation.json");
    }

}
