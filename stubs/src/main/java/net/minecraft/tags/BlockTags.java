// Stand-in for Minecraft's BlockTags: only what trmysticism calls.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockTags {
    /** create (Forge's addition): a block tag by id. */
    public static TagKey<Block> create(ResourceLocation id) {
        return TagKey.m_203882_(Registry.BLOCK_REGISTRY, id);
    }
}
