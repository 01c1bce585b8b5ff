/*
 * Makes damage from a living attacker with Susanoo toggled count as bypassing nullification for
 * Tensura's resistance skills; otherwise the original answer stands.
 */
package io.github.Talvovo.trmysticism.mixin.abilities;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.jetbrains.annotations.NotNull;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(ResistSkill.class)
public class MixinResistSkill {
    @ModifyReturnValue(method = "isNullificationBypass", at = @At("RETURN"), remap = false)
    private boolean trmysticism$isNullificationBypass(boolean bypass, @NotNull DamageSource damageSource) {
        // A null or non-living causing entity fails the pattern match and falls through to the
        // original bypass value.
        if (damageSource.m_7639_() instanceof LivingEntity living) {
            if (SkillUtils.isSkillToggled(living, (ManasSkill) UltimateSkills.SUSANOO.get())){
                return true;
            }
        }
        return bypass;
    }
}
