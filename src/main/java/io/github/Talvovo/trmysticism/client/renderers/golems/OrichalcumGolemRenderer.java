package io.github.Talvovo.trmysticism.client.renderers.golems;

import io.github.Talvovo.trmysticism.entity.golems.OrichalcumGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Draws the orichalcum golem like LowMagisteelGolemRenderer, with its own texture.
 */
public class OrichalcumGolemRenderer extends LowMagisteelGolemRenderer<OrichalcumGolemEntity> {
    public OrichalcumGolemRenderer(EntityRendererProvider.Context context) {
        super(context, "orichalcum_golem");
    }
}
