package io.github.Talvovo.trmysticism.client.renderers.golems;

import io.github.Talvovo.trmysticism.entity.golems.HighMagisteelGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Draws the high magisteel golem like LowMagisteelGolemRenderer, with its own texture.
 */
public class HighMagisteelGolemRenderer extends LowMagisteelGolemRenderer<HighMagisteelGolemEntity> {
    public HighMagisteelGolemRenderer(EntityRendererProvider.Context context) {
        super(context, "high_magisteel_golem");
    }
}
