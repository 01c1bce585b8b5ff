// Stand-in for Tensura's MagicUltils (sic): casting rules for spiritual magic.
package com.github.manasmods.tensura.ability.magic;

import net.minecraft.world.entity.LivingEntity;

public final class MagicUltils {

    private MagicUltils() {
    }

    /** Whether the entity casts without chanting; no host skill grants it here. */
    public static boolean hasChantAnnulment(LivingEntity entity) {
        return false;
    }

    /** Whether a unique skill accelerates the entity's thought; no host skill grants it here. */
    public static boolean hasUniqueThoughtAcceleration(LivingEntity entity) {
        return false;
    }

    /** Factor on casting time: 0 with chant annulment, halved with unique thought acceleration, else 1. */
    public static float castingSpeedMultipiler(LivingEntity entity) {
        if (hasChantAnnulment(entity)) {
            return 0.0F;
        }
        return hasUniqueThoughtAcceleration(entity) ? 0.5F : 1.0F;
    }
}
