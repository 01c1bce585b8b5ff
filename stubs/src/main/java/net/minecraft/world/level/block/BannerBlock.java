// Stand-in for Minecraft's BannerBlock: only what trmysticism calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class BannerBlock extends Block {
    public BannerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }
}
