/*
 * Builds the mod's destroyer haki damage source, attributed to the given attacking entity.
 */
package io.github.Talvovo.trmysticism.util;

import com.github.manasmods.tensura.util.damage.TensuraEntityDamageSource;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;

public class MysticismDamageSources {
    /**
     * Matches the literal id used in destroyerHaki, so a rename must change both.
     */
    public static final String DESTROYER_HAKI = "trmysticism.destroyer_haki";

    public static DamageSource destroyerHaki(Entity source) {
        // Knockback is off, the barrier-ignore setting gets 1.0, and the damage is marked as not
        // Tensura magic.
        return new TensuraEntityDamageSource("trmysticism.destroyer_haki", source).setNoKnock().setIgnoreBarrier(1.0f).setNotTensuraMagic();
    }
}
