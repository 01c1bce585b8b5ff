package io.github.Talvovo.trmysticism.client.renderers.golems;

import io.github.Talvovo.trmysticism.entity.golems.LowMagisteelGolemEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Draws a golem with the humanoid model and its own texture; the other golems, which extend the
 * low magisteel golem, are drawn the same way with theirs.
 */
public class LowMagisteelGolemRenderer<T extends LowMagisteelGolemEntity> extends HumanoidMobRenderer<T, HumanoidModel<T>> {
    private final ResourceLocation texture;

    public LowMagisteelGolemRenderer(EntityRendererProvider.Context context) {
        this(context, "low_magisteel_golem");
    }

    protected LowMagisteelGolemRenderer(EntityRendererProvider.Context context, String name) {
        super(context, new HumanoidModel<T>(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
        this.texture = new ResourceLocation("trmysticism", "textures/entity/golems/" + name + ".png");
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return this.texture;
    }
}
