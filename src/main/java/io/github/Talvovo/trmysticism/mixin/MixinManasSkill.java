/*
 * Gates each skill instance's death handling on the killer. When the entity behind the damage
 * source is a LivingEntity holding Susanoo in a skill slot, the instance's onDeath is skipped
 * unless the dying entity has Tuner or slots Unyielding.
 */
package io.github.Talvovo.trmysticism.mixin;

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

    @Inject(method = "onDeath",at = @At("HEAD"), cancellable = true,remap = false)
    private void interceptOnDeath(LivingDeathEvent event, CallbackInfo ci) {
        // イベントの発生源を取得
        if (event.getSource().m_7639_() instanceof LivingEntity) {
            if (TensuraSkillCapability.isSkillInSlot((LivingEntity) event.getSource().m_7639_(), UltimateSkills.SUSANOO.get())) {
                // Tuner and Unyielding come from the base mod's UniqueSkills registry, not this
                // mod's; Tuner only needs to be owned, while Unyielding must be in a slot.
                if (!SkillUtils.hasSkill(event.getEntity(), UniqueSkills.TUNER.get()) && !TensuraSkillCapability.isSkillInSlot(event.getEntity(),UniqueSkills.UNYIELDING.get())) {
                    ci.cancel();
                } else {
                // Clears any earlier cancellation of the death event, then lets the original
                // onDeath run.
                event.setCanceled(false);
                }
            }
        }
    }
}
