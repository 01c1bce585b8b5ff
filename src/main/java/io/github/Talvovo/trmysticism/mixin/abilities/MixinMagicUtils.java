/*
 * Extends two of Tensura's magic capability checks so that toggling certain mod skills grants
 * them. Both hooks OR the original result with the mod's conditions, so nothing here can turn a
 * true into false.
 */
package io.github.Talvovo.trmysticism.mixin.abilities;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.magic.MagicUltils;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(MagicUltils.class)
public abstract class MixinMagicUtils {
    @ModifyReturnValue(method = "hasChantAnnulment", at = @At(value = "RETURN"), remap = false)
    private static boolean trmysticism$hasChantAnnulment(boolean original, LivingEntity entity) {
        // Chant annulment needs Spiritualist or Bushyasta to be toggled on; merely owning the
        // skill does not count.
        return original
                || SkillUtils.isSkillToggled(entity, (ManasSkill) UniqueSkills.SPIRITUALIST.get())
                || SkillUtils.isSkillToggled(entity, (ManasSkill) UltimateSkills.BUSHYASTA.get());
    }

    @ModifyReturnValue(method = "hasUniqueThoughtAcceleration", at = @At("RETURN"), remap = false)
    private static boolean trmysticism$hasUniqueThoughtAcceleration(boolean original, LivingEntity entity) {
        // Thought acceleration adds Invictus to the same two skills; the checks stop at the first
        // toggled skill.
        return original
                || SkillUtils.isSkillToggled(entity, (ManasSkill) UltimateSkills.BUSHYASTA.get())
                || SkillUtils.isSkillToggled(entity, (ManasSkill) UniqueSkills.SPIRITUALIST.get())
                || SkillUtils.isSkillToggled(entity, (ManasSkill) UltimateSkills.INVICTUS.get());
    }
}
