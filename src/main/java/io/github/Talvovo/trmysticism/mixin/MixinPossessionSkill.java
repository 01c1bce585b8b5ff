/*
 * Restricts possession in three places inside PossessionSkill. Possession is refused outright when
 * the target has Tsukuyomi toggled. Copying stats and skills, and applying base attribute
 * modifiers, are skipped for two pairings: an Okami target with a Tengu owner, or a low magisteel
 * golem target with a Greater Doll owner. Both race helpers return false for any non-player owner,
 * so only player owners trigger the skips.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.intrinsic.PossessionSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;

import io.github.Talvovo.trmysticism.entity.OkamiEntity;
import io.github.Talvovo.trmysticism.entity.golems.LowMagisteelGolemEntity;
import io.github.Talvovo.trmysticism.race.daemonDoll.GreaterDollRace;
import io.github.Talvovo.trmysticism.race.tengu.TenguRace;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PossessionSkill.class)
public abstract class MixinPossessionSkill {
    /**
     * 月読が発動中の対象には憑依できない
     */
    @Inject(method = "canPossess", at = @At("HEAD"), cancellable = true, remap = false)
    private void addTsukuyomiPossessionCheck(LivingEntity target, Player player, CallbackInfoReturnable<Boolean> cir) {
        // 月読が発動中か確認
        if (SkillUtils.isSkillToggled(target, UltimateSkills.TSUKUYOMI.get())) {
            // Setting false cancels canPossess; when Tsukuyomi is off the original method decides.
            cir.setReturnValue(false);
        }
    }

    /**
     * オオカミ or 鉄塊人形の支配権と天狗or大魔王の関連性を断つ
     * 
     */
    @Inject(method = {"copyStatsAndSkills"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void preventModification(LivingEntity target, Player owner, CallbackInfo ci) {
        // ターゲットがOkamiEntityの場合にキャンセル
        if (target instanceof OkamiEntity && isAngelRace(owner)
                || target instanceof LowMagisteelGolemEntity && isDemonRace(owner)) {
            // && binds tighter than ||, so this cancels only for one of the two full pairs; a
            // Tengu owner with a golem target still copies.
            ci.cancel();
        }
    }

    @Inject(method = {"applyBaseAttributeModifiers"}, at = @At("HEAD"), cancellable = true, remap = false)
    private void preventModificationAttr(LivingEntity owner, LivingEntity target, CallbackInfo ci) {
        // ターゲットがOkamiEntityの場合にキャンセル
        if (target.getClass() == OkamiEntity.class && isAngelRace(owner)) {
            // Here the target must be exactly OkamiEntity, so a subclass of it is still modified
            // here even though copyStatsAndSkills blocks it through instanceof.
            ci.cancel();
        }
        if (target instanceof LowMagisteelGolemEntity && isDemonRace(owner)) {
            ci.cancel();
        }
    }

    //オーナーが天狗or大魔王であるかを確認する

    @Unique
    private boolean isAngelRace(LivingEntity owner) {
        if (owner instanceof Player player) {
            Race playerRace = TensuraPlayerCapability.getRace(player);
            // Exact class comparison: a race subclassing TenguRace does not count, unlike
            // isDemonRace, which accepts subclasses of GreaterDollRace.
            return playerRace.getClass() == TenguRace.class;
        }
        return false;
    }

    @Unique
    private boolean isDemonRace(LivingEntity owner) {
        if (owner instanceof Player player) {
            Race playerRace = TensuraPlayerCapability.getRace(player);
            return playerRace instanceof GreaterDollRace;
        }
        return false;
    }
}
