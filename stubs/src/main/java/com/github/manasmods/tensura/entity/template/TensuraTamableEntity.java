// Stand-in for the host mod's TensuraTamableEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity.template;

import com.github.manasmods.tensura.api.entity.subclass.IElementalSpirit;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.NeutralMob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.OwnerHurtTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * The host's tamable mob: an owner, sitting, and "wandering" (staying around a position instead of
 * following the owner) that the owner toggles by commanding it. It is a neutral mob: once angered
 * it stays angry at its target for 400 ticks.
 */
public class TensuraTamableEntity extends TamableAnimal implements NeutralMob {
    protected boolean wandering;
    protected BlockPos wanderPos;
    private int remainingAngerTime;
    private UUID angerTarget;

    public TensuraTamableEntity(EntityType<? extends TensuraTamableEntity> type, Level level) {
        super(type, level);
    }

    public boolean isWandering() {
        return this.wandering;
    }

    public void setWandering(boolean wandering) {
        this.wandering = wandering;
        this.wanderPos = wandering ? this.m_20183_() : null;
    }

    /**
     * The owner's command cycles follow, sit and wander, and tells the owner which one is on.
     */
    public void commanding(Player player) {
        String key;
        if (this.m_21827_()) {
            this.m_21839_(false);
            this.setWandering(true);
            key = "tensura.message.pet.wander";
        } else if (this.isWandering()) {
            this.setWandering(false);
            key = "tensura.message.pet.follow";
        } else {
            this.m_21839_(true);
            key = "tensura.message.pet.sit";
        }
        player.m_5661_(Component.m_237110_(key, this.m_5446_()), true);
    }

    /**
     * Gives the entity back to the owner (tamed), or leaves it wild when the owner is null.
     */
    public void resetOwner(UUID owner) {
        this.m_21816_(owner);
        this.m_7105_(owner != null);
        if (owner == null) {
            this.m_21839_(false);
            this.setWandering(false);
        }
    }

    /**
     * How much of a hit's damage is taken: elemental spirits take half from physical (non-magic)
     * hits.
     */
    public float getPhysicalAttackInput(DamageSource source) {
        if (this instanceof IElementalSpirit && !source.m_19387_()) {
            return 0.5F;
        }
        return 1.0F;
    }

    /**
     * Counts down a summoned spirit's lifetime (a tick below 0 means not summoned); it disappears
     * when the count reaches 0.
     */
    public static void summoningTicking(LivingEntity entity) {
        if (!(entity instanceof IElementalSpirit spirit)) {
            return;
        }
        int tick = spirit.getSummoningTick();
        if (tick > 0) {
            spirit.setSummoningTick(tick - 1);
            if (tick - 1 == 0) {
                entity.m_146870_();
            }
        }
    }

    public int m_6784_() {
        return this.remainingAngerTime;
    }

    public void m_7870_(int ticks) {
        this.remainingAngerTime = ticks;
    }

    public UUID m_6120_() {
        return this.angerTarget;
    }

    public void m_6925_(UUID target) {
        this.angerTarget = target;
    }

    public void m_6825_() {
        this.remainingAngerTime = 400;
    }

    public void m_8119_() {
        super.m_8119_();
        if (!this.f_19853_.f_46443_ && this.remainingAngerTime > 0 && --this.remainingAngerTime == 0) {
            this.m_21662_();
        }
    }

    public AgeableMob m_142606_(ServerLevel level, AgeableMob otherParent) {
        return null;
    }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Wandering", this.wandering);
    }

    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.wandering = tag.m_128471_("Wandering");
    }

    /**
     * Keeps a wandering entity within 16 blocks of the position it was told to wander around.
     */
    public static class WanderAroundPosGoal extends Goal {
        protected final PathfinderMob mob;
        protected final TensuraTamableEntity tamable;

        public WanderAroundPosGoal(TensuraTamableEntity tamable) {
            this.mob = tamable;
            this.tamable = tamable;
        }

        public boolean m_8036_() {
            return this.tamable.isWandering() && this.tamable.wanderPos != null
                    && this.mob.m_20183_().m_123331_(this.tamable.wanderPos) > 256.0;
        }

        public void m_8037_() {
            BlockPos pos = this.tamable.wanderPos;
            if (pos != null) {
                this.mob.m_6034_(pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5);
            }
        }
    }

    /**
     * As WanderAroundPosGoal, for mobs that fly.
     */
    public static class FlyingWanderAroundPosGoal extends WanderAroundPosGoal {

        public FlyingWanderAroundPosGoal(PathfinderMob mob, TensuraTamableEntity tamable) {
            super(tamable);
        }
    }

    /**
     * Fights back against whoever hurt it.
     */
    public static class TensuraHurtByTargetGoal extends HurtByTargetGoal {

        public TensuraHurtByTargetGoal(PathfinderMob mob, Class<?>... toIgnoreDamage) {
            super(mob, toIgnoreDamage);
        }
    }

    public static class TensuraOwnerHurtByTargetGoal extends OwnerHurtByTargetGoal {

        public TensuraOwnerHurtByTargetGoal(TamableAnimal tamable) {
            super(tamable);
        }
    }

    public static class TensuraOwnerHurtTargetGoal extends OwnerHurtTargetGoal {

        public TensuraOwnerHurtTargetGoal(TamableAnimal tamable) {
            super(tamable);
        }
    }
}
