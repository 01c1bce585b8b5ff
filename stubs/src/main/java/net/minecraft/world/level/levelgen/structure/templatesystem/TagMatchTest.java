// Stand-in for Minecraft's TagMatchTest: only what trmysticism calls.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** Matches blocks in a tag. */
public class TagMatchTest {
    private final TagKey<Block> tag;

    public TagMatchTest(TagKey<Block> tag) {
        this.tag = tag;
    }

    /** Whether the state's block is in the tag. */
    public boolean test(BlockState state) {
        return state.m_204336_(tag);
    }
}
