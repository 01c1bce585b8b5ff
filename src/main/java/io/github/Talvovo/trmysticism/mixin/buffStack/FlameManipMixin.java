/*
 * Overwrites the flame manipulation skill's damage hook. While the skill is toggled on, fire
 * damage is doubled, but only if neither Tensura's flame domination nor this mod's light and heat
 * domination is toggled on the same entity. This stops the bonuses from stacking.
 */
package io.github.Talvovo.trmysticism.mixin.buffStack;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.extra.FlameManipulationSkill;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(FlameManipulationSkill.class)
public class FlameManipMixin {
    @Overwrite(remap = false)
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity living, LivingHurtEvent e) {
        // The imported ExtraSkills is Tensura's registry, and the fully qualified one is this
        // mod's; both domination skills must be off.
        if (instance.isToggled() && (!SkillUtils.isSkillToggled(living, ExtraSkills.FLAME_DOMINATION.get()) && !SkillUtils.isSkillToggled(living, io.github.Talvovo.trmysticism.registry.skill.ExtraSkills.LIGHT_AND_HEAT_DOMINATION.get())) && DamageSourceHelper.isFireDamage(e.getSource())) {
            // For example, a fire hit of 5 becomes 10.
            e.setAmount(e.getAmount() * 2);
        }
    }
}
