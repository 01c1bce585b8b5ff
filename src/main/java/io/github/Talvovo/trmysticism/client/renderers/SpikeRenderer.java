/*
 * Draws a spike as two flat crossed quads that stretch in height over time. The static builder
 * defines the mesh. The constructor takes the "spike" part baked from the layer at SPIKE. Each
 * frame scales that part vertically by a growth factor.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import io.github.Talvovo.trmysticism.entity.template.SpikeEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class SpikeRenderer extends EntityRenderer<SpikeEntity> {
    public static final ModelLayerLocation SPIKE = new ModelLayerLocation(new ResourceLocation("tensura", "spike"), "main");
    private final ModelPart spike;

    public SpikeRenderer(EntityRendererProvider.Context context) {
        super(context);
        ModelPart modelpart = context.m_174023_(SPIKE);
        this.spike = modelpart.m_171324_("spike");
    }

    /**
     * Each quad is 16 by 64 with zero depth. The half turn about X moves the span from -64..0 in Y
     * to 0..64. The child's quarter turn about Y crosses it at right angles. The texture sheet is
     * 32 by 64.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition meshdefinition = new MeshDefinition();
        PartDefinition partdefinition = meshdefinition.m_171576_();
        PartDefinition spike = partdefinition.m_171599_("spike", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-8.0F, -64.0F, 0.0F, 16.0F, 64.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 3.1416F, 0.0F, 0.0F));
        spike.m_171599_("side_spike", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-8.0F, -64.0F, 0.0F, 16.0F, 64.0F, 0.0F, new CubeDeformation(0.0F)), PartPose.m_171423_(0.0F, 0.0F, 0.0F, 0.0F, -1.5708F, 0.0F));
        return LayerDefinition.m_171565_(meshdefinition, 32, 64);
    }

    @Override
    public void m_7392_(SpikeEntity spike, float pEntityYaw, float pPartialTicks, PoseStack poseStack, MultiBufferSource bufferSource, int pPackedLight) {
        Minecraft minecraft = Minecraft.m_91087_();
        // When the local player exists and the spike's check against that player holds, nothing is
        // drawn, not even the base class's part.
        if (minecraft.f_91074_ == null || !spike.m_20177_(minecraft.f_91074_)) {
            poseStack.m_85836_();
            // Growth rises from 0 to 1 over the extending ticks and then holds; extending 10 and
            // tick 4 give 0.4.
            float radius = (float)Math.min(spike.getTickCount(), spike.getExtendingTick()) / spike.getExtendingTick();
            // The quad is 64 units, four blocks, tall, so dividing by 4 makes full growth match
            // the spike's height in blocks; height 8 at growth 0.4 gives a scale of 0.8, about 3.2
            // blocks.
            poseStack.m_85841_(1.0F, radius * spike.getHeight() / 4.0F, 1.0F);
            VertexConsumer consumer = bufferSource.m_6299_(RenderType.m_110473_(this.m_5478_(spike)));
            // A fixed light value replaces the incoming packed light, so the spike's brightness
            // ignores its surroundings.
            this.spike.m_104301_(poseStack, consumer, 15728880, OverlayTexture.f_118083_);
            poseStack.m_85849_();
            super.m_7392_(spike, pEntityYaw, pPartialTicks, poseStack, bufferSource, pPackedLight);
        }
    }

    @Override
    public ResourceLocation m_5478_(SpikeEntity instance) {
        return new ResourceLocation("trmysticism", "textures/entity/darkness_spike.png");
    }
}
