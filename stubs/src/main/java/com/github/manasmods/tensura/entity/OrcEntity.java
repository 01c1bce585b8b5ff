// Stand-in for the host mod's OrcEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity;

import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import com.github.manasmods.tensura.entity.variant.OrcVariant;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class OrcEntity extends TensuraTamableEntity {
    private OrcVariant variant = OrcVariant.ORC;

    public OrcEntity(EntityType<? extends OrcEntity> type, Level level) {
        super(type, level);
    }

    public OrcVariant getVariant() {
        return this.variant;
    }

    public void setVariant(OrcVariant variant) {
        this.variant = variant;
    }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Variant", this.variant.getId());
    }

    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.variant = OrcVariant.byId(tag.m_128451_("Variant"));
    }
}
