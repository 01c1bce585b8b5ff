/*
 * Overwrites the flame domination skill's damage hook. While the skill is toggled on, fire damage
 * in the hurt event is multiplied by 4. If this mod's light and heat domination is also toggled on
 * the same entity, the amount is left unchanged.
 */
package io.github.Talvovo.trmysticism.mixin.buffStack;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.extra.FlameDominationSkill;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(FlameDominationSkill.class)
public class FlameDomMixin {
    /**
     * Overwrite replaces the whole original method body rather than adding to it.
     */
    @Overwrite(remap = false)
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity living, LivingHurtEvent e) {
        if (instance.isToggled() && !SkillUtils.isSkillToggled(living, ExtraSkills.LIGHT_AND_HEAT_DOMINATION.get()) && DamageSourceHelper.isFireDamage(e.getSource())) {
            // For example, a fire hit of 5 becomes 20.
            e.setAmount(e.getAmount() * 4);
        }
    }
}
