/*
 * Adds mod conditions on whether a skill instance may be used. Dazzled or Mesmerized entities are
 * denied. A player bound by an active contract while not summoned can use only the Contract
 * intrinsic skill. For players with the capability, the result is also stored as the
 * ignore-spectator flag read by the server player spectator hook.
 */
package io.github.Talvovo.trmysticism.mixin.abilities;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.effects.MysticismMobEffects;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin(Skill.class)
public abstract class MixinSkill {

    @ModifyReturnValue(method = "canInteractSkill", at = @At(value = "RETURN"), remap = false)
    private boolean trmysticism$canInteractSkill(final boolean original, final ManasSkillInstance instance, final LivingEntity entity) {
        // These effects override even a true original result, for players and non-players alike,
        // and this early return does not touch the spectator flag.
        if (entity.m_21023_(MysticismMobEffects.DAZZLED.get()) || entity.m_21023_(MysticismMobEffects.MESMERIZED.get())) {
            return false;
        }

        if (entity instanceof Player player) {
            return (Boolean) MysticismPlayerCapability.getFrom(player).map((capability) -> {
                IMysticismPlayerCapability cap = capability;
                boolean allowed = original;
                if (cap.getActiveContract() != null
                        && !instance.getSkill().equals(IntrinsicSkills.CONTRACT.get())
                        && !cap.getSummonStatus()) {
                    allowed = false;
                }

                // The flag is rewritten on every check, so the spectator hook sees the outcome of
                // the most recent skill check.
                cap.setIgnoreSpectator(allowed);
                return allowed;
            }).orElse(original);
        }

        // Non-players, and players without the capability through orElse, keep the original
        // answer.
        return original;
    }
}
