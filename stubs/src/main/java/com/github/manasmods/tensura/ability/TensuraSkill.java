// Stand-in for Tensura's TensuraSkill: what every Tensura ability (skill, magic, battlewill) shares: costs, modes, slots.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.skill.SkillDispatch;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class TensuraSkill extends ManasSkill {

    @Override
    public ManasSkillInstance createDefaultInstance() {
        return new TensuraSkillInstance(this);
    }

    /** A skill still being learned (negative mastery) cannot be used. */
    @Override
    public boolean canInteractSkill(ManasSkillInstance instance, LivingEntity entity) {
        return instance.getMastery() >= 0;
    }

    /** One point plus the bonus SkillUtils.getBonusMasteryPoint gives. */
    @Override
    public void addMasteryPoint(ManasSkillInstance instance, LivingEntity entity) {
        addMasteryPoint(instance, entity, 1 + SkillUtils.getBonusMasteryPoint(instance, entity, 1));
    }

    /** Adds the points unless mastered or on cooldown; calls onSkillMastered when the maximum is reached. */
    public void addMasteryPoint(ManasSkillInstance instance, LivingEntity entity, int point) {
        if (isMastered(instance, entity) || (instance.onCoolDown() && !canIgnoreCoolDown(instance, entity))) {
            return;
        }
        instance.setMastery(Math.min(instance.getMastery() + point, getMaxMastery()));
        if (isMastered(instance, entity)) {
            onSkillMastered(instance, entity);
        }
        instance.markDirty();
    }

    // ---- costs and requirements ----

    public double getObtainingEpCost() {
        return 0.0;
    }

    public double learningCost() {
        return 0.0;
    }

    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0.0;
    }

    public double auraCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0.0;
    }

    /** Obtainable by EP once the player's EP reaches getObtainingEpCost(). */
    public boolean meetEPRequirement(Player player, double newEP) {
        double cost = getObtainingEpCost();
        return cost > 0.0 && newEP >= cost;
    }

    public int getMasteryOnEPAcquirement(Player player) {
        return 0;
    }

    // ---- modes ----

    public int modes() {
        return 1;
    }

    /** The mode after (or before, when reversed) the instance's current one, cycling through 1..modes(). */
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reversed) {
        int count = modes();
        if (count <= 1) {
            return instance.getMode();
        }
        int mode = instance.getMode() < 1 ? 1 : instance.getMode();
        if (reversed) {
            return mode <= 1 ? count : mode - 1;
        }
        return mode >= count ? 1 : mode + 1;
    }

    public Component getModeName(int mode) {
        ResourceLocation id = getRegistryName();
        String base = id == null ? getClass().getSimpleName() : id.m_135827_() + ".skill.mode." + id.m_135815_();
        return Component.m_237115_(base + "." + mode);
    }

    public String modeLearningId(int mode) {
        return "";
    }

    // ---- slots and keys ----

    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    /** Ticks a key may be held before the host releases it. */
    public int getMaxHeldTime(ManasSkillInstance instance, LivingEntity entity) {
        return 72000;
    }

    public boolean isInSlot(LivingEntity entity) {
        return TensuraSkillCapability.isSkillInSlot(entity, this);
    }

    /** True while the entity holds the key of this skill. */
    public boolean isHeld(LivingEntity entity) {
        return SkillDispatch.isHeld(entity, this);
    }
}
