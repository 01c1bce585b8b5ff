// Stand-in for Tensura's PossessionEvent: posted when an entity's body is taken by a possessor; canceling stops it.
package com.github.manasmods.tensura.event;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class PossessionEvent extends Event {
    private final LivingEntity entity;
    private final Entity attacker;

    public PossessionEvent(LivingEntity entity, Entity attacker) {
        this.entity = entity;
        this.attacker = attacker;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public Entity getAttacker() {
        return attacker;
    }
}
