/*
 * Overwrites the water domination skill's damage hook. While the skill is toggled on, water damage
 * in the hurt event is multiplied by 4. If this mod's water and thunder domination is also toggled
 * on the same entity, the amount is left unchanged.
 */
package io.github.Talvovo.trmysticism.mixin.buffStack;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.extra.WaterDominationSkill;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(WaterDominationSkill.class)
public class WaterDomMixin {
    /**
     * Overwrite replaces the whole original method body rather than adding to it.
     */
    @Overwrite(remap = false)
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity living, LivingHurtEvent e) {
        if (instance.isToggled() && !SkillUtils.isSkillToggled(living, ExtraSkills.WATER_AND_THUNDER_DOMINATION.get()) && DamageSourceHelper.isWaterDamage(e.getSource())) {
            // For example, a water hit of 3 becomes 12.
            e.setAmount(e.getAmount() * 4);
        }
    }
}
