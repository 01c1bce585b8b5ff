// Stand-in for Tensura's OtherworlderRenderer: a humanoid renderer for otherworlders, with the slim
// or wide arm model.
package com.github.manasmods.tensura.entity.client.player;

import com.github.manasmods.tensura.entity.human.OtherworlderEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;

public class OtherworlderRenderer<T extends OtherworlderEntity> extends LivingEntityRenderer<T, HumanoidModel<T>> {
    private final boolean slim;

    public OtherworlderRenderer(EntityRendererProvider.Context context, boolean slim) {
        super(context, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
        this.slim = slim;
    }

    @Override
    public ResourceLocation m_5478_(T entity) {
        return new ResourceLocation("tensura", "textures/entity/otherworlder/" + (slim ? "slim" : "wide") + ".png");
    }
}
