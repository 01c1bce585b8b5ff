// Stand-in for Tensura's UtilityArts: the host's utility battlewill arts as registry objects.
package com.github.manasmods.tensura.registry.battlewill;

import com.github.manasmods.tensura.ability.battlewill.Battewill;
import com.github.manasmods.tensura.registry.skill.TensuraSkills;
import net.minecraftforge.registries.RegistryObject;

public final class UtilityArts {
    public static final RegistryObject<Battewill> BATTLEWILL = TensuraSkills.REGISTRY.register("battlewill", Battewill::new);
    public static final RegistryObject<Battewill> FORMHIDE = TensuraSkills.REGISTRY.register("formhide", Battewill::new);
    public static final RegistryObject<Battewill> HAZE = TensuraSkills.REGISTRY.register("haze", Battewill::new);

    private UtilityArts() {
    }

    /** Loads this class so its entries join the register. */
    public static void init() {
    }
}
