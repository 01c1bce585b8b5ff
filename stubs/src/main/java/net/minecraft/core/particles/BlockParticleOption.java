// Stand-in for Minecraft's BlockParticleOption: only what trmysticism calls.
package net.minecraft.core.particles;

import net.minecraft.world.level.block.state.BlockState;

/**
 * No getters here, unlike Minecraft's getType and getState.
 */
public class BlockParticleOption implements ParticleOptions {
    private final ParticleType<BlockParticleOption> type;
    private final BlockState state;

    public BlockParticleOption(ParticleType<BlockParticleOption> type, BlockState state) {
        this.type = type;
        this.state = state;
    }
}
