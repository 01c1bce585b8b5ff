/*
 * Changes two methods of FlameManipulationSkill. The onDamageEntity injection skips the original
 * damage handling when this instance and the entity's LIGHT_AND_HEAT_DOMINATION are both toggled.
 * The canUseFire modifier forces a true result for entities whose race is one of the five spirit
 * race classes and whose element is FLAME. In every other case it returns the original value.
 * SPIRIT_RACES is read only by that modifier.
 */
package io.github.Talvovo.trmysticism.mixin.buffStack;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.skill.extra.FlameManipulationSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.race.elemental.ElementalQueenRace;
import io.github.Talvovo.trmysticism.race.elemental.GreaterSpiritRace;
import io.github.Talvovo.trmysticism.race.elemental.LesserSpiritRace;
import io.github.Talvovo.trmysticism.race.elemental.MediumSpiritRace;
import io.github.Talvovo.trmysticism.race.elemental.SpiritLordRace;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import java.util.Set;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FlameManipulationSkill.class)
public class MixinFlameManipulationSkill {

    // No stacking of the damage bonus while the combined domination skill is toggled.
    @Inject(at=@At("HEAD"),remap = false,cancellable = true,method = "onDamageEntity")
    private void damageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event,CallbackInfo ci){
        // Cancelling at the head returns before any of the original body runs. If either toggle is
        // off, the call proceeds normally.
        if(instance.isToggled() && SkillUtils.isSkillToggled(entity,ExtraSkills.LIGHT_AND_HEAT_DOMINATION.get())){
            ci.cancel();
        }
    }

    @Unique
     private static final Set<Class<?>> SPIRIT_RACES = Set.of(
             LesserSpiritRace.class,
             MediumSpiritRace.class,
             GreaterSpiritRace.class,
             SpiritLordRace.class,
             ElementalQueenRace.class
     );

    // Spirits of the flame element always count as having fire available.
    @ModifyReturnValue(method = "canUseFire", at = {@At("RETURN")}, remap = false)
    private static boolean canUseFire(boolean original, LivingEntity living){
        // A null race, or one outside SPIRIT_RACES, leaves the original result in place.
        Object r = TensuraPlayerCapability.getRace(living);
        if(r != null && SPIRIT_RACES.stream().anyMatch(race -> race.isInstance(r))){
            // The element comes from the mod's own player capability, not from the race. For
            // example, a spirit whose element is WATER still gets the original result rather than
            // true.
            MagicElemental el = MysticismPlayerCapability.getElement((Player) living);
            if(el == MagicElemental.FLAME)
                return true;
        }

        // Reached for non-spirits and for spirits of any other element, so those cases keep the
        // target's own answer.
        return original;
    }


}
