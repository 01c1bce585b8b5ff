// Stand-in for the host mod's ArmyWaspEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity;

import com.github.manasmods.tensura.entity.template.FLyingTamableEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ArmyWaspEntity extends FLyingTamableEntity {

    public ArmyWaspEntity(EntityType<? extends ArmyWaspEntity> type, Level level) {
        super(type, level);
    }
}
