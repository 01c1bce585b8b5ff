// Stand-in for Minecraft's EntityModelSet: the layer definitions by location (registered during client
// loading); baking an unknown layer fails as in the game.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

public class EntityModelSet {
    private static final Map<ModelLayerLocation, LayerDefinition> ROOTS = new HashMap<>();

    static {
        LayerDefinition empty = LayerDefinition.m_171565_(new MeshDefinition(), 64, 64);
        ROOTS.put(ModelLayers.f_171162_, empty);
        ROOTS.put(ModelLayers.f_171164_, empty);
        ROOTS.put(ModelLayers.f_171165_, empty);
    }

    /** Registers a layer definition (EntityRenderersEvent.RegisterLayerDefinitions does this). */
    public static void register(ModelLayerLocation location, LayerDefinition definition) {
        ROOTS.put(location, definition);
    }

    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = ROOTS.get(location);
        if (definition == null) {
            throw new IllegalArgumentException("No model for layer " + location);
        }
        return definition.bakeRoot();
    }
}
