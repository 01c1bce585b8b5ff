/*
 * Cancels GravityManipulationSkill's onDamageEntity at its start whenever the entity has URIEL
 * toggled, so the original damage handling is skipped for that hit. The toggle state of the skill
 * instance itself is not part of the check.
 */
package io.github.Talvovo.trmysticism.mixin.buffStack;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.extra.GravityManipulationSkill;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = GravityManipulationSkill.class)
public class MixinGravityManipulationSkill {

    // No stacking of the damage bonus while Uriel is toggled.
    @Inject(method = {"onDamageEntity"},at = {@At("HEAD")}, cancellable = true, remap = false)
    private void onDamageEntityMixin(ManasSkillInstance instance, LivingEntity orgEntity, LivingHurtEvent e, CallbackInfo ci){
        // Only URIEL's toggle on the entity decides. When it is off, the original body runs as
        // usual.
        if(SkillUtils.isSkillToggled(orgEntity, UltimateSkills.URIEL.get())){
            ci.cancel();
        }
    }
}
