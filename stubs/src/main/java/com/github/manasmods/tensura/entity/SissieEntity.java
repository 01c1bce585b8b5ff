// Stand-in for the host mod's SissieEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity;

import com.github.manasmods.tensura.entity.template.FLyingTamableEntity;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SissieEntity extends FLyingTamableEntity {
    public final SimpleContainer inventory = new SimpleContainer(15);

    public SissieEntity(EntityType<? extends SissieEntity> type, Level level) {
        super(type, level);
    }
}
