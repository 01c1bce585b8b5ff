/*
 * Renders OkamiEntity as a humanoid mob. The body model comes from ModelLayers.f_171162_, and one
 * HumanoidArmorLayer is added with two further models from f_171164_ and f_171165_. The texture is
 * okami.png in the trmysticism namespace, and 0.5F is passed to the superclass.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import io.github.Talvovo.trmysticism.entity.OkamiEntity;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;

public class OkamiRenderer extends HumanoidMobRenderer<OkamiEntity, HumanoidModel<OkamiEntity>> {
    public  OkamiRenderer(EntityRendererProvider.Context context){
        super(context, new HumanoidModel<OkamiEntity>(context.m_174023_(ModelLayers.f_171162_)), 0.5F);
        this.m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171164_)), new HumanoidModel<>(context.m_174023_(ModelLayers.f_171165_))));
    }

    @Override
    public ResourceLocation m_5478_(OkamiEntity entity){
        // The single string is split at the colon into namespace and path; a new ResourceLocation
        // is created on each call.
        return new ResourceLocation("trmysticism:textures/entity/okami.png");
    }
}
