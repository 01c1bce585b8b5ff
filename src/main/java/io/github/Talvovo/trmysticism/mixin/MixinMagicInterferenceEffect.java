/*
 * Widens MagicInterferenceEffect.canStillFly so more players keep flight. The original result is
 * taken at return and turned to true if the player has the ANTAEUS or URIEL ultimate skill, or if
 * their race class is in MysticismRaceUtils.CAN_FLY_RACES or extends one of them. It only ever
 * raises false to true; an original true passes through unchanged.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.effect.skill.debuff.MagicInterferenceEffect;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.github.Talvovo.trmysticism.race.MysticismRaceUtils;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin({MagicInterferenceEffect.class})
public abstract class MixinMagicInterferenceEffect {
    @ModifyReturnValue(
            at = {@At("RETURN")},
            method = {"canStillFly"},
            remap = false
    )
    private static boolean modifyCanStillFly(boolean original, Player player) {
        if (SkillUtils.hasSkill(player, (ManasSkill)UltimateSkills.ANTAEUS.get()) || SkillUtils.hasSkill(player, (ManasSkill)UltimateSkills.URIEL.get())) {
            original = true;
        }

        Class<?> raceClass = TensuraPlayerCapability.getRace(player).getClass();

        // isAssignableFrom tests each listed class against the actual race class, so subclasses of
        // a listed race also qualify; the loop stops at the first match.
        for (Class<?> allowedRace : MysticismRaceUtils.CAN_FLY_RACES) {
            if (allowedRace.isAssignableFrom(raceClass)) {
                original = true;
                break;
            }
        }

        return original;
    }
}
