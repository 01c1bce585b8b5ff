// Stand-in for Tensura's ProjectileArts: the host's projectile battlewill arts as registry objects.
package com.github.manasmods.tensura.registry.battlewill;

import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.registry.skill.TensuraSkills;
import net.minecraftforge.registries.RegistryObject;

public final class ProjectileArts {
    public static final RegistryObject<Battewill> OGRE_FLAME = TensuraSkills.REGISTRY.register("ogre_flame", Battewill::new);

    private ProjectileArts() {
    }

    /** Loads this class so its entries join the register. */
    public static void init() {
    }
}
