/*
 * Makes MobEffectHelper.inSpiritualWorld also report true for the ELEMENTAL_REALM dimension and
 * leaves the original answer for every other dimension.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.tensura.effect.template.MobEffectHelper;

import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin({MobEffectHelper.class})
public class MixinMobEffectHelper {
    @Inject(method = {"inSpiritualWorld"},
            remap = false,
            at = {@At("RETURN")},
            cancellable = true
    )
    private static void injectInSpiritualWorld(ResourceKey<Level> dimension, CallbackInfoReturnable<Boolean> cir) {
        // This compares by reference, not equals, so only the same key object as
        // MysticismDimensions.ELEMENTAL_REALM matches; at RETURN it overrides whatever the
        // original computed.
        if (dimension == MysticismDimensions.ELEMENTAL_REALM) {
            cir.setReturnValue(true);
        }
    }
}
