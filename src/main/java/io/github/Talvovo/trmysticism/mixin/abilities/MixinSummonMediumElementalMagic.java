/*
 * Gives the medium elemental summon a mode 6 that summons this mod's radiant lion. It sets return
 * values at the head of the mode name and summoned type lookups. Any other mode falls through to
 * the original methods.
 */
package io.github.Talvovo.trmysticism.mixin.abilities;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.magic.summon.SummonMediumElementalMagic;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = SummonMediumElementalMagic.class)
public abstract class MixinSummonMediumElementalMagic {
    @Inject(method = "getModeName", at = @At("HEAD"), cancellable = true, remap = false)
    public void injectGetModeName(int mode, CallbackInfoReturnable<Component> cir) {
        if (mode == 6) {
            // Uses the radiant lion entity's translation key as the mode label.
            cir.setReturnValue(Component.m_237115_("entity.trmysticism.radiant_lion"));
        }
    }

     @Inject(method = "getSummonedType", at = @At("HEAD"), cancellable = true, remap = false)
    private void injectGetSummonedType(ManasSkillInstance instance, CallbackInfoReturnable<EntityType<? extends TamableAnimal>> cir) {
        if (instance.getMode() == 6) {
            // The raw cast lets the mod's registered type fit the callback's EntityType<? extends
            // TamableAnimal> bound.
            cir.setReturnValue((EntityType)MysticismEntityTypes.RADIANT_LION.get());
        }
    }
}
