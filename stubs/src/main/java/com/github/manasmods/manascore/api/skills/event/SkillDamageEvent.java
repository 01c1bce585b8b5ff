// Stand-in for ManasCore's SkillDamageEvent: events of the skill damage flow, wrapping Forge's hurt event.
package com.github.manasmods.manascore.api.skills.event;

import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class SkillDamageEvent extends Event {
    private final LivingHurtEvent event;

    public SkillDamageEvent(LivingHurtEvent event) {
        this.event = event;
    }

    public LivingHurtEvent getEvent() {
        return event;
    }

    /** Posted on a LivingHurtEvent before the attacker's skills get onDamageEntity. */
    @Cancelable
    public static class PreCalculation extends SkillDamageEvent {
        public PreCalculation(LivingHurtEvent event) {
            super(event);
        }
    }
}
