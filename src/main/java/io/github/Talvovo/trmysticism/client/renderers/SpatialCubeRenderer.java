/*
 * Draws the base barrier renderer's shape with this mod's spatial cube texture instead of the
 * default one; the general texture lookup casts its argument and passes it on.
 */
package io.github.Talvovo.trmysticism.client.renderers;

import com.github.manasmods.tensura.entity.client.barrier.BarrierRenderer;
import com.github.manasmods.tensura.entity.magic.barrier.BarrierEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

public class SpatialCubeRenderer extends BarrierRenderer {
    public SpatialCubeRenderer(EntityRendererProvider.Context context) {
        super(context);
    }

    public ResourceLocation getTextureLocation(BarrierEntity instance) {
        return new ResourceLocation("trmysticism", "textures/entity/barrier/spatial_cube.png");
    }

    /**
     * Every entity passed here must be a barrier entity, since the cast throws for any other.
     */
    public ResourceLocation m_5478_(Entity entity) {
        return getTextureLocation((BarrierEntity) entity);
    }
}
