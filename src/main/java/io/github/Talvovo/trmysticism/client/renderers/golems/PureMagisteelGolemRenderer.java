package io.github.Talvovo.trmysticism.client.renderers.golems;

import io.github.Talvovo.trmysticism.entity.golems.PureMagisteelGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Draws the pure magisteel golem like LowMagisteelGolemRenderer, with its own texture.
 */
public class PureMagisteelGolemRenderer extends LowMagisteelGolemRenderer<PureMagisteelGolemEntity> {
    public PureMagisteelGolemRenderer(EntityRendererProvider.Context context) {
        super(context, "pure_magisteel_golem");
    }
}
