// Stand-in for Minecraft's CropBlock: only what trmysticism calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

/** A crop with an age from 0 to its maximum. */
public class CropBlock extends Block {
    public CropBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    /** getAgeProperty */
    public IntegerProperty m_7959_() {
        return BlockStateProperties.f_61409_;
    }

    /** getMaxAge */
    public int m_7419_() {
        return 7;
    }

    /** isMaxAge */
    public boolean m_52307_(BlockState state) {
        return state.m_61143_(this.m_7959_()) >= this.m_7419_();
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BlockStateProperties.f_61409_);
    }
}
