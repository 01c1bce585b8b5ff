/*
 * Gives ShadowSubordinateEntity an EntityModel that draws nothing. Both overridden abstract
 * methods have empty bodies, so neither reads the entity nor writes anything to the PoseStack or
 * VertexConsumer passed in.
 */
package io.github.Talvovo.trmysticism.client.models;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.Talvovo.trmysticism.entity.skill.ShadowSubordinateEntity;

import net.minecraft.client.model.EntityModel;

public class EmptyModel extends EntityModel<ShadowSubordinateEntity> {

    @Override
    public void m_6973_(ShadowSubordinateEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {

    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer vertexConsumer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {

    }
}
