package io.github.Talvovo.trmysticism.ability.magic.summon;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import io.github.Talvovo.trmysticism.registry.entity.MysticismEntityTypes;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;

/**
 * Summons a medium darkness elemental, the Shadow Imp (mode 1), or a medium light elemental, the
 * Radiant Lion (mode 2). Taught at spirit level two (see PlayerInteractionHandler).
 */
public class SummonMediumDarkLightElementalMagic extends SummonDarkLightElementalMagic {
    public SummonMediumDarkLightElementalMagic() {
        super(SpiritLevel.MEDIUM);
    }

    @Override
    public EntityType<? extends TamableAnimal> getSummonedType(ManasSkillInstance instance) {
        return instance.getMode() == 1 ? MysticismEntityTypes.SHADOW_IMP.get() : MysticismEntityTypes.RADIANT_LION.get();
    }
}
