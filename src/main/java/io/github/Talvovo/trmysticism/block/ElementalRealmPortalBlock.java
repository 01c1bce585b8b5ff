/*
 * An invisible, waterloggable portal block that sends entities between dimensions while they stand
 * in it. On each entity contact, m_7892_ checks on the server that the entity's box overlaps the
 * block's shape, then picks the destination from the current dimension. It moves the entity
 * through ElementalRealmTeleporter and then adds a status effect. The WATERLOGGED property, set in
 * the static block and registered in m_7926_, drives the fluid state, placement and neighbour
 * updates.
 */
package io.github.Talvovo.trmysticism.block;

import com.github.manasmods.tensura.block.SimpleBlock;
import com.github.manasmods.tensura.client.TensuraGUIHelper;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;

import io.github.Talvovo.trmysticism.registry.dimensions.ElementalRealmTeleporter;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;
import net.minecraft.world.level.pathfinder.BlockPathTypes;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.jetbrains.annotations.Nullable;

public class ElementalRealmPortalBlock extends SimpleBlock implements SimpleWaterloggedBlock {
    /**
     * Assigned in the static block. Class initialization finishes before any instance exists, so
     * the field is set by the time the constructor registers and uses it.
     */
    public static final BooleanProperty WATERLOGGED;

    public ElementalRealmPortalBlock() {
        // The properties lambda passes m_60971_ a predicate that is false for every state and
        // position. It also gives a light callback of 15 for every state and the strength pair
        // -1.0 and 3.6E6.
        super((new Material.Builder(MaterialColor.f_76398_)).m_76354_().m_76353_().m_76359_(), (properties) -> {
            return properties.m_60971_((blockState, blockGetter, blockPos) -> {
                return false;
            }).m_222994_().m_60955_().m_60910_().m_60918_(SoundType.f_154654_).m_60953_((state) -> {
                return 15;
            }).m_60913_(-1.0F, 3.6E6F);
        });
        // The default state starts not waterlogged. Setting the value relies on WATERLOGGED being
        // among the properties m_7926_ registers, because m_61124_ fails for an unregistered
        // property.
        this.m_49959_((BlockState)((BlockState)this.f_49792_.m_61090_()).m_61124_(WATERLOGGED, false));
    }

    public RenderShape m_7514_(BlockState blockState) {
        return RenderShape.INVISIBLE;
    }

    public void m_214162_(BlockState blockState, Level level, BlockPos blockPos, RandomSource random) {
        // Because m_7514_ returns INVISIBLE, these marker particles drawn with the
        // LABYRINTH_PORTAL item are the block's only visible sign.
        TensuraGUIHelper.spawnMarkerParticle(level, blockState, blockPos, (Item) TensuraBlocks.Items.LABYRINTH_PORTAL.get());
    }

    public FluidState m_5888_(BlockState blockState) {
        return (Boolean)blockState.m_61143_(WATERLOGGED) ? Fluids.f_76193_.m_76068_(false) : super.m_5888_(blockState);
    }

    public BlockState m_7417_(BlockState blockState, Direction direction, BlockState blockState2, LevelAccessor level, BlockPos blockPos, BlockPos blockPos2) {
        if ((Boolean)blockState.m_61143_(WATERLOGGED)) {
            // Only waterlogged states give the fluid a tick here, timed by the fluid's own m_6718_
            // value for this level. The inherited update runs afterwards in both cases.
            level.m_186469_(blockPos, Fluids.f_76193_, Fluids.f_76193_.m_6718_(level));
        }

        return super.m_7417_(blockState, direction, blockState2, level, blockPos, blockPos2);
    }

    public VoxelShape m_5940_(BlockState blockState, BlockGetter blockGetter, BlockPos blockPos, CollisionContext collisionContext) {
        return Shapes.m_83144_();
    }

    public void m_7926_(StateDefinition.Builder<Block, BlockState> blockStateBuilder) {
        blockStateBuilder.m_61104_(new Property[]{WATERLOGGED});
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        FluidState fluidState = context.m_43725_().m_6425_(context.m_8083_());
        // The block is waterlogged at placement exactly when the fluid already at the context
        // position is the one m_5888_ reports for waterlogged states. Placing into air gives
        // false.
        return (BlockState)this.m_49966_().m_61124_(WATERLOGGED, fluidState.m_76152_() == Fluids.f_76193_);
    }

    public boolean m_180643_(BlockState blockState, BlockGetter blockGetter, BlockPos blockPos) {
        return false;
    }

    public boolean m_5946_(BlockState blockState, Fluid fluid) {
        return false;
    }

    public boolean m_6864_(BlockState blockState, BlockPlaceContext blockPlaceContext) {
        return false;
    }

    public boolean m_7898_(BlockState blockState, LevelReader levelReader, BlockPos blockPos) {
        return true;
    }

    @Nullable
    public BlockPathTypes getBlockPathType(BlockState state, BlockGetter world, BlockPos pos, @org.jetbrains.annotations.Nullable Mob mob) {
        // Every mob, including a null one, gets BLOCKED.
        return BlockPathTypes.BLOCKED;
    }


    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        if (level instanceof ServerLevel serverLevel) {
            // The entity's bounding box is shifted by minus the block's coordinates into the
            // block's local space so it can be compared with the state's shape. For example, with
            // the block at (10, 64, -3), a box spanning x 10.2 to 10.8 becomes 0.2 to 0.8.
            // Teleporting also needs the four entity checks before it to hold.
            if (!entity.m_20159_() && !entity.m_20092_() && !entity.m_20160_() && entity.m_6072_() && Shapes.m_83157_(Shapes.m_83064_(entity.m_20191_().m_82386_((double)(-pos.m_123341_()), (double)(-pos.m_123342_()), (double)(-pos.m_123343_()))), (VoxelShape)state.m_60808_(level, pos), BooleanOp.f_82689_)) {
                // The portal leads from the Elemental Realm to the Labyrinth and from anywhere else to the Elemental Realm
                ResourceKey<Level> resourceKey = level.m_46472_() == MysticismDimensions.ELEMENTAL_REALM ? TensuraDimensions.LABYRINTH : MysticismDimensions.ELEMENTAL_REALM;
                if (resourceKey == level.m_46472_()) {
                    return;
                }

                // The destination level is looked up on the server. When it is missing, players
                // get a red message and other entities stay where they are.
                ServerLevel newLevel = serverLevel.m_7654_().m_129880_(resourceKey);
                if (newLevel == null) {
                    this.failedTeleportation(entity, "ServerLevel");
                    return;
                }

                entity.changeDimension(newLevel, new ElementalRealmTeleporter(true));
                if (entity instanceof LivingEntity) {
                    LivingEntity livingEntity = (LivingEntity)entity;
                    // The effect is added after changeDimension to the same entity object. It
                    // lasts 600 ticks, which is 30 seconds at 20 ticks per second, with amplifier
                    // 0, not ambient and visible.
                    livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 600, 0, false, true));
                }
            }
        }

        // The inherited handling runs on every call, including client levels and entities that
        // were not moved.
        super.m_7892_(state, level, pos, entity);
    }

    /**
     * The argument fills the translation key's parameter. Non-player entities get no message.
     */
    private void failedTeleportation(Entity entity, String argument) {
        if (entity instanceof Player) {
            Player player = (Player)entity;
            player.m_5661_(Component.m_237110_("tensura.labyrinth.teleportation_fail", new Object[]{argument}).m_130940_(ChatFormatting.RED), false);
        }

    }

    /**
     * Empty body, so this hook does nothing for this block instead of running the inherited
     * behaviour.
     */
    protected void m_142387_(Level level, Player player, BlockPos blockPos, BlockState blockState) {
    }

    public boolean m_7420_(BlockState blockState, BlockGetter blockGetter, BlockPos blockPos) {
        return true;
    }

    static {
        WATERLOGGED = BlockStateProperties.f_61362_;
    }
}
