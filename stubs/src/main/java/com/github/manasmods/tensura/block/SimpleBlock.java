// Stand-in for the host mod's SimpleBlock: only what trmysticism calls.
package com.github.manasmods.tensura.block;

import java.util.function.Function;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.Material;

/**
 * A block made from a material and a tweak of its default properties.
 */
public class SimpleBlock extends Block {

    public SimpleBlock(Material material, Function<BlockBehaviour.Properties, BlockBehaviour.Properties> properties) {
        super(properties.apply(BlockBehaviour.Properties.m_60939_(material)));
    }
}
