// Stand-in for Minecraft's FallingBlockEntity: only what trmysticism calls.
package net.minecraft.world.entity.item;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class FallingBlockEntity extends Entity {
    private static final EntityType<FallingBlockEntity> TYPE =
            EntityType.Builder.<FallingBlockEntity>m_20704_(FallingBlockEntity::new, MobCategory.MISC).m_20699_(0.98F, 0.98F).m_20712_("falling_block");

    /** Whether the block drops as an item when it cannot be placed. */
    public boolean f_31943_ = true;
    private BlockState blockState = Blocks.f_50016_.m_49966_();
    private int time;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    /** Turns the block at pos into a falling block entity there (the block becomes air). */
    public static FallingBlockEntity m_201971_(Level level, BlockPos pos, BlockState state) {
        FallingBlockEntity entity = new FallingBlockEntity(TYPE, level);
        entity.blockState = state;
        entity.m_6034_(pos.m_123341_() + 0.5D, pos.m_123342_(), pos.m_123343_() + 0.5D);
        level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        level.m_7967_(entity);
        return entity;
    }

    /**
     * Falls by its velocity; once it stands on a block it is placed where it is (or, if that spot
     * is taken, dropped as an item when f_31943_ allows).
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        time++;
        if (!m_20068_()) {
            m_20256_(m_20184_().m_82520_(0.0D, -0.04D, 0.0D));
        }
        m_146884_(m_20182_().m_82549_(m_20184_()));
        m_20256_(m_20184_().m_82490_(0.98D));
        if (f_19853_.f_46443_) {
            return;
        }
        BlockPos pos = m_20183_();
        boolean landed = !f_19853_.m_8055_(pos.m_7495_()).m_60795_() && m_20184_().f_82480_ <= 0.0D;
        if (landed) {
            if (f_19853_.m_8055_(pos).m_60795_()) {
                f_19853_.m_7731_(pos, blockState, 3);
            } else if (f_31943_) {
                m_19983_(new ItemStack(blockState.m_60734_()));
            }
            m_146870_();
        } else if (time > 600) {
            m_146870_();
        }
    }

    @Override
    protected void m_8097_() {
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        this.f_31943_ = !tag.m_128441_("DropItem") || tag.m_128471_("DropItem");
        this.time = tag.m_128451_("Time");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128379_("DropItem", f_31943_);
        tag.m_128405_("Time", time);
    }
}
