/*
 * Overwrites the lightning manipulation skill's damage hook. While the skill is toggled on,
 * lightning damage is doubled, but only if neither Tensura's lightning domination nor this mod's
 * water and thunder domination is toggled on the same entity. This stops the bonuses from
 * stacking.
 */
package io.github.Talvovo.trmysticism.mixin.buffStack;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.extra.LightningManipulationSkill;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Overwrite;

@Mixin(LightningManipulationSkill.class)
public class LightningManipMixin {
    @Overwrite(remap = false)
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity living, LivingHurtEvent e) {
        // The imported ExtraSkills is Tensura's registry, and the fully qualified one is this
        // mod's; both domination skills must be off.
        if (instance.isToggled() && (!SkillUtils.isSkillToggled(living, ExtraSkills.LIGHTNING_DOMINATION.get()) && !SkillUtils.isSkillToggled(living, io.github.Talvovo.trmysticism.registry.skill.ExtraSkills.WATER_AND_THUNDER_DOMINATION.get())) && DamageSourceHelper.isLightningDamage(e.getSource())) {
            // For example, a lightning hit of 6 becomes 12.
            e.setAmount(e.getAmount() * 2);
        }
    }
}
