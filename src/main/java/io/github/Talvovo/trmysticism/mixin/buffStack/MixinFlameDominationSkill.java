/*
 * Cancels FlameDominationSkill's onDamageEntity at its start when the skill instance is toggled
 * and the entity also has LIGHT_AND_HEAT_DOMINATION toggled. In that case none of the original
 * damage handling runs for that hit.
 */
package io.github.Talvovo.trmysticism.mixin.buffStack;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.skill.extra.FlameDominationSkill;

import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(FlameDominationSkill.class)
public class MixinFlameDominationSkill {

    // No stacking of the damage bonus while the combined domination skill is toggled.
    @Inject(at=@At("HEAD"),remap = false,cancellable = true,method = "onDamageEntity")
    private void damageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event,CallbackInfo ci){
        // Both checks must hold. If the instance is untoggled, or the combined skill is off on the
        // entity, the original method runs unchanged.
        if(instance.isToggled() && SkillUtils.isSkillToggled(entity,ExtraSkills.LIGHT_AND_HEAT_DOMINATION.get())){
            ci.cancel();
        }
    }
}
