// Stand-in for the host mod's MobEffectHelper: only what trmysticism calls.
package com.github.manasmods.tensura.effect.template;

import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class MobEffectHelper {

    /**
     * A spatial blockade forbids teleporting, as does standing in a spiritual world.
     */
    public static boolean noTeleportation(LivingEntity entity) {
        return entity.m_21023_(TensuraMobEffects.SPATIAL_BLOCKADE.get())
                || inSpiritualWorld(entity.m_9236_().m_46472_());
    }

    /**
     * Black burns and fatal poison stop all healing.
     */
    public static boolean shouldCancelHeal(LivingEntity entity) {
        return entity.m_21023_(TensuraMobEffects.BLACK_BURN.get())
                || entity.m_21023_(TensuraMobEffects.FATAL_POISON.get());
    }

    /**
     * The host has no spiritual world of its own; add-ons extend this (trmysticism by mixin).
     */
    public static boolean inSpiritualWorld(ResourceKey<Level> dimension) {
        return false;
    }
}
