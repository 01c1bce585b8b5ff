/*
 * Targets MagicUltils but declares no members or injections, so applying it leaves that class as
 * it is.
 */
package io.github.Talvovo.trmysticism.mixin;

import com.github.manasmods.tensura.ability.magic.MagicUltils;

import org.spongepowered.asm.mixin.Mixin;

@Mixin({MagicUltils.class})
public class MysticismMagicUtilsMixin {
}
