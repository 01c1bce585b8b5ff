/*
 * Intrinsic skill that passes a fire value to m_20254_ on the entity hurt in a LivingHurtEvent,
 * with the value set by the toggle and mastery state, and that can grant mastery by chance.
 * canBeToggled ties toggling to mastery, and onDamageEntity checks the toggle before the slot.
 */
package io.github.Talvovo.trmysticism.ability.skill.intrinsic;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import java.util.Random;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class SparkSkill extends Skill {


    public SparkSkill() {
        super(SkillType.INTRINSIC);
    }



    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/placeholder.png");
    }

    /**
     * Toggling is offered only once the instance is mastered.
     */
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return instance.isMastered(entity);
    }

    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        // event.getEntity() is the entity being hurt, not the skill's holder.
        LivingEntity target = event.getEntity();
        Random random = new Random();
        // A toggled instance always applies 10 and returns before the slot check, so it never
        // rolls for mastery.
        if (instance.isToggled()) {
            target.m_20254_(10);
            return;
        }

        if (isInSlot(entity)) {
            // Unmastered gives 5 and mastered gives 10.
            int fireDuration = instance.isMastered(entity) ? 10 : 5;
            target.m_20254_(fireDuration);
            if (!instance.isMastered(entity)) {
                // nextInt(10) yields 0 to 9, so matching 0 gives a 1-in-10 chance of a mastery
                // point per hit while unmastered.
                int i = random.nextInt(10);
                if (i == 0){
                    this.addMasteryPoint(instance, entity);
                }
            }
        }
    }
}
