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

@Mixin(value = ResistSkill.class)
public class MysticismResistSkillMixin {
    /**
     * Setting a return value at HEAD skips ResistSkill's own check; otherwise the original result
     * stands.
     */
    @Inject(method = "isNullificationBypass", at = @At("HEAD"), remap = false, cancellable = true)
    private void injectSusanooNullificationCheck(DamageSource damageSource, CallbackInfoReturnable<Boolean> cir) {
        // Uses the causing entity, so the owner of a projectile counts as well
        if (damageSource.m_7639_() instanceof LivingEntity living
                && SkillUtils.isSkillToggled(living, UltimateSkills.SUSANOO.get())) {
            cir.setReturnValue(true);
        }
    }

    /**
     * Both the causing and the direct source must be living; if either isn't, the original result
     * is kept.
     */
    @Inject(method = "isResistanceBypass", at = @At("HEAD"), cancellable = true, remap = false)
    private void injectSusanooResistanceCheck(DamageSource damageSource, CallbackInfoReturnable<Boolean> cir) {
        // Only damage caused by a living entity is considered
        if (!(damageSource.m_7639_() instanceof LivingEntity)) {
            return;
        }

        // Get the direct source of the damage
        if (!(damageSource.m_7640_() instanceof LivingEntity target)) {
            return;
        }

        // A resistance bypass when the direct source has Susanoo toggled, as the nullification
        // check above gives one
        if (SkillUtils.isSkillToggled(target, UltimateSkills.SUSANOO.get())) {
            cir.setReturnValue(true);
        }
    }
}
