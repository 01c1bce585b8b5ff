// Stand-in for the host mod's DirewolfEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity;

import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;
import com.github.manasmods.tensura.entity.variant.DirewolfVariant;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * A direwolf: a variant (its evolution stage), a size that grows up to a maximum, and a chest.
 */
public class DirewolfEntity extends TensuraTamableEntity {
    public final SimpleContainer inventory = new SimpleContainer(15);
    private DirewolfVariant variant = DirewolfVariant.DIREWOLF;
    private float size = 1.0F;
    private float maxSize = 1.0F;

    public DirewolfEntity(EntityType<? extends DirewolfEntity> type, Level level) {
        super(type, level);
    }

    public DirewolfVariant getVariant() {
        return this.variant;
    }

    public void setVariant(DirewolfVariant variant) {
        this.variant = variant;
    }

    public float getSize() {
        return this.size;
    }

    public void setSize(float size) {
        this.size = size;
        this.m_6210_();
    }

    public float getMaxSize() {
        return this.maxSize;
    }

    public void setMaxSize(float maxSize) {
        this.maxSize = maxSize;
    }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("Variant", this.variant.getId());
        tag.m_128350_("Size", this.size);
        tag.m_128350_("MaxSize", this.maxSize);
    }

    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.variant = DirewolfVariant.byId(tag.m_128451_("Variant"));
        if (tag.m_128441_("Size")) {
            this.size = tag.m_128457_("Size");
            this.maxSize = tag.m_128457_("MaxSize");
        }
    }
}
