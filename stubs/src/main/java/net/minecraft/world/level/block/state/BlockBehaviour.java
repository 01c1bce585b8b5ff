// Stand-in for Minecraft's BlockBehaviour: only what trmysticism calls.
package net.minecraft.world.level.block.state;

import java.util.function.ToIntFunction;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** The overridable behaviour of a block and its settings. */
public abstract class BlockBehaviour {
    protected final BlockBehaviour.Properties properties;

    protected BlockBehaviour(BlockBehaviour.Properties properties) {
        this.properties = properties;
    }

    /** getFluidState: no fluid unless a block says so. */
    public FluidState m_5888_(BlockState state) {
        return Fluids.stateOf(Fluids.EMPTY);
    }

    /** updateShape: the state after a neighbour changed; unchanged by default. */
    public BlockState m_7417_(BlockState state, Direction direction, BlockState neighborState, LevelAccessor level,
            BlockPos pos, BlockPos neighborPos) {
        return state;
    }

    /** getShape: a full cube for colliding blocks, empty otherwise. */
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return properties.hasCollision ? Shapes.m_83144_() : Shapes.m_83040_();
    }

    /** entityInside: nothing by default. */
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
    }

    /** tick: a scheduled tick of the block at the position ran; nothing by default. */
    public void m_213897_(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
    }

    /** Decides whether a state counts as a redstone conductor. */
    @FunctionalInterface
    public interface StatePredicate {
        boolean test(BlockState state, BlockGetter level, BlockPos pos);
    }

    public static class Properties {
        final Material material;
        float destroyTime;
        float explosionResistance;
        boolean hasCollision = true;
        boolean canOcclude = true;
        boolean noLootTable;
        boolean isAir;
        Object soundType;
        ToIntFunction<BlockState> lightEmission = state -> 0;
        StatePredicate isRedstoneConductor = (state, level, pos) -> true;

        private Properties(Material material) {
            this.material = material;
        }

        /** of */
        public static BlockBehaviour.Properties m_60939_(Material material) {
            return new BlockBehaviour.Properties(material);
        }

        /** Marks the blocks made with these settings as air (the stand-in's air block). */
        public BlockBehaviour.Properties air() {
            this.isAir = true;
            this.hasCollision = false;
            return this;
        }

        /** isRedstoneConductor */
        public BlockBehaviour.Properties m_60971_(StatePredicate predicate) {
            this.isRedstoneConductor = predicate;
            return this;
        }

        /** Drops nothing when broken. */
        public BlockBehaviour.Properties m_222994_() {
            this.noLootTable = true;
            return this;
        }

        /** noOcclusion */
        public BlockBehaviour.Properties m_60955_() {
            this.canOcclude = false;
            return this;
        }

        /** noCollission */
        public BlockBehaviour.Properties m_60910_() {
            this.hasCollision = false;
            this.canOcclude = false;
            return this;
        }

        /** sound */
        public BlockBehaviour.Properties m_60918_(net.minecraft.world.level.block.SoundType soundType) {
            this.soundType = soundType;
            return this;
        }

        /** lightLevel */
        public BlockBehaviour.Properties m_60953_(ToIntFunction<BlockState> lightEmission) {
            this.lightEmission = lightEmission;
            return this;
        }

        /** strength(destroyTime, explosionResistance) */
        public BlockBehaviour.Properties m_60913_(float destroyTime, float explosionResistance) {
            this.destroyTime = destroyTime;
            this.explosionResistance = Math.max(0.0F, explosionResistance);
            return this;
        }
    }
}
