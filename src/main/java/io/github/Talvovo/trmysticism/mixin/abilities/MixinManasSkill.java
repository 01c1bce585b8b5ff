/*
 * Intercepts each skill instance's death handler. When the killer has Susanoo in a skill slot, the
 * victim's skills stop reacting to the death, unless the victim has Tuner or holds Unyielding in a
 * slot.
 */
package io.github.Talvovo.trmysticism.mixin.abilities;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ManasSkillInstance.class)
public abstract class MixinManasSkill {

    @Inject(method = "onDeath", at = @At(value = "HEAD"), remap = false, cancellable = true)
    private void interceptOnDeath(LivingDeathEvent event, CallbackInfo ci) {
        // When the causing entity is absent or not living, the original handler runs normally.
        if (!(event.getSource().m_7639_() instanceof LivingEntity)) return;

        if (TensuraSkillCapability.isSkillInSlot((LivingEntity) event.getSource().m_7639_(), (ManasSkill) UltimateSkills.SUSANOO.get())) {
            if (SkillUtils.hasSkill(event.getEntity(), (ManasSkill) UniqueSkills.TUNER.get())
                    || TensuraSkillCapability.isSkillInSlot(event.getEntity(), (ManasSkill) UniqueSkills.UNYIELDING.get())) {
                // In this branch the original onDeath still runs, and setCanceled(false) also
                // clears any cancellation earlier listeners placed on the Forge event.
                event.setCanceled(false);
            } else {
                // Cancelling the callback skips only this skill instance's onDeath; the death
                // event itself carries on.
                ci.cancel();
            }
        }
    }
}
