// Stand-in for Tensura's SummonElementalMagic: summons the elemental of a spirit the player has a high enough level with.
package com.github.manasmods.tensura.ability.magic.summon;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import java.util.List;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class SummonElementalMagic extends SpiritualMagic {
    private SpiritualMagic.SpiritLevel level;

    public SummonElementalMagic(SpiritualMagic.SpiritLevel level) {
        super(MagicElemental.SPACE, level);
        this.level = level;
    }

    /** One mode per common element. */
    @Override
    public int modes() {
        return MagicElemental.getCommonElementals().size();
    }

    /** The next mode (1-based) whose spirit the player has; 0 when none. */
    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reversed) {
        if (!(entity instanceof Player player)) {
            return 0;
        }
        int count = modes();
        int index = instance.getMode() - 1;
        for (int i = 0; i < count; i++) {
            index = reversed ? (index - 1 < 0 ? count - 1 : index - 1) : (index + 1 >= count ? 0 : index + 1);
            if (containsSpirit(instance, player, index)) {
                return index + 1;
            }
        }
        return 0;
    }

    /** Whether the player's spirit level for the element of that 0-based slot reaches this magic's level. */
    private boolean containsSpirit(TensuraSkillInstance instance, Player player, int mode) {
        List<MagicElemental> elements = MagicElemental.getCommonElementals();
        if (mode < 0 || mode >= elements.size()) {
            return false;
        }
        return TensuraSkillCapability.getSpiritLevel(player, elements.get(mode).getId()) >= level.getId();
    }

    public ParticleOptions getSummoningParticle(ManasSkillInstance instance) {
        return ParticleTypes.f_123747_;
    }

    public SoundEvent getSummoningSound(ManasSkillInstance instance) {
        return SoundEvents.f_12318_;
    }

    public SoundEvent getFailSound(ManasSkillInstance instance) {
        return SoundEvents.f_12317_;
    }
}
