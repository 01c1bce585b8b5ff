package io.github.Talvovo.trmysticism.client.renderers.golems;

import io.github.Talvovo.trmysticism.entity.golems.AdamantiteGolemEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/**
 * Draws the adamantite golem like LowMagisteelGolemRenderer, with its own texture.
 */
public class AdamantiteGolemRenderer extends LowMagisteelGolemRenderer<AdamantiteGolemEntity> {
    public AdamantiteGolemRenderer(EntityRendererProvider.Context context) {
        super(context, "adamantite_golem");
    }
}
