/*
 * Selects GeckoLib assets for SentryEntity from getSentryLevel(). The three resource getters and
 * the extra emissive-texture getter each switch on the level: levels 2 and 3 get their own
 * geometry, texture, animation and emissive files, and every other value gets the level-1 set. All
 * four switches must list the same cases, or a sentry could load geometry from one level with
 * animations from another.
 */
package io.github.Talvovo.trmysticism.client.models;

import io.github.Talvovo.trmysticism.entity.skill.SentryEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib3.model.AnimatedGeoModel;

public class SentryModel extends AnimatedGeoModel<SentryEntity> {

    @Override
    public ResourceLocation getModelResource(SentryEntity sentryEntity) {
        return switch (sentryEntity.getSentryLevel()) {
            case 2 -> new ResourceLocation("trmysticism", "geo/sentry_2.geo.json");
            case 3 -> new ResourceLocation("trmysticism", "geo/sentry_3.geo.json");
            default -> new ResourceLocation("trmysticism", "geo/sentry_1.geo.json");
        };
    }

    @Override
    public ResourceLocation getTextureResource(SentryEntity sentryEntity) {
        return switch (sentryEntity.getSentryLevel()) {
            case 2 -> new ResourceLocation("trmysticism", "textures/entity/sentry/sentry_2.png");
            case 3 -> new ResourceLocation("trmysticism", "textures/entity/sentry/sentry_3.png");
            default -> new ResourceLocation("trmysticism", "textures/entity/sentry/sentry_1.png");
        };
    }

    @Override
    public ResourceLocation getAnimationResource(SentryEntity sentryEntity) {
        return switch (sentryEntity.getSentryLevel()) {
            case 2 -> new ResourceLocation("trmysticism", "animations/sentry_2.anim.json");
            case 3 -> new ResourceLocation("trmysticism", "animations/sentry_3.anim.json");
            default -> new ResourceLocation("trmysticism", "animations/sentry_1.anim.json");
        };
    }

    /**
     * This is not an AnimatedGeoModel override, so GeckoLib cannot reach it through the base
     * model. It returns the glow texture for the same level and takes effect only where other code
     * calls it.
     */
    public ResourceLocation getEmissiveTexture(SentryEntity sentryEntity) {
        return switch (sentryEntity.getSentryLevel()) {
            case 2 -> new ResourceLocation("trmysticism", "textures/entity/sentry/sentry_2_emissive.png");
            case 3 -> new ResourceLocation("trmysticism", "textures/entity/sentry/sentry_3_emissive.png");
            default -> new ResourceLocation("trmysticism", "textures/entity/sentry/sentry_1_emissive.png");
        };
    }

}
