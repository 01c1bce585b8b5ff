// Stand-in for Tensura's MagiculeAPI: the magicule in the surroundings of an entity.
package com.github.manasmods.tensura.api.magicule;

import net.minecraft.world.entity.Entity;

public class MagiculeAPI {
    /** Magicule in a place that no data-pack modifier changes; no data packs are loaded here, so every place has it. */
    public static final double BASE_MAGICULE = 1000.0;

    public static double getMagicule(Entity entity) {
        return BASE_MAGICULE;
    }
}
