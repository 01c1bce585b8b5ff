/*
 * Draws SentryEntity with GeckoLib's GeoEntityRenderer and a new SentryModel; nothing is
 * overridden, so every rendering step is inherited.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import io.github.Talvovo.trmysticism.client.models.SentryModel;
import io.github.Talvovo.trmysticism.entity.skill.SentryEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class SentryRenderer extends GeoEntityRenderer<SentryEntity> {
    private final SentryModel sentryModel;

    public SentryRenderer(EntityRendererProvider.Context context) {
        super(context, new SentryModel());
        // The cast holds because modelProvider is the SentryModel passed to super just above.
        this.sentryModel = (SentryModel) this.modelProvider;
    }
}
