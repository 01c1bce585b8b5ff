/*
 * An extra skill for dark damage. While toggled, onDamageEntity multiplies dark damage by four and
 * adds a mastery point for each hit it boosts. It can be learned only after Darkness Manipulation
 * is mastered and once the new EP reaches 400000. Toggling is always allowed, and learning costs
 * 100.
 */
package io.github.Talvovo.trmysticism.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Toggled, this multiplies dark damage by four and adds a mastery point for each hit it boosts.
 */
public class DarknessDominationSkill extends Skill {
    public DarknessDominationSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/extra/darkness_domination.png");
    }

    @Override
    public double learningCost() {
        return 100;
    }

    @Override
    public boolean meetEPRequirement(Player player, double newEP) {
        // Darkness Manipulation must be mastered, and newEP at least the 400000 at which its
        // mastery offers this skill.
        if (!SkillUtils.isSkillMastered(player, ExtraSkills.DARKNESS_MANIPULATION.get()))
            return false;
        // Example: with Darkness Manipulation mastered, a newEP of 399999 fails and 400000 passes.
        return newEP >= 400000;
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
        // The toggle is checked first, so an untoggled skill leaves every hit unchanged and earns
        // no mastery.
        if (instance.isToggled()) {
            if (DamageSourceHelper.isDarkDamage(event.getSource())) {
                // Example: a dark hit of 5 becomes 20. Other skills that change the same event may
                // act before or after this one.
                event.setAmount(event.getAmount() * 4);
                addMasteryPoint(instance, entity);
            }
        }
    }
}
