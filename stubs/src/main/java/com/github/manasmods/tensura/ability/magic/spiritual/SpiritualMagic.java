// Stand-in for Tensura's SpiritualMagic: magic of one element and spirit level, cast by holding for its casting time.
package com.github.manasmods.tensura.ability.magic.spiritual;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.MagicUltils;
import net.minecraft.world.entity.LivingEntity;

public class SpiritualMagic extends TensuraSkill {
    private final MagicElemental elemental;
    private final SpiritLevel level;

    public SpiritualMagic(MagicElemental elemental, SpiritLevel level) {
        this.elemental = elemental;
        this.level = level;
    }

    /** Ticks of holding a cast needs before the casting-speed factor. */
    public int defaultCast() {
        return 20;
    }

    public int castingTime(ManasSkillInstance instance, LivingEntity entity) {
        return (int) (defaultCast() * MagicUltils.castingSpeedMultipiler(entity));
    }

    /** Ticks held so far, kept in the instance tag as "HeldTicks". */
    public int getHeldTicks(ManasSkillInstance instance) {
        return instance.getOrCreateTag().m_128451_("HeldTicks");
    }

    @Override
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        instance.getOrCreateTag().m_128405_("HeldTicks", heldTicks);
        instance.markDirty();
        return true;
    }

    @Override
    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        instance.getOrCreateTag().m_128405_("HeldTicks", heldTicks);
        instance.markDirty();
    }

    public enum SpiritLevel {
        LESSER(1),
        MEDIUM(2),
        GREATER(3),
        LORD(4);

        private final int id;

        SpiritLevel(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        /** The level of that id; an id above the highest (the mod's tier 5) gives the highest. */
        public static SpiritLevel byId(int id) {
            for (SpiritLevel value : values()) {
                if (value.id == id) {
                    return value;
                }
            }
            return id > LORD.id ? LORD : null;
        }
    }
}
