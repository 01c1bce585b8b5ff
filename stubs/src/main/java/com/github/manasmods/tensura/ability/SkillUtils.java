// Stand-in for Tensura's SkillUtils: queries and changes of an entity's skills, and the host's skill rules.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class SkillUtils {

    private SkillUtils() {
    }

    /** A missing entity (null, e.g. a damage source without one) has no skills. */
    public static boolean hasSkill(Entity entity, ManasSkill skill) {
        return entity != null && SkillAPI.getSkillsFrom(entity).getSkill(skill).isPresent();
    }

    public static ManasSkillInstance getSkillOrNull(Entity entity, ManasSkill skill) {
        return entity == null ? null : SkillAPI.getSkillsFrom(entity).getSkill(skill).orElse(null);
    }

    public static boolean isSkillToggled(Entity entity, ManasSkill skill) {
        ManasSkillInstance instance = getSkillOrNull(entity, skill);
        return instance != null && instance.isToggled();
    }

    public static boolean isSkillMastered(LivingEntity entity, ManasSkill skill) {
        ManasSkillInstance instance = getSkillOrNull(entity, skill);
        return instance != null && instance.isMastered(entity);
    }

    public static ResourceLocation getSkillId(ManasSkill skill) {
        return skill.getRegistryName();
    }

    public static boolean learnSkill(LivingEntity entity, ManasSkill skill) {
        return learnSkill(entity, skill, -1);
    }

    /** Learns a new instance of the skill with the given remove time (-1: for good). */
    public static boolean learnSkill(LivingEntity entity, ManasSkill skill, int removeTime) {
        ManasSkillInstance instance = skill.createDefaultInstance();
        instance.setRemoveTime(removeTime);
        return learnSkill(entity, instance);
    }

    public static boolean learnSkill(LivingEntity entity, ManasSkillInstance instance) {
        return SkillAPI.getSkillsFrom(entity).learnSkill(instance);
    }

    /** Players in creative or spectator mode take no part in skill interactions. */
    public static boolean noInteractiveMode(Entity entity) {
        return entity instanceof Player player && (player.m_7500_() || player.m_5833_());
    }

    /** A failed learning attempt: the player is told so. */
    public static void learningFailPenalty(LivingEntity entity) {
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237115_("tensura.skill.learning_failed").m_6270_(Style.f_131099_.m_131140_(ChatFormatting.RED)), true);
        }
    }

    /** Learning points a use earns: one. */
    public static int getEarningLearnPoint(ManasSkillInstance instance, LivingEntity entity, boolean isMode) {
        return 1;
    }

    /** Extra mastery points on top of the given ones: none by default. */
    public static int getBonusMasteryPoint(ManasSkillInstance instance, LivingEntity entity, int originalPoint) {
        return 0;
    }

    /** EP an entity gains from the target: the target's EP. */
    public static double getEPGain(LivingEntity target, LivingEntity entity) {
        return TensuraEPCapability.getEP(target);
    }

    /** Magicule gain multiplier. */
    public static float getMagiculeGain(Player player, boolean majin) {
        return 1.0F;
    }

    // The rules below depend on host skills this stand-in does not carry; each starts false.

    public static boolean canBlockSoundDetect(Entity entity) {
        return noInteractiveMode(entity);
    }

    public static boolean canNegateCritChance(LivingEntity entity) {
        return false;
    }

    public static boolean canNegateDodge(LivingEntity entity, DamageSource source) {
        return false;
    }

    public static boolean haveSeveranceAttack(DamageSource source, LivingEntity entity) {
        return false;
    }

    public static boolean isProjectileAlwaysHit(Entity projectile) {
        return false;
    }

    public static boolean reducingResistances(LivingEntity entity) {
        return false;
    }

    public static boolean canFlyWithSkills(Player player) {
        return false;
    }

    public static boolean hasWarpShot(LivingEntity entity) {
        return false;
    }
}
