/*
 * Makes isNullificationBypass report true for damage whose source entity is a LivingEntity with
 * Susanoo toggled.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ResistSkill.class)
public class MixinResistSkill {

    /**
     * Intercept the isNullificationBypass method to bypass nullification when the attacker has Susanoo toggled.
     */
    @Inject(method = "isNullificationBypass", at = @At("HEAD"),remap = false, cancellable = true)
    private void injectSusanooNullificationCheck(DamageSource pDamage, CallbackInfoReturnable<Boolean> cir) {
        // For non-living sources, or when Susanoo is off, nothing is set and the original method
        // decides; the check uses the toggled state, not mere ownership.
        if(pDamage.m_7639_() instanceof LivingEntity living && SkillUtils.isSkillToggled(living, UltimateSkills.SUSANOO.get())){
            cir.setReturnValue(true);
        }
    }
}
