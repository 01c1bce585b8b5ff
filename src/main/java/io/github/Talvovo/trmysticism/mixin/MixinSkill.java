/*
 * Limits which skills a player may use while under a contract, and raises the capability's
 * ignore-spectator flag around canInteractSkill. The HEAD handler either refuses the skill or
 * raises the flag before the original body runs. The RETURN handler lowers the flag again, so it
 * stays raised only while the original check is running.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(Skill.class)
public abstract class MixinSkill {

    @Inject(method = "canInteractSkill", at = @At("HEAD"), cancellable = true, remap = false)
    public void canInteractSkillHead(ManasSkillInstance instance, LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        // Non-players, and players without the mod capability, are left entirely to the original
        // method.
        if (entity instanceof Player player) {
            MysticismPlayerCapability.getFrom(player).ifPresent(capability -> {
                IMysticismPlayerCapability cap = (IMysticismPlayerCapability) capability;
                // 契約中であるか
                if (cap.getActiveContract() != null) {
                    // 契約スキル以外の発動を禁止する
                    // 自由解放状態は除外
                    if (instance.getSkill().equals(IntrinsicSkills.CONTRACT.get()) || cap.getSummonStatus()) {
                        // The contract skill itself, or a true summon status, is let through to
                        // the original check.
                        cap.setIgnoreSpectator(true);
                        return;
                    }
                    // Any other skill is refused while a contract is active, and the flag is not
                    // raised on this path.
                    cir.setReturnValue(false);
                }
                else{
                    cap.setIgnoreSpectator(true);
                }
            });
        }
    }

    @Inject(method = "canInteractSkill", at = @At("RETURN"), cancellable = true, remap = false)
    public void canInteractSkillReturn(ManasSkillInstance instance, LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof Player player) {
            MysticismPlayerCapability.getFrom(player).ifPresent(capability -> {
                IMysticismPlayerCapability cap = (IMysticismPlayerCapability) capability;
                // Runs on each return of the original body, undoing the flag raised at HEAD.
                cap.setIgnoreSpectator(false);
            });
        }
    }
}
