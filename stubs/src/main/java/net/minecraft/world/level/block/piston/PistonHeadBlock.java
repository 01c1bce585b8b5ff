// Stand-in for Minecraft's PistonHeadBlock: only what trmysticism calls.
package net.minecraft.world.level.block.piston;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class PistonHeadBlock extends Block {
    public PistonHeadBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
