// Stand-in for the host mod's CloneEntity: only what trmysticism calls.
package com.github.manasmods.tensura.entity.human;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.entity.template.TensuraTamableEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * A clone made by a skill: a copy of its owner's stats, skills, effects and equipment, that lives
 * only while its owner still has that skill.
 */
public class CloneEntity extends TensuraTamableEntity {
    private ManasSkill skill;
    private boolean immobile;
    private boolean chunkLoader;
    private float width = 0.6F;
    private float height = 1.8F;

    public CloneEntity(EntityType<? extends CloneEntity> type, Level level) {
        super(type, level);
    }

    public enum CopySkill {
        NONE,
        ALL
    }

    public ManasSkill getSkill() {
        return this.skill;
    }

    public void setSkill(ManasSkill skill) {
        this.skill = skill;
    }

    public void setImmobile(boolean immobile) {
        this.immobile = immobile;
    }

    public void setChunkLoader(boolean chunkLoader) {
        this.chunkLoader = chunkLoader;
    }

    /**
     * A chunk-loading clone keeps its own chunk loaded; nothing is unloaded here, so this only
     * records the wish.
     */
    public void loadChunkHandler() {
        this.chunkLoader = true;
    }

    public float getWidth() {
        return this.width;
    }

    public void setWidth(float width) {
        this.width = width;
        this.m_6210_();
    }

    public float getHeight() {
        return this.height;
    }

    public void setHeight(float height) {
        this.height = height;
        this.m_6210_();
    }

    public EntityDimensions m_6972_(Pose pose) {
        return EntityDimensions.m_20395_(this.width, this.height);
    }

    public void remove() {
        this.m_146870_();
    }

    public void copyEquipments(LivingEntity entity) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            this.m_8061_(slot, entity.m_6844_(slot).m_41777_());
        }
    }

    /**
     * Hands the clone's equipment to the owner; with replace, even over what the owner wears.
     */
    public void copyEquipmentsOntoOwner(LivingEntity owner, boolean replace) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (this.m_6844_(slot).m_41619_()) {
                continue;
            }
            if (replace || owner.m_6844_(slot).m_41619_()) {
                owner.m_8061_(slot, this.m_6844_(slot).m_41777_());
            }
        }
    }

    public void copyStatsAndSkills(LivingEntity entity, boolean copySkills) {
        this.copyStatsAndSkills(entity, copySkills ? CopySkill.ALL : CopySkill.NONE, true);
    }

    /**
     * Copies the base values of max health, attack damage, armor and speed, then the skills (ALL)
     * when asked; with heal the clone starts at full health.
     */
    public void copyStatsAndSkills(LivingEntity entity, CopySkill copySkill, boolean heal) {
        copyBase(entity, this, Attributes.f_22276_);
        copyBase(entity, this, Attributes.f_22281_);
        copyBase(entity, this, Attributes.f_22284_);
        copyBase(entity, this, Attributes.f_22279_);
        if (copySkill == CopySkill.ALL) {
            for (ManasSkillInstance instance : SkillAPI.getSkillsFrom(entity).getLearnedSkills()) {
                SkillAPI.getSkillsFrom(this).learnSkill(instance.getSkill());
            }
        }
        if (heal) {
            this.m_21153_(this.m_21233_());
        }
    }

    private static void copyBase(LivingEntity from, LivingEntity to, net.minecraft.world.entity.ai.attributes.Attribute attribute) {
        AttributeInstance source = from.m_21051_(attribute);
        AttributeInstance target = to.m_21051_(attribute);
        if (source != null && target != null) {
            target.m_22100_(source.m_22115_());
        }
    }

    public static void copyEffects(LivingEntity from, LivingEntity to) {
        for (MobEffectInstance instance : from.m_21220_()) {
            to.m_7292_(new MobEffectInstance(instance));
        }
    }

    public static void copyRotation(LivingEntity from, LivingEntity to) {
        to.m_146922_(from.m_146908_());
        to.m_146926_(from.m_146909_());
        to.m_5616_(from.m_146908_());
        to.m_5618_(from.m_146908_());
    }

    /**
     * A clone whose owner no longer has the clone's skill is removed.
     */
    public void skillHandling() {
        LivingEntity owner = this.m_21826_();
        if (this.skill != null && owner != null && !SkillUtils.hasSkill(owner, this.skill)) {
            this.remove();
        }
    }

    public void m_8119_() {
        super.m_8119_();
        if (!this.f_19853_.f_46443_) {
            this.skillHandling();
        }
    }

    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("Immobile", this.immobile);
        tag.m_128379_("ChunkLoader", this.chunkLoader);
        tag.m_128350_("Width", this.width);
        tag.m_128350_("Height", this.height);
    }

    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        this.immobile = tag.m_128471_("Immobile");
        this.chunkLoader = tag.m_128471_("ChunkLoader");
        if (tag.m_128441_("Width")) {
            this.width = tag.m_128457_("Width");
            this.height = tag.m_128457_("Height");
        }
    }
}
