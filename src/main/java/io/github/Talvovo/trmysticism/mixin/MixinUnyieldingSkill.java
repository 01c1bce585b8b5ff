/*
 * Cancels UnyieldingSkill's onSubordinateDeath at its start whenever the entity that died in the
 * death event has the Sariel skill, so none of that handler runs for such a death.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.unique.UnyieldingSkill;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(UnyieldingSkill.class)
public class MixinUnyieldingSkill {

    @Inject(method = "onSubordinateDeath", at = @At("HEAD"), cancellable = true, remap = false)
    private void injectCheckForSarielSkill(ManasSkillInstance manasSkillInstance, LivingEntity livingEntity, LivingDeathEvent livingDeathEvent, CallbackInfo ci) {
        LivingEntity entity = livingDeathEvent.getEntity();

        // The check uses the event's dying entity; the livingEntity argument is not read.
        if (SkillUtils.hasSkill(entity, UltimateSkills.SARIEL.get())) {
            ci.cancel();
        }
    }
}
