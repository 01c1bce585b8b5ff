/*
 * Draws ShadowImpEntity with GeckoLib's GeoEntityRenderer and a new ShadowImpModel; nothing is
 * overridden, so all rendering is inherited.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import io.github.Talvovo.trmysticism.client.models.ShadowImpModel;
import io.github.Talvovo.trmysticism.entity.ShadowImpEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

public class ShadowImpRenderer extends GeoEntityRenderer<ShadowImpEntity> {
    private final ShadowImpModel shadowImpModel;

    public ShadowImpRenderer(EntityRendererProvider.Context context) {
        super(context, new ShadowImpModel());
        // The cast succeeds because modelProvider holds the ShadowImpModel passed to super.
        this.shadowImpModel = (ShadowImpModel) this.modelProvider;
    }
}
