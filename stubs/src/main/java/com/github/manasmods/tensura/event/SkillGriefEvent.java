// Stand-in for Tensura's SkillGriefEvent: posted around a skill changing blocks (Pre may be canceled to forbid it).
package com.github.manasmods.tensura.event;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

public class SkillGriefEvent extends Event {
    private final LivingEntity entity;
    private final ManasSkillInstance skillInstance;
    private final BlockPos pos;

    public SkillGriefEvent(LivingEntity entity, ManasSkillInstance skillInstance, BlockPos pos) {
        this.entity = entity;
        this.skillInstance = skillInstance;
        this.pos = pos;
    }

    @Cancelable
    public static class Pre extends SkillGriefEvent {
        public Pre(LivingEntity entity, ManasSkillInstance skillInstance, BlockPos pos) {
            super(entity, skillInstance, pos);
        }
    }

    public static class Post extends SkillGriefEvent {
        public Post(LivingEntity entity, ManasSkillInstance skillInstance, BlockPos pos) {
            super(entity, skillInstance, pos);
        }
    }
}
