// Stand-in for the host mod's HumanoidNPCEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity.template;

import java.util.function.Predicate;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.level.Level;

/**
 * A humanoid NPC: tamable, with an inventory of its own, that eats to heal when hurt.
 */
public class HumanoidNPCEntity extends TensuraTamableEntity {
    public final SimpleContainer inventory = new SimpleContainer(27);

    public HumanoidNPCEntity(EntityType<? extends HumanoidNPCEntity> type, Level level) {
        super(type, level);
    }

    /**
     * Below half health an NPC wants to heal.
     */
    public boolean shouldHeal() {
        return this.m_21223_() < this.m_21233_() / 2.0F;
    }

    /**
     * While the predicate holds, heals the NPC by healAmount every 20 ticks ("eating").
     */
    public static class EatingItemGoal extends Goal {
        protected final HumanoidNPCEntity entity;
        protected final Predicate<LivingEntity> shouldEat;
        protected final float healAmount;
        protected int eatingTicks;

        public EatingItemGoal(HumanoidNPCEntity entity, Predicate<LivingEntity> shouldEat, float healAmount) {
            this.entity = entity;
            this.shouldEat = shouldEat;
            this.healAmount = healAmount;
        }

        public boolean m_8036_() {
            return this.shouldEat.test(this.entity);
        }

        public void m_8056_() {
            this.eatingTicks = 0;
        }

        public void m_8037_() {
            if (++this.eatingTicks % 20 == 0) {
                this.entity.m_5634_(this.healAmount);
            }
        }
    }

    /**
     * The NPC's melee attack.
     */
    public static class NPCMeleeAttackGoal extends MeleeAttackGoal {
        protected final HumanoidNPCEntity npc;

        public NPCMeleeAttackGoal(HumanoidNPCEntity npc, PathfinderMob mob, double speedModifier, boolean followingTargetEvenIfNotSeen) {
            super(mob, speedModifier, followingTargetEvenIfNotSeen);
            this.npc = npc;
        }

        public void m_8037_() {
            super.m_8037_();
        }
    }

    /**
     * Keeps a target within attackRadius and strikes it every attackInterval ticks once in reach
     * (the spear thrust).
     */
    public static class SpearTypeAttackGoal extends Goal {
        protected final HumanoidNPCEntity entity;
        protected final double speedModifier;
        protected final int attackInterval;
        protected final float attackRadiusSqr;
        protected int attackTime;

        public SpearTypeAttackGoal(HumanoidNPCEntity entity, double speedModifier, int attackInterval, float attackRadius) {
            this.entity = entity;
            this.speedModifier = speedModifier;
            this.attackInterval = attackInterval;
            this.attackRadiusSqr = attackRadius * attackRadius;
        }

        public boolean m_8036_() {
            LivingEntity target = this.entity.m_5448_();
            return target != null && target.m_6084_();
        }

        public void m_8037_() {
            LivingEntity target = this.entity.m_5448_();
            if (target == null) {
                return;
            }
            if (--this.attackTime <= 0 && this.entity.m_20280_(target) <= (double) this.attackRadiusSqr) {
                this.attackTime = this.attackInterval;
                this.entity.m_7327_(target);
            }
        }
    }
}
