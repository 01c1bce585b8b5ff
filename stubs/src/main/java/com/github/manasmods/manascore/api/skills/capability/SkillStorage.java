// Stand-in for ManasCore's SkillStorage: the skills one entity has learned, keyed by skill.
package com.github.manasmods.manascore.api.skills.capability;

import net.minecraft.client.Minecraft;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.network.LocalConnection;
import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.event.RemoveSkillEvent;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;

public class SkillStorage {
    private final Entity owner;
    private final Map<ManasSkill, ManasSkillInstance> skills = new LinkedHashMap<>();

    public SkillStorage(Entity owner) {
        this.owner = owner;
    }

    private LivingEntity living() {
        return owner instanceof LivingEntity living ? living : null;
    }

    /** A read-only view in learning order. */
    public Collection<ManasSkillInstance> getLearnedSkills() {
        return Collections.unmodifiableCollection(skills.values());
    }

    public Optional<ManasSkillInstance> getSkill(ManasSkill skill) {
        return Optional.ofNullable(skills.get(skill));
    }

    /** Posts UnlockSkillEvent; unless canceled (or already learned) calls onLearnSkill, then stores the instance. */
    public boolean learnSkill(ManasSkillInstance instance) {
        if (instance == null || skills.containsKey(instance.getSkill())) {
            return false;
        }
        UnlockSkillEvent event = new UnlockSkillEvent(instance, living());
        if (MinecraftForge.EVENT_BUS.post(event)) {
            return false;
        }
        instance.getSkill().onLearnSkill(instance, living(), event);
        skills.put(instance.getSkill(), instance);
        instance.markDirty();
        syncChanges();
        return true;
    }

    public boolean learnSkill(ManasSkill skill) {
        return learnSkill(skill.createDefaultInstance());
    }

    /** Posts RemoveSkillEvent; unless canceled removes the skill. */
    public boolean forgetSkill(ManasSkill skill) {
        ManasSkillInstance instance = skills.get(skill);
        if (instance == null) {
            return false;
        }
        if (MinecraftForge.EVENT_BUS.post(new RemoveSkillEvent(instance, living()))) {
            return false;
        }
        skills.remove(skill);
        syncChanges();
        return true;
    }

    public boolean forgetSkill(ManasSkillInstance instance) {
        return forgetSkill(instance.getSkill());
    }

    /** Replaces the stored instance of that skill with the given one. */
    public void updateSkill(ManasSkillInstance instance) {
        skills.put(instance.getSkill(), instance);
        instance.markDirty();
    }

    /** Clears the dirty marks; a server player's skills are sent to its client (the in-process one, if connected). */
    public void syncChanges() {
        for (ManasSkillInstance instance : skills.values()) {
            instance.resetDirty();
        }
        if (owner instanceof ServerPlayer player && player == LocalConnection.player()
                && FMLEnvironment.dist == Dist.CLIENT && Minecraft.m_91087_().f_91074_ != null) {
            SkillAPI.getSkillsFrom(Minecraft.m_91087_().f_91074_).fromNBT(toNBT());
        }
    }

    public void syncAll() {
        syncChanges();
    }

    /** Every instance's NBT in a "skills" list. */
    public CompoundTag toNBT() {
        ListTag list = new ListTag();
        for (ManasSkillInstance instance : skills.values()) {
            list.add(instance.toNBT());
        }
        CompoundTag tag = new CompoundTag();
        tag.m_128365_("skills", list);
        return tag;
    }

    /** Replaces the skills with those of the tag (unknown skill ids are skipped). */
    public void fromNBT(CompoundTag tag) {
        skills.clear();
        ListTag list = tag.m_128437_("skills", 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            if (SkillAPI.getSkillRegistry().containsKey(new ResourceLocation(entry.m_128461_("skill")))) {
                ManasSkillInstance instance = ManasSkillInstance.fromNBT(entry);
                skills.put(instance.getSkill(), instance);
            }
        }
    }

    /** Copies every instance (by NBT) from another storage, as on respawn. */
    public void copyFrom(SkillStorage other) {
        skills.clear();
        List<ManasSkillInstance> list = new ArrayList<>(other.skills.values());
        for (ManasSkillInstance instance : list) {
            skills.put(instance.getSkill(), instance.clone());
        }
    }
}
