// Stand-in for ManasCore's ManasSkill: a registered skill type and the hooks its instances forward to.
package com.github.manasmods.manascore.api.skills;

import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ManasSkill {

    public ManasSkillInstance createDefaultInstance() {
        return new ManasSkillInstance(this);
    }

    /** The id this skill was registered under, or null before registration. */
    public ResourceLocation getRegistryName() {
        return SkillAPI.getSkillRegistry().getKey(this);
    }

    public MutableComponent getName() {
        ResourceLocation id = getRegistryName();
        if (id == null) {
            return Component.m_237113_(getClass().getSimpleName());
        }
        return Component.m_237115_(id.m_135827_() + ".skill." + id.m_135815_());
    }

    public Component getSkillDescription() {
        ResourceLocation id = getRegistryName();
        if (id == null) {
            return Component.m_237113_("");
        }
        return Component.m_237115_(id.m_135827_() + ".skill." + id.m_135815_() + ".description");
    }

    public ResourceLocation getSkillIcon() {
        ResourceLocation id = getRegistryName();
        if (id == null) {
            return null;
        }
        return new ResourceLocation(id.m_135827_(), "textures/skill/" + id.m_135815_() + ".png");
    }

    // ---- state rules ----

    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return true;
    }

    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity entity) {
        return false;
    }

    public boolean canTick(ManasSkillInstance instance, LivingEntity entity) {
        return false;
    }

    public boolean canIgnoreCoolDown(ManasSkillInstance instance, LivingEntity entity) {
        return false;
    }

    public int getMaxMastery() {
        return 100;
    }

    public boolean isMastered(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery() >= getMaxMastery();
    }

    /** Adds one point of mastery, capped at getMaxMastery(); calls onSkillMastered when it is reached. */
    public void addMasteryPoint(ManasSkillInstance instance, LivingEntity entity) {
        if (isMastered(instance, entity)) {
            return;
        }
        instance.setMastery(Math.min(instance.getMastery() + 1, getMaxMastery()));
        if (isMastered(instance, entity)) {
            onSkillMastered(instance, entity);
        }
        instance.markDirty();
    }

    // ---- hooks the host calls ----

    public void onToggleOn(ManasSkillInstance instance, LivingEntity entity) {
    }

    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
    }

    public void onTick(ManasSkillInstance instance, LivingEntity entity) {
    }

    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
    }

    /** Called each tick the key is held; returning false stops the hold. */
    public boolean onHeld(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
        return false;
    }

    public void onRelease(ManasSkillInstance instance, LivingEntity entity, int heldTicks) {
    }

    public void onScroll(ManasSkillInstance instance, LivingEntity entity, double delta) {
    }

    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
    }

    public void onSkillMastered(ManasSkillInstance instance, LivingEntity entity) {
    }

    public void onBeingTargeted(ManasSkillInstance instance, LivingEntity target, LivingChangeTargetEvent event) {
    }

    public void onBeingDamaged(ManasSkillInstance instance, LivingAttackEvent event) {
    }

    public void onDamageEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
    }

    public void onTouchEntity(ManasSkillInstance instance, LivingEntity entity, LivingHurtEvent event) {
    }

    public void onTakenDamage(ManasSkillInstance instance, LivingDamageEvent event) {
    }

    public void onProjectileHit(ManasSkillInstance instance, LivingEntity entity, ProjectileImpactEvent event) {
    }

    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
    }

    public void onRespawn(ManasSkillInstance instance, PlayerEvent.PlayerRespawnEvent event) {
    }
}
