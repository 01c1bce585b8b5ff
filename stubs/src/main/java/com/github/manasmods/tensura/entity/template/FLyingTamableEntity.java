// Stand-in for the host mod's FLyingTamableEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity.template;

import com.github.manasmods.tensura.api.entity.subclass.ITensuraMount;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;

/**
 * A tamable mob that can fly: while flying it ignores gravity.
 */
public class FLyingTamableEntity extends TensuraTamableEntity {
    protected boolean flying;

    public FLyingTamableEntity(EntityType<? extends FLyingTamableEntity> type, Level level) {
        super(type, level);
    }

    public boolean isFlying() {
        return this.flying;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    public boolean m_20068_() {
        return super.m_20068_() || this.isFlying();
    }

    /**
     * See ITensuraMount.convertElementalCore.
     */
    public boolean convertElementalCore(FLyingTamableEntity entity, Player player, InteractionHand hand, Item core) {
        return ITensuraMount.convertElementalCore(entity, player, hand, core);
    }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Flying", this.flying);
    }

    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.flying = tag.m_128471_("Flying");
    }

    /**
     * Lands the mob (stops flying) once it is on the ground and has no target.
     */
    public static class WalkGoal extends Goal {
        protected final PathfinderMob mob;
        protected final FLyingTamableEntity flyer;

        public WalkGoal(PathfinderMob mob, FLyingTamableEntity flyer) {
            this.mob = mob;
            this.flyer = flyer;
        }

        public boolean m_8036_() {
            return this.flyer.isFlying() && this.mob.m_20096_() && this.mob.m_5448_() == null;
        }

        public void m_8056_() {
            this.flyer.setFlying(false);
        }
    }
}
