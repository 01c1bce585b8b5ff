/*
 * Adjusts several static Tensura skill utilities based on this mod's ultimate skills and races.
 * Learn and mastery point results are raised after the original computation; a Takemikazuchi
 * holder gets a flat result on Battewill learning. Resistance reduction, flight and dodge negation
 * are forced to true when the entity has a listed ultimate skill in a slot or belongs to a listed
 * race; otherwise the original result stands.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;

import io.github.Talvovo.trmysticism.race.dragonoid.DragonoidRace;
import io.github.Talvovo.trmysticism.race.elemental.LesserSpiritRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.DivineDroneBeetleRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.DroneBeetleInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.DroneBeetleRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.DroneBeetleSaintRace;
import io.github.Talvovo.trmysticism.race.insect.beetle.drone.LightningSoulInsectRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.WaspRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.army.ArmyWaspInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.army.ArmyWaspRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.army.ArmyWaspSaintRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.army.DivineArmyWaspRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.army.WindSoulInsectRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.queen.DivineEmpressWaspRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.queen.EmpressWasp;
import io.github.Talvovo.trmysticism.race.insect.wasp.queen.QueenWaspInsectarRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.queen.QueenWaspRace;
import io.github.Talvovo.trmysticism.race.insect.wasp.queen.StarSoulInsectRace;
import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SkillUtils.class)
public abstract class MysticismSkillUtilsMixin {

    @Inject(method = "getEarningLearnPoint", at = @At("RETURN"), cancellable = true, remap = false)
    private static void injectEarningLearnPoint(ManasSkillInstance instance, LivingEntity entity, boolean isMode, CallbackInfoReturnable<Integer> cir) {
        // Reading the original result at RETURN lets the bonuses stack on it; for example, an
        // original 1 becomes 10 with Susanoo in a slot.
        int point = cir.getReturnValue();

        if(UltimateSkills.SUSANOO.get().isInSlot(entity)){
            point += 9;
        }

        // For a Battewill instance, a Takemikazuchi holder always gets 100, and any Susanoo bonus
        // computed above is discarded.
        if(SkillUtils.hasSkill(entity,UltimateSkills.TAKEMIKAZUCHI.get()) && instance.getSkill() instanceof Battewill){
            cir.setReturnValue(100);
        }else {
            cir.setReturnValue(point);
        }
    }

    @Inject(method = "getBonusMasteryPoint", at = @At("RETURN"), cancellable = true, remap = false)
    private static void injectBonusMasteryPoint(ManasSkillInstance instance, LivingEntity entity, int originalPoint, CallbackInfoReturnable<Integer> cir) {
        // Both bonuses can apply together; an original 1 with Takemikazuchi on a Battewill
        // instance and Susanoo in a slot becomes 1 + 19 + 9 = 29.
        int point = cir.getReturnValue();

        if (SkillUtils.hasSkill(entity,UltimateSkills.TAKEMIKAZUCHI.get()) && instance.getSkill() instanceof Battewill) {
            point += 19;
        }

        if(UltimateSkills.SUSANOO.get().isInSlot(entity)){
            point += 9;
        }

        cir.setReturnValue(point);
    }

    @Inject(method = "reducingResistances", at = @At("TAIL"), cancellable = true, remap = false)
    private static void injectUltimatesResistReduction(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        // Having any one of the four skills in a slot is enough; without them the original return
        // value is kept.
        if (TensuraSkillCapability.isSkillInSlot(entity, UltimateSkills.MEPHISTO.get()) || TensuraSkillCapability.isSkillInSlot(entity, UltimateSkills.SUSANOO.get()) || TensuraSkillCapability.isSkillInSlot(entity, UltimateSkills.AMATERASU.get()) || TensuraSkillCapability.isSkillInSlot(entity, UltimateSkills.TAKEMIKAZUCHI.get())) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "canFlyWithSkills", at = @At("HEAD"), cancellable = true, remap = false)
    private static void addCustomCanFlyConditions(Player player, CallbackInfoReturnable<Boolean> cir) {
        // Each listed race returns true before the original method body runs; any other race falls
        // through to the original flight checks. Adding a flying race means adding another branch
        // here.
        if (TensuraPlayerCapability.getRace(player) instanceof DragonoidRace) {
            cir.setReturnValue(true);
        } else if (TensuraPlayerCapability.getRace(player) instanceof LesserSpiritRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof WaspRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof ArmyWaspRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof ArmyWaspInsectarRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof ArmyWaspSaintRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof WindSoulInsectRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof DivineArmyWaspRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof DroneBeetleRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof DroneBeetleInsectarRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof DroneBeetleSaintRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof LightningSoulInsectRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof DivineDroneBeetleRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof QueenWaspRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof QueenWaspInsectarRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof EmpressWasp) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof StarSoulInsectRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof DivineEmpressWaspRace) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "canNegateDodge", at = @At("HEAD"), cancellable = true, remap = false)
    private static void injectCanNegateDodge(LivingEntity entity, DamageSource source, CallbackInfoReturnable<Boolean> cir) {
        // The causing entity is used, so a projectile's owner counts, and any attack from a living
        // entity with Galileo in a slot cannot be dodged.
        Entity attacker = source.m_7639_();
        if (attacker instanceof LivingEntity livingAttacker) {
            if (TensuraSkillCapability.isSkillInSlot(livingAttacker, UltimateSkills.GALILEO.get())) {
                cir.setReturnValue(true);
                cir.cancel();
            }
        }
    }
}
