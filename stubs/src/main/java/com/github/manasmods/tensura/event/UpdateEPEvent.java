// Stand-in for Tensura's UpdateEPEvent: posted when an entity's EP is recomputed, carrying the new value.
package com.github.manasmods.tensura.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Event;

public class UpdateEPEvent extends Event {
    private final LivingEntity entity;
    private final double oldEP;
    private final double newEP;

    public UpdateEPEvent(LivingEntity entity, double oldEP, double newEP) {
        this.entity = entity;
        this.oldEP = oldEP;
        this.newEP = newEP;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public double getNewEP() {
        return newEP;
    }
}
