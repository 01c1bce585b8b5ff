// Stand-in for ManasCore's SkillTickEvent: posted each tick before a ticking skill's onTick; canceling skips that tick.
package com.github.manasmods.manascore.api.skills.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class SkillTickEvent extends SkillEvent {
    private final LivingEntity entity;

    public SkillTickEvent(ManasSkillInstance skillInstance, LivingEntity entity) {
        super(skillInstance);
        this.entity = entity;
    }

    public LivingEntity getEntity() {
        return entity;
    }
}
