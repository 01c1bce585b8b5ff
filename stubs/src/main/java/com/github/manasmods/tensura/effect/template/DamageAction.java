// Stand-in for the host mod's DamageAction: only what trmysticism calls.
package com.github.manasmods.tensura.effect.template;

import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * A mob effect that acts when its holder is being damaged (called from the LivingHurtEvent).
 */
public interface DamageAction {

    /**
     * Called while the holder is being hurt; by default the effect leaves the damage as it is.
     */
    default void onBeingDamaged(LivingHurtEvent event) {
    }
}
