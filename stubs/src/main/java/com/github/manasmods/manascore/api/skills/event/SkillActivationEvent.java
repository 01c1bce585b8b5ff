// Stand-in for ManasCore's SkillActivationEvent: posted when a skill key is pressed, before onPressed; canceling stops the press.
package com.github.manasmods.manascore.api.skills.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
@Cancelable
public class SkillActivationEvent extends SkillEvent {
    private final LivingEntity entity;

    public SkillActivationEvent(ManasSkillInstance skillInstance, LivingEntity entity) {
        super(skillInstance);
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
