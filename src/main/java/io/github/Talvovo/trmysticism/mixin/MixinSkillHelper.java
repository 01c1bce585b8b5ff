/*
 * Takes over the magicule check for players just before outOfMagicule reads their magicule. It
 * applies skill discounts, deducts the cost and decides the result itself, so the rest of the
 * original method does not run for players. Non-player entities fall through to the original.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(SkillHelper.class)
public abstract class MixinSkillHelper {

    @Inject(
            method = "outOfMagicule(Lnet/minecraft/world/entity/LivingEntity;D)Z",
            at = @At(
                    value = "INVOKE",
                    target = "Lcom/github/manasmods/tensura/capability/race/TensuraPlayerCapability;getMagicule(Lnet/minecraft/world/entity/player/Player;)D"
            ),
            cancellable = true,
            remap = false
    )
    private static void modifyMagiculeCheck(LivingEntity entity, double cost, CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof Player player) {
            // The discounts stack multiplicatively: with both skills, a cost of 100 becomes 66 and
            // then 33.
            if(SkillUtils.hasSkill(player, ExtraSkills.MANA_MANIPULATION.get())){
                //魔素消費を多少軽減
                cost *= 0.66;
            }
            if(SkillUtils.hasSkill(player,UniqueSkills.SPIRITUALIST.get())){
                cost /= 2;
            }
            // Only the local cost copy is scaled; the caller's value is unchanged.
            double currentMagicule = TensuraPlayerCapability.getMagicule(player);

            // Equality is allowed, so a player with exactly 33 magicule can pay a cost of 33 and
            // drop to 0. A result of false means the player is not out of magicule.
            if (currentMagicule - cost >= 0) {
                // マジキュールを消費
                TensuraPlayerCapability.decreaseMagicule(player, cost);
                // 処理の結果を上書き
                cir.setReturnValue(false);
            } else {
                // マジキュール不足時のメッセージを送信
                player.m_5661_(
                        Component.m_237115_("tensura.skill.lack_magicule")
                                .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)),
                        true
                );
                // 処理の結果を上書き
                cir.setReturnValue(true);
            }
        }
    }
}
