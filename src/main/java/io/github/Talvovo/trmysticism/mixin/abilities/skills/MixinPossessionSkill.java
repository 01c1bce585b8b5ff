/*
 * Adds restrictions to the Possession skill. A target with Tsukuyomi toggled cannot be possessed,
 * and the skill cannot be used at all in the Elemental Realm dimension. Okami targets keep their
 * stats when possessed by a Tengu player, and Low Magisteel Golems keep theirs when possessed by a
 * Greater Doll player. The two private race helpers are shared by the stat-copy and attribute
 * hooks.
 */
package io.github.Talvovo.trmysticism.mixin.abilities.skills;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.intrinsic.PossessionSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;

import io.github.Talvovo.trmysticism.entity.OkamiEntity;
import io.github.Talvovo.trmysticism.entity.golems.LowMagisteelGolemEntity;
import io.github.Talvovo.trmysticism.race.daemonDoll.GreaterDollRace;
import io.github.Talvovo.trmysticism.race.tengu.TenguRace;
import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(PossessionSkill.class)
public abstract class MixinPossessionSkill {


    /**
     * If the target has Tsukuyomi toggled, the result is forced to false. Otherwise no value is
     * set and the original possession check decides.
     */
    @Inject(method = "canPossess", at = @At("HEAD"), cancellable = true, remap = false)
    private void addTsukuyomiPossessionCheck(LivingEntity target, Player player, CallbackInfoReturnable<Boolean> cir) {
        if (SkillUtils.isSkillToggled(target, UltimateSkills.TSUKUYOMI.get())) {
            cir.setReturnValue(false);
            }
        }

    /**
     * Because && binds tighter than ||, this reads as (Okami and Tengu owner) or (golem and
     * Greater Doll owner). In either case the whole copy of stats and skills is skipped.
     */
    @Inject(method = "copyStatsAndSkills", at = @At("HEAD"), cancellable = true, remap = false)
    private void preventModification(LivingEntity target, Player owner, CallbackInfo ci) {
        if (target instanceof OkamiEntity && tensura_Mysticism$isAngelRace(owner) || (target instanceof LowMagisteelGolemEntity && tensura_Mysticism$isDemonRace(owner)) ) {
            ci.cancel();
        }
    }

    @Inject(method = "applyBaseAttributeModifiers", at = @At("HEAD"), cancellable = true,remap = false)
    private void preventModificationAttr(LivingEntity owner, LivingEntity target, CallbackInfo ci) {
        // Here Okami is matched by exact class, so subclasses of OkamiEntity still get attribute
        // modifiers. copyStatsAndSkills above uses instanceof and does skip them.
        if (target.getClass() == OkamiEntity.class && tensura_Mysticism$isAngelRace(owner)) {
            ci.cancel();
        }

        if (target instanceof LowMagisteelGolemEntity && tensura_Mysticism$isDemonRace(owner)) {
            ci.cancel();
        }
    }

    /**
     * Returns true only when the player's race is exactly TenguRace, not a subclass. Non-players
     * always return false.
     */
    @Unique
    private boolean tensura_Mysticism$isAngelRace(LivingEntity entity) {
        if (entity instanceof Player player) {
            Race race = TensuraPlayerCapability.getRace(player);
            // The assert only takes effect when assertions are enabled. Otherwise a null race
            // simply fails the class comparison.
            assert race != null;
            return race.getClass() == TenguRace.class ;
        }
        return false;
    }
    /**
     * Unlike the Tengu check, this accepts GreaterDollRace and any of its subclasses. A null race
     * gives false.
     */
    @Unique
    private boolean tensura_Mysticism$isDemonRace(LivingEntity entity) {
        if (entity instanceof Player player) {
            Race race = TensuraPlayerCapability.getRace(player);
            return race instanceof GreaterDollRace;
        }
        return false;
    }

    /**
     * Pressing Possession inside the Elemental Realm is cancelled before the original handler
     * runs. Players also get the generic activation-failed message.
     */
    @Inject(method = "onPressed", at = @At("HEAD"), cancellable = true,remap = false)
    private void injectDungeonPossessionCheck(ManasSkillInstance instance, LivingEntity owner, CallbackInfo ci) {
        Level level = owner.m_9236_();

        if (level.m_46472_().equals(MysticismDimensions.ELEMENTAL_REALM)) {
            if(owner instanceof Player player)
            player.m_5661_(Component.m_237115_("tensura.ability.activation_failed")
                        .m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), false);


            ci.cancel();
        }
    }
    }
