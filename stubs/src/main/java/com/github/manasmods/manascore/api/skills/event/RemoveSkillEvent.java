// Stand-in for ManasCore's RemoveSkillEvent: posted before a skill is forgotten; canceling keeps it.
package com.github.manasmods.manascore.api.skills.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class RemoveSkillEvent extends SkillEvent {
    private final LivingEntity entity;

    public RemoveSkillEvent(ManasSkillInstance skillInstance, LivingEntity entity) {
        super(skillInstance);
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
