// Stand-in for Minecraft's EntityRenderDispatcher: finds an entity's renderer and holds the camera turn.
package net.minecraft.client.renderer.entity;

import java.util.Map;

import com.mojang.math.Quaternion;

import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

public class EntityRenderDispatcher {
    private final ItemRenderer itemRenderer;
    private final EntityModelSet modelSet;
    private Map<EntityType<?>, EntityRenderer<?>> renderers;
    private final Quaternion cameraOrientation = new Quaternion(0.0F, 0.0F, 0.0F, 1.0F);

    public EntityRenderDispatcher(ItemRenderer itemRenderer, EntityModelSet modelSet) {
        this.itemRenderer = itemRenderer;
        this.modelSet = modelSet;
    }

    /** Builds the renderers from the registered providers (on first use, after client loading). */
    public void createRenderers() {
        this.renderers = EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(this, itemRenderer, modelSet));
    }

    /** getRenderer: the renderer of the entity's type, or null when none was registered. */
    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
        if (renderers == null) {
            createRenderers();
        }
        return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
    }

    /** The camera's rotation (billboards face it). */
    public Quaternion m_114470_() {
        return cameraOrientation;
    }
}
