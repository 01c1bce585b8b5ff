// Stand-in for the host mod's DynamicMeleeAttackAction: only what trmysticism calls.
package com.github.manasmods.tensura.api.entity.subclass;

import com.github.manasmods.tensura.api.entity.ai.DynamicMeleeAttackGoal;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

/**
 * One step of a dynamic melee attack: acts on the target and answers the speed to move at.
 */
@FunctionalInterface
public interface DynamicMeleeAttackAction {

    float perform(PathfinderMob self, LivingEntity target, DynamicMeleeAttackGoal goal);
}
