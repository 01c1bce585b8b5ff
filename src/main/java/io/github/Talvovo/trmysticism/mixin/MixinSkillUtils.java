/*
 * Adjusts the results of static helpers in SkillUtils through Mixin injections. Learn-point and
 * mastery-point calculations get bonuses from certain slotted or toggled ultimates. Resistance
 * reduction, flight, dodge negation, sound blocking and warp shot are forced true under listed
 * skill or race conditions, and magicule gain is replaced while Cultivator is held. The RETURN and
 * TAIL handlers read or keep the original result through the callback. The HEAD handlers either
 * set a value, which skips the original method, or fall through to it. Both point handlers share
 * the static vicielSkills set.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.ability.skill.resist.ResistSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.data.TensuraTags;
import com.github.manasmods.tensura.registry.battlewill.UtilityArts;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.UniqueSkills;

import io.github.Talvovo.trmysticism.ability.skill.ultimate.SusanooSkill;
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

import java.util.Optional;
import java.util.Set;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SkillUtils.class,priority = 1)
public abstract class MixinSkillUtils {
    // Darkness-related skills that earn extra points while Viciel is toggled
    private static Set<Object> vicielSkills = Set.of(
            ExtraSkills.MAGIC_DARKNESS_TRANSFORM.get(),
            IntrinsicSkills.DARKNESS_TRANSFORM.get(),
            ExtraSkills.SHADOW_MOTION.get(),
            SpiritualMagics.DARKNESS.get(),
            SpiritualMagics.DARK_CUBE.get(),
            SpiritualMagics.SHADOW_BIND.get(),
            SpiritualMagics.DARKNESS_CANNON.get(),
            SpiritualMagics.TRUE_DARKNESS.get(),
            UniqueSkills.SHADOW_STRIKER.get(),
            UtilityArts.HAZE.get(),
            UtilityArts.FORMHIDE.get(),
            io.github.Talvovo.trmysticism.registry.skill.ExtraSkills.DARKNESS_MANIPULATION.get(),
            io.github.Talvovo.trmysticism.registry.skill.ExtraSkills.DARKNESS_DOMINATION.get()

    );

    /**
     * Runs at RETURN, so it starts from the learn points the original method computed. Cultivator
     * or Takemikazuchi with a Battewill skill pins the result at 100. Otherwise the bonuses stack.
     * For example, a base of 5 with Susanoo slotted and Viciel toggled for a listed darkness skill
     * gives 5 + 9 + 20 = 34.
     */
    @Inject(method = "getEarningLearnPoint", at = @At("RETURN"), cancellable = true, remap = false)
    private static void injectEarningLearnPoint(ManasSkillInstance instance, LivingEntity entity, boolean isMode, CallbackInfoReturnable<Integer> cir){
        int point = cir.getReturnValue();
        // Checked first and returns at once, so with Cultivator a Battewill skill gets exactly 100
        // and none of the later additions apply.
        if (hasSkill(entity, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.CULTIVATOR.get()) && instance.getSkill() instanceof Battewill) {
            cir.setReturnValue(100);
            return;
        }
        if (UltimateSkills.SUSANOO.get().isInSlot(entity)){
            point += 9 ;
        }

        if (hasSkill(entity, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.COMPULSOR.get()) && instance.getSkill() instanceof ResistSkill) {
            point += 4;
        }

        // The membership test compares the instance's skill object with the registered entries, so
        // only the exact listed skills gain the 20.
        if (com.github.manasmods.tensura.ability.SkillUtils.isSkillToggled(entity, UltimateSkills.VICIEL.get()) && vicielSkills.contains(instance.getSkill())) {point += 20;}

        // Checked after the additions, so for a Battewill skill the summed bonuses are discarded
        // in favour of 100.
        if (hasSkill(entity,UltimateSkills.TAKEMIKAZUCHI.get()) && instance.getSkill() instanceof Battewill){
            cir.setReturnValue(100);
            return;
        }
        cir.setReturnValue(point);
    }

    /**
     * Starts from the method's returned value rather than the originalPoint argument, and every
     * matching bonus adds. For example, a returned 2 for a Battewill skill with Takemikazuchi and
     * Susanoo gives 2 + 19 + 9 = 30.
     */
    @Inject(method = "getBonusMasteryPoint", at = @At("RETURN"), cancellable = true, remap = false)
    private static void injectBonusMasteryPoint(ManasSkillInstance instance, LivingEntity entity,int originalPoint, CallbackInfoReturnable<Integer> cir) {
        int point = cir.getReturnValue();


        if (hasSkill(entity, UltimateSkills.TAKEMIKAZUCHI.get()) && instance.getSkill() instanceof Battewill){
            point += 19;
        }
        if (UltimateSkills.SUSANOO.get().isInSlot(entity)){
            point += 9 ;
        }
        if (com.github.manasmods.tensura.ability.SkillUtils.isSkillToggled(entity, UltimateSkills.VICIEL.get()) && vicielSkills.contains(instance.getSkill())) {point += 20;}

        cir.setReturnValue(point);
    }


    /**
     * TAIL places this just before the method's final return, so returns taken earlier in the
     * target skip it. Any one of the six conditions forces true; otherwise the original result
     * stands. The checks only ever set true, so their order does not matter.
     */
    @Inject(method = "reducingResistances", at = @At("TAIL"), cancellable = true, remap = false)
    private static void injectUltimatesResistReduction(LivingEntity living, CallbackInfoReturnable<Boolean> cir){

        if (TensuraSkillCapability.isSkillInSlot(living,UltimateSkills.MEPHISTO.get())){
            cir.setReturnValue(true);
        }
        if (TensuraSkillCapability.isSkillInSlot(living,UltimateSkills.SUSANOO.get())){
            cir.setReturnValue(true);
        }
        if (TensuraSkillCapability.isSkillInSlot(living,UltimateSkills.AMATERASU.get())){
            cir.setReturnValue(true);
        }
        if (TensuraSkillCapability.isSkillInSlot(living,UltimateSkills.TAKEMIKAZUCHI.get())){
            cir.setReturnValue(true);
        }
        if (TensuraSkillCapability.isSkillInSlot(living,UltimateSkills.URIEL.get())){
            cir.setReturnValue(true);
        }
        if (com.github.manasmods.tensura.ability.SkillUtils.isSkillToggled(living,UltimateSkills.BUSHYASTA.get())){
            cir.setReturnValue(true);
        }
    }

    /**
     * Replaces rather than adds to the original gain while Cultivator is held. Mastered gives 0.15
     * and unmastered gives 0.1, each tripled to 0.45 or 0.3 while the skill's tag has the boolean
     * flag Cultivating set. If no instance is found in storage, the original value is returned
     * unchanged.
     */
    @Inject(method = "getMagiculeGain", at = @At("RETURN"), cancellable = true, remap = false)
    private static void injectMoreMPGain(Player player, boolean majin, CallbackInfoReturnable<Float> cir) {
       // Holds the full gain value, not just an extra amount, despite its name.
       float bonus = cir.getReturnValue();
        if (SkillUtils.hasSkill(player, io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.CULTIVATOR.get())){
            SkillStorage storage = SkillAPI.getSkillsFrom(player);
            Optional<ManasSkillInstance> instance = storage.getSkill(io.github.Talvovo.trmysticism.registry.skill.UniqueSkills.CULTIVATOR.get());
            if (instance.isPresent()) {
                if (instance.get().isMastered(player)){
                    bonus = 0.15F ;
                    if(instance.get().getOrCreateTag().m_128471_("Cultivating")){
                        bonus *=3;
                    }
                }
                else {
                    bonus = 0.1F ;
                    if(instance.get().getOrCreateTag().m_128471_("Cultivating")){
                        bonus *=3;
                    }
                }

            }
        }
        cir.setReturnValue(bonus);
    }

    /**
     * At HEAD, setting a return value cancels the original method, so a listed race can always
     * fly. For any other race nothing is set and the original flight check runs. Because
     * instanceof also matches subclasses, a subclass of a listed race qualifies too.
     */
    @Inject(method = "canFlyWithSkills",at= @At("HEAD"),cancellable = true, remap = false)
    private static void addCustomCanFlyConditions(Player player, CallbackInfoReturnable<Boolean> cir) {
        if (TensuraPlayerCapability.getRace(player) instanceof DragonoidRace) {
            cir.setReturnValue(true);
        }
        else if (TensuraPlayerCapability.getRace(player) instanceof LesserSpiritRace) {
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
        // Takes the entity behind the damage source; if that is not a living entity, including
        // when there is none, the original check runs.
        Entity attacker = source.m_7639_();

        if (attacker instanceof LivingEntity living) {
            // Only the attacker's slotted Galileo matters here; the defending entity is not
            // inspected.
            if (TensuraSkillCapability.isSkillInSlot(living, UltimateSkills.GALILEO.get())) {
                cir.setReturnValue(true);
                cir.cancel();
            }
        }
    }





    /**
     * Every branch sets a value, so the original result is always overwritten. An entity whose
     * type is tagged NO_SOUND is blocked. A player is blocked by no-interactive mode, by toggled
     * Murderer or Sandalphon, by Viciel merely being in a slot, or by a toggled sound skill. Any
     * other entity gets false.
     */
    @Inject(
            method = "canBlockSoundDetect",
            at = @At("RETURN"),
            remap = false,
            cancellable = true
    )
    private static void canBlockSoundDetect(Entity entity, CallbackInfoReturnable<Boolean> cir) {



        if (entity.m_6095_().m_204039_(TensuraTags.EntityTypes.NO_SOUND)) {
            cir.setReturnValue(true);
        } else if (entity instanceof Player target) {
            if (SkillUtils.noInteractiveMode(target)) {
                cir.setReturnValue(true);
            } else if (SkillUtils.isSkillToggled(target, UniqueSkills.MURDERER.get())) {
                cir.setReturnValue(true);
            } else if (SkillUtils.isSkillToggled(target, UltimateSkills.SANDALPHON.get())) {
                cir.setReturnValue(true);
            }
            else if (TensuraSkillCapability.isSkillInSlot(target, UltimateSkills.VICIEL.get())) {
                cir.setReturnValue(true);
            }
            else {
                // Equivalent to toggled Sound Domination OR toggled Sound Manipulation.
                cir.setReturnValue(SkillUtils.isSkillToggled(target, ExtraSkills.SOUND_DOMINATION.get()) ? true : SkillUtils.isSkillToggled(target, ExtraSkills.SOUND_MANIPULATION.get()));
            }
        } else {
            cir.setReturnValue(false);
        }
    }


    /**
     * Beelzebub grants warp shot only when it is slotted and its instance is in mode 7. Heracles
     * needs only to be stored and toggled, with no slot check. If neither holds, the original
     * result is kept.
     */
    @Inject(method = "hasWarpShot", at = @At("TAIL"),cancellable = true, remap = false)
    private static void hasWarpShot(LivingEntity entity, CallbackInfoReturnable<Boolean> cir){
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        if(TensuraSkillCapability.isSkillInSlot(entity,UltimateSkills.BEELZEBUB.get())){
            Optional<ManasSkillInstance> instance = storage.getSkill(UltimateSkills.BEELZEBUB.get());
            if(instance.isPresent()){
                if(instance.get().getMode() == 7){
                    cir.setReturnValue(true);
                }
            }
        }
        // This lookup runs whether or not Beelzebub matched, so a true set above can be set again
        // but never cleared.
        Optional<ManasSkillInstance> instance = storage.getSkill(UltimateSkills.HERACLES.get());
        if(instance.isPresent() && instance.get().isToggled()){
            cir.setReturnValue(true);
        }

    }

    /**
     * Shadow stub: calls to it in this class resolve to SkillUtils.hasSkill, so this body's false
     * is never used.
     */
    @Shadow
    public static boolean hasSkill(Entity entity, ManasSkill manasSkill) {
        return false;
    }
}
