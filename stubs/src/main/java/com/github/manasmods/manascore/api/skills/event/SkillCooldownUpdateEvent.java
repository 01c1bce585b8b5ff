// Stand-in for ManasCore's SkillCooldownUpdateEvent: posted before a skill's cooldown counts down; canceling keeps the cooldown.
package com.github.manasmods.manascore.api.skills.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class SkillCooldownUpdateEvent extends SkillEvent {
    private final LivingEntity entity;

    public SkillCooldownUpdateEvent(ManasSkillInstance skillInstance, LivingEntity entity) {
        super(skillInstance);
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
