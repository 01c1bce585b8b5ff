package io.github.Talvovo.trmysticism.client.renderers;

import io.github.Talvovo.trmysticism.client.models.RadiantLionModel;
import io.github.Talvovo.trmysticism.entity.RadiantLionEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import software.bernie.geckolib3.renderers.geo.GeoEntityRenderer;

/**
 * Draws the Radiant Lion, a winged lion, with its geo model.
 */
public class WingedLionRenderer extends GeoEntityRenderer<RadiantLionEntity> {
    public WingedLionRenderer(EntityRendererProvider.Context context) {
        super(context, new RadiantLionModel());
    }
}
