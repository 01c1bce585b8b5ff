/*
 * Stops the Unyielding skill from reacting to a subordinate's death when the dying entity itself
 * has the Sariel ultimate skill. Every other death is passed to the original handler unchanged.
 */
package io.github.Talvovo.trmysticism.mixin.abilities.skills;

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

        /**
         * The check is made on the dying entity from the event, not on the owner. hasSkill only
         * requires Sariel to be learned, not toggled.
         */
        @Inject(method = "onSubordinateDeath", at = @At("HEAD"), cancellable = true, remap = false)
        private void injectCheckForSarielSkill(ManasSkillInstance instance, LivingEntity owner, LivingDeathEvent e, CallbackInfo ci) {
            LivingEntity entity = e.getEntity();

            if (SkillUtils.hasSkill(entity, UltimateSkills.SARIEL.get())) {
                ci.cancel();
            }
        }
    }
