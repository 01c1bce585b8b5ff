/*
 * Overrides three static magic checks at their start, based on which mod skills the entity has
 * toggled. Chant annulment and unique thought acceleration are forced to true only when a matching
 * skill is on, so the original methods still decide in every other case. The casting speed
 * multiplier, by contrast, is always replaced, and the original calculation never runs.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.magic.MagicUltils;

import io.github.Talvovo.trmysticism.registry.skill.UltimateSkills;
import io.github.Talvovo.trmysticism.registry.skill.UniqueSkills;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(MagicUltils.class)
public abstract class MixinMagicUtils {
    @Inject(method = "hasChantAnnulment", at = @At("HEAD"), remap = false, cancellable = true)
    private static void injectHasChantAnnulment(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        // Either skill being toggled is enough; when neither is, no value is set and the original
        // hasChantAnnulment runs.
        if( //意引師
                SkillUtils.isSkillToggled(entity, UniqueSkills.SPIRITUALIST.get()) // 喋り禁じ
                        || SkillUtils.isSkillToggled(entity, UltimateSkills.BUSHYASTA.get())) {
            cir.setReturnValue(true);
        }
    }

    @Inject(method = "castingSpeedMultipiler", at = @At("HEAD"),remap = false, cancellable = true)
    private static void injectCastingSpeedMultiplier(LivingEntity entity, CallbackInfoReturnable<Float> cir) {
        // Starts at 1 so that the reciprocal below yields 1 when Spiritualist is off.
        float originalSpeed = 1;
        if( //意引師
                SkillUtils.isSkillToggled(entity, UniqueSkills.SPIRITUALIST.get())
        ) {
            originalSpeed += 3.0F;
        }
        // Inverting turns the speed-up into a multiplier: with Spiritualist 1 + 3 = 4 gives 0.25,
        // and without it 1 stays 1.
        originalSpeed = 1 / originalSpeed;
        // Set unconditionally, so the original castingSpeedMultipiler is always skipped.
        cir.setReturnValue(originalSpeed);
    }

    /**
     * Forces hasUniqueThoughtAcceleration to true when Bushyasta is toggled; otherwise the original
     * method decides.
     */
    @Inject(method = "hasUniqueThoughtAcceleration", at = @At("HEAD"), cancellable = true, remap = false)
    private static void trmysticism$hasUniqueThoughtAcceleration(LivingEntity entity, CallbackInfoReturnable<Boolean> cir) {
        boolean toggled = SkillUtils.isSkillToggled(entity, UltimateSkills.BUSHYASTA.get());
        // The value is only overridden when Bushyasta is toggled, so the original still decides
        // otherwise.
        if (toggled) {
            cir.setReturnValue(true);
        }
    }
}
