// Stand-in for Tensura's SpatialStorageContainer: a skill's storage space, with one stack limit for all its slots.
package com.github.manasmods.tensura.menu.container;

import net.minecraft.world.SimpleContainer;

public class SpatialStorageContainer extends SimpleContainer {
    private final int maxStackSize;

    public SpatialStorageContainer(int size, int maxStackSize) {
        super(size);
        this.maxStackSize = maxStackSize;
    }

    @Override
    public int m_6893_() {
        return this.maxStackSize;
    }
}
