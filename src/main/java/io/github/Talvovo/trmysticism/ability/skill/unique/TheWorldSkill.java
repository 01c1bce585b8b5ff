/*
 * Defines a one-mode unique skill that, when pressed and its 2500-magicule cost is met, gives the
 * user a time-stop core effect and gives every other living entity returned by DrawCircle a
 * time-stop effect. Both effects last the same mastery-scaled number of ticks. It then sets a
 * cooldown, which is halved once the skill is mastered, and adds a mastery point.
 */
package io.github.Talvovo.trmysticism.ability.skill.unique;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillHelper;

import io.github.Talvovo.trmysticism.ability.MysticismSkill;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class TheWorldSkill extends MysticismSkill {

    public TheWorldSkill() {
        super(SkillType.UNIQUE);
    }

    @Override
    public int modes() {
        return 1;
    }

    @Override
    public double magiculeCost(LivingEntity livingEntity, ManasSkillInstance manasSkillInstance) {
        return 2500;
    }

    @Override
    public Component getModeName(int i) {
        return Component.m_237115_("trmysticism.skill.mode.the_world");
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity livingEntity) {
        // When the user lacks the magicule, the press ends here, before any effect, cooldown or
        // mastery change.
        if (SkillHelper.outOfMagicule(livingEntity, instance)) return;

        // Ajout de l'effet TIMESTOP_CORE à soi-même
        livingEntity.m_7292_(new MobEffectInstance(
                MysticismMobEffects.TIMESTOP_CORE.get(),
                60 + (instance.getMastery() / 100) * 20,
                1, false, false, false
        ));

        // Ajout de l’effet TIMESTOP sur les autres dans un rayon donné
        List<Entity> list = this.DrawCircle(livingEntity, 160, true);
        for (Entity entity : list) {
            // The caster is skipped so it holds only the core effect, and entities that are not
            // living are passed over.
            if (entity instanceof LivingEntity target && target != livingEntity) {
                target.m_7292_(new MobEffectInstance(
                        MysticismMobEffects.TIMESTOP.get(),
                        60 + (instance.getMastery() / 100) * 20,
                        1, false, false, false
                ));
            }
        }

        // The cooldown is 60 once mastered and 120 before.
        instance.setCoolDown(instance.isMastered(livingEntity) ? 60 : 120);
        instance.addMasteryPoint(livingEntity);
    }

    @Override
    public int getMaxHeldTime(ManasSkillInstance instance, LivingEntity livingEntity) {
        // Integer division makes the duration grow in steps. Mastery 250 gives 250/100 = 2, so 60
        // + 2*20 = 100 ticks, and any mastery below 100 gives the base 60. This matches the effect
        // durations set in onPressed.
        return 60 + (instance.getMastery() / 100) * 20;
    }
}
