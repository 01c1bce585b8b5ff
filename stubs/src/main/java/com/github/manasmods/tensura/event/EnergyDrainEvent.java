// Stand-in for Tensura's EnergyDrainEvent: posted before an attacker drains an entity's energy; canceling stops it.
package com.github.manasmods.tensura.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class EnergyDrainEvent extends Event {
    private final LivingEntity entity;
    private final LivingEntity attacker;

    public EnergyDrainEvent(LivingEntity entity, LivingEntity attacker) {
        this.entity = entity;
        this.attacker = attacker;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public LivingEntity getAttacker() {
        return attacker;
    }
}
