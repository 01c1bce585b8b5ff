// Stand-in for the host mod's LabyrinthPortal: only what trmysticism calls.
package com.github.manasmods.tensura.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * The portal block of the labyrinth (trmysticism's mixin makes it waterloggable).
 */
public class LabyrinthPortal extends Block {

    public LabyrinthPortal(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
