// Stand-in for ManasCore's ManasSkillInstance: one entity's state of a skill (mastery, cooldown, toggle, mode, tag).
package com.github.manasmods.manascore.api.skills;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

public class ManasSkillInstance implements Cloneable {
    private final ManasSkill skill;
    private int mastery;
    private int coolDown;
    private int removeTime = -1;
    private int mode = 1;
    private boolean toggled;
    private CompoundTag tag;
    private boolean dirty;

    public ManasSkillInstance(ManasSkill skill) {
        this.skill = skill;
    }

    public ManasSkill getSkill() {
        return skill;
    }

    public ResourceLocation getSkillId() {
        return skill.getRegistryName();
    }

    // ---- state ----

    public int getMastery() {
        return mastery;
    }

    public void setMastery(int mastery) {
        this.mastery = mastery;
        markDirty();
    }

    public int getCoolDown() {
        return coolDown;
    }

    public void setCoolDown(int coolDown) {
        this.coolDown = Math.max(0, coolDown);
        markDirty();
    }

    public void decreaseCoolDown(int amount) {
        setCoolDown(coolDown - amount);
    }

    public boolean onCoolDown() {
        return coolDown > 0;
    }

    /** -1: kept for good; any other value marks a temporary skill (positive values count down in ticks). */
    public int getRemoveTime() {
        return removeTime;
    }

    public void setRemoveTime(int removeTime) {
        this.removeTime = removeTime;
        markDirty();
    }

    public boolean isTemporarySkill() {
        return removeTime != -1;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
        markDirty();
    }

    public boolean isToggled() {
        return toggled;
    }

    public void setToggled(boolean toggled) {
        this.toggled = toggled;
        markDirty();
    }

    public CompoundTag getTag() {
        return tag;
    }

    public CompoundTag getOrCreateTag() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    public void markDirty() {
        dirty = true;
    }

    /** Whether a change waits to be synced. */
    public boolean isDirty() {
        return dirty;
    }

    /** Clears the dirty mark once the change is synced. */
    public void resetDirty() {
        dirty = false;
    }

    // ---- NBT ----

    public CompoundTag toNBT() {
        CompoundTag nbt = new CompoundTag();
        ResourceLocation id = getSkillId();
        nbt.m_128359_("skill", id == null ? "" : id.toString());
        CompoundTag data = new CompoundTag();
        data.m_128405_("Mastery", mastery);
        data.m_128405_("CoolDown", coolDown);
        data.m_128405_("RemoveTime", removeTime);
        data.m_128405_("Mode", mode);
        data.m_128379_("Toggled", toggled);
        if (tag != null) {
            data.m_128365_("tag", tag.m_6426_());
        }
        nbt.m_128365_("data", data);
        return nbt;
    }

    /** Reads back what toNBT wrote (either the whole tag or its "data" part). */
    public void deserialize(CompoundTag nbt) {
        CompoundTag data = nbt.m_128441_("data") ? nbt.m_128469_("data") : nbt;
        mastery = data.m_128451_("Mastery");
        coolDown = data.m_128451_("CoolDown");
        removeTime = data.m_128441_("RemoveTime") ? data.m_128451_("RemoveTime") : -1;
        mode = data.m_128441_("Mode") ? data.m_128451_("Mode") : 1;
        toggled = data.m_128471_("Toggled");
        tag = data.m_128441_("tag") ? data.m_128469_("tag").m_6426_() : null;
        markDirty();
    }

    public static ManasSkillInstance fromNBT(CompoundTag nbt) {
        ResourceLocation id = new ResourceLocation(nbt.m_128461_("skill"));
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(id);
        if (skill == null) {
            throw new IllegalArgumentException("Unknown skill: " + id);
        }
        ManasSkillInstance instance = skill.createDefaultInstance();
        instance.deserialize(nbt);
        return instance;
    }

    @Override
    public ManasSkillInstance clone() {
        ManasSkillInstance copy = skill.createDefaultInstance();
        copy.deserialize(toNBT());
        return copy;
    }

    // ---- forwarded to the skill ----

    public boolean canInteractSkill(LivingEntity entity) {
        return skill.canInteractSkill(this, entity);
    }

    public boolean canBeToggled(LivingEntity entity) {
        return skill.canBeToggled(this, entity);
    }

    public boolean isMastered(LivingEntity entity) {
        return skill.isMastered(this, entity);
    }

    public void addMasteryPoint(LivingEntity entity) {
        skill.addMasteryPoint(this, entity);
    }

    public void onToggleOn(LivingEntity entity) {
        skill.onToggleOn(this, entity);
    }

    public void onToggleOff(LivingEntity entity) {
        skill.onToggleOff(this, entity);
    }

    public void onDeath(LivingDeathEvent event) {
        skill.onDeath(this, event);
    }
}
