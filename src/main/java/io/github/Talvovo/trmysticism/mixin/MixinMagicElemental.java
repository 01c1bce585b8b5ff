/*
 * Replaces the result of MagicElemental.getCommonElementals with a fixed list of seven elements,
 * whatever the original method built.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import java.util.List;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

@Mixin({MagicElemental.class})
public class MixinMagicElemental {
    @ModifyReturnValue(
            method = {"getCommonElementals"},
            at = {@At("RETURN")},
            remap = false
    )
    private static List<MagicElemental> getCommonElementals(List<MagicElemental> original) {
        // List.of gives an unmodifiable list, so a caller that adds to or removes from the result
        // gets an exception.
        return List.of(MagicElemental.EARTH, MagicElemental.FLAME, MagicElemental.SPACE, MagicElemental.WATER, MagicElemental.WIND, MagicElemental.DARKNESS, MagicElemental.LIGHT);
    }
}
