// Stand-in for Tensura's MeleeArts: the host's melee battlewill arts as registry objects.
package com.github.manasmods.tensura.registry.battlewill;

import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.registry.skill.TensuraSkills;
import net.minecraftforge.registries.RegistryObject;

public final class MeleeArts {
    public static final RegistryObject<Battewill> OGRE_SWORD_GUILLOTINE = TensuraSkills.REGISTRY.register("ogre_sword_guillotine", Battewill::new);

    private MeleeArts() {
    }

    /** Loads this class so its entries join the register. */
    public static void init() {
    }
}
