package io.github.Talvovo.trmysticism.ability.skill.extra;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * The combined water and lightning domination. Toggled, water or lightning damage is multiplied
 * by eight; the water and lightning manipulation and domination skills step aside while it is
 * toggled, so the bonuses never stack.
 */
public class WaterAndThunderDominationSkill extends Skill {
    public WaterAndThunderDominationSkill() {
        super(SkillType.EXTRA);
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("trmysticism", "textures/skill/extra/water_and_thunder_domination.png");
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 50.0D;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        // The skill can be toggled only once mastery reaches 100.
        return instance.getMastery() >= 100;
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
        if (instance.isToggled()) {
            if (DamageSourceHelper.isWaterDamage(event.getSource()) || DamageSourceHelper.isLightningDamage(event.getSource())) {
                event.setAmount(event.getAmount() * 8);
                addMasteryPoint(instance, entity);
            }
        }
    }
}
