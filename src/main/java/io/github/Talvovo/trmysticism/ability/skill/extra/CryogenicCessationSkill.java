package io.github.Talvovo.trmysticism.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Toggled, cold damage dealt also brings the target to a halt: five seconds of slowness IV. Each
 * hit it stops adds a mastery point; once mastered it counts as an ice skill.
 */
public class CryogenicCessationSkill extends Skill {
    public CryogenicCessationSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/extra/cryogenic_cessation.png");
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
        if (instance.isToggled() && DamageSourceHelper.isCold(event.getSource())) {
            event.getEntity().m_7292_(new MobEffectInstance(MobEffects.f_19597_, 100, 3, false, false));
            addMasteryPoint(instance, entity);
        }
    }
}
