// Stand-in for Tensura's SpiritualHurtEvent: posted before spiritual damage lowers an entity's spiritual health; cancelable.
package com.github.manasmods.tensura.event;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class SpiritualHurtEvent extends Event {
    private final LivingEntity entity;
    private final DamageSource source;
    private final float amount;

    public SpiritualHurtEvent(LivingEntity entity, DamageSource source, float amount) {
        this.entity = entity;
        this.source = source;
        this.amount = amount;
    }

    public LivingEntity getEntity() {
        return entity;
    }

    public DamageSource getSource() {
        return source;
    }

    public float getAmount() {
        return amount;
    }
}
