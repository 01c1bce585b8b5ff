/*
 * An extra skill for fire damage. While toggled, onDamageEntity doubles each fire hit, sets the
 * target on fire and adds a mastery point. Toggling is always allowed, and the magicule cost is
 * fixed at 1000.
 */
package io.github.Talvovo.trmysticism.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Toggled, fire damage dealt doubles and sets the target ablaze for five seconds, with a mastery
 * point for each hit it boosts.
 */
public class ProfanedProminenceSkill extends Skill {
    public ProfanedProminenceSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/extra/profaned_prominence.png");
    }

    @Override
    public double learningCost() {
        return 100;
    }

    @Override
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance manasSkillInstance) {
        return 1000;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance manasSkillInstance, LivingEntity livingEntity) {
        return true;
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        // Both conditions must hold: an untoggled skill, or damage that is not fire, is left
        // alone.
        if (instance.isToggled() && DamageSourceHelper.isFireDamage(event.getSource())) {
            // Example: a fire hit of 4 becomes 8.
            event.setAmount(event.getAmount() * 2);
            // The target is the hurt entity from the event, not the holder passed in as entity.
            event.getEntity().m_20254_(5);
            addMasteryPoint(instance, entity);
        }
    }
}
