// Stand-in for the host mod's IOtherworlder: only what trmysticism calls.
package com.github.manasmods.tensura.entity.human;

import net.minecraft.world.entity.LivingEntity;

public interface IOtherworlder {

    boolean shouldAttackPlayer(LivingEntity player);
}
