// Stand-in for Tensura's EnergyRegenerateTickEvent: posted when an entity regains magicule or aura; the value may be changed.
package com.github.manasmods.tensura.event;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class EnergyRegenerateTickEvent extends Event {
    private final LivingEntity entity;
    private double value;

    public EnergyRegenerateTickEvent(LivingEntity entity, double value) {
        this.entity = entity;
        this.value = value;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public double getValue() {
        return value;
    }

    public void setValue(double value) {
        this.value = value;
    }

    public static class Magicule extends EnergyRegenerateTickEvent {
        public Magicule(LivingEntity entity, double value) {
            super(entity, value);
        }
    }

    public static class Aura extends EnergyRegenerateTickEvent {
        public Aura(LivingEntity entity, double value) {
            super(entity, value);
        }
    }
}
