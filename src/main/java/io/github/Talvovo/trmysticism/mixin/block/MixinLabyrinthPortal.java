/*
 * Adds a boolean WATERLOGGED property to the portal block and keeps it in step with the fluid at
 * the block. The constructor injection replaces the default state with one where the property is
 * false, and the builder override passes the property to the state definition so that states can
 * carry it. The placement override sets the starting value from the fluid found through the
 * placement context. Later, the neighbour-update override and the fluid override read the flag to
 * decide how the block behaves.
 */
package io.github.Talvovo.trmysticism.mixin.block;

import com.github.manasmods.tensura.block.LabyrinthPortal;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

// Makes the labyrinth portal waterloggable.
@Mixin(LabyrinthPortal.class)
public abstract class MixinLabyrinthPortal extends Block implements SimpleWaterloggedBlock {

    /**
     * Taken from BlockStateProperties rather than created here, and every override below reads and
     * writes states through this one property.
     */
    private static final BooleanProperty WATERLOGGED = BlockStateProperties.f_61362_;

    public MixinLabyrinthPortal(BlockBehaviour.Properties pProperties) {
        super(pProperties);
    }


    /**
     * Runs at the end of the target's constructor, after its own default state is set, and
     * replaces that state with one whose WATERLOGGED value is false.
     */
    @Inject(method = "<init>", at = @At("TAIL"))
    private void onInit(CallbackInfo ci) {
        this.m_49959_(this.m_49966_().m_61124_(WATERLOGGED, false));
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext pContext) {
        FluidState fluidState = pContext.m_43725_().m_6425_(pContext.m_8083_());
        // For example, placing where the fluid type is Fluids.f_76193_ gives WATERLOGGED true, and
        // any other fluid type gives false.
        return this.m_49966_().m_61124_(WATERLOGGED, fluidState.m_76152_() == Fluids.f_76193_);
    }

    @Override
    public void m_7926_(StateDefinition.Builder<Block, BlockState> pBuilder) {
        pBuilder.m_61104_(WATERLOGGED);
    }

    @Override
    public BlockState m_7417_(BlockState pState, Direction pFacing, BlockState pFacingState, LevelAccessor pLevel, BlockPos pCurrentPos, BlockPos pFacingPos) {
        // When WATERLOGGED is set, the level is given this position, the fluid and that fluid's
        // m_6718_ value for the level before the parent logic runs. The parent's result is
        // returned as is, so this override never changes WATERLOGGED itself.
        if (pState.m_61143_(WATERLOGGED)) {
            pLevel.m_186469_(pCurrentPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(pLevel));
        }
            return super.m_7417_(pState, pFacing, pFacingState, pLevel, pCurrentPos, pFacingPos);
    }

    @Override
    public FluidState m_5888_(BlockState pState) {
        // A waterlogged state reports the fluid's m_76068_(false) state. Otherwise the parent's
        // fluid state is kept, so a portal without the flag behaves as before.
        return pState.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(pState);
    }
}
