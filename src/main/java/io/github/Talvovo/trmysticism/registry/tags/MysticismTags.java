/*
 * Holds a block TagKey with the id trmysticism:ice_ore_replaceable. The key only names the tag;
 * which blocks belong to it comes from tag data.
 */
package io.github.Talvovo.trmysticism.registry.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public class MysticismTags {

    public static class Blocks {
        public static final TagKey<Block> ICE_ORE_REPLACEABLE = BlockTags.create(new ResourceLocation("trmysticism", "ice_ore_replaceable"));
    }
}
