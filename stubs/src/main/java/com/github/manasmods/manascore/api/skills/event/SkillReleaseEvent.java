// Stand-in for ManasCore's SkillReleaseEvent: posted when a held skill key is released, after onRelease.
package com.github.manasmods.manascore.api.skills.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import net.minecraft.world.entity.LivingEntity;

public class SkillReleaseEvent extends SkillEvent {
    private final LivingEntity entity;

    public SkillReleaseEvent(ManasSkillInstance skillInstance, LivingEntity entity) {
        super(skillInstance);
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
