// Stand-in for ManasCore's UnlockSkillEvent: posted before a skill is learned; canceling stops the learning.
package com.github.manasmods.manascore.api.skills.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class UnlockSkillEvent extends SkillEvent {
    private final LivingEntity entity;

    public UnlockSkillEvent(ManasSkillInstance skillInstance, LivingEntity entity) {
        super(skillInstance);
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
