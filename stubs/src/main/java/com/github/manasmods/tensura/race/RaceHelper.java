// Stand-in for Tensura's RaceHelper: applying a race to a player (attributes, intrinsic skills, respawn dimension), evolution and awakening.
package com.github.manasmods.tensura.race;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.attribute.TensuraAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class RaceHelper {
    /** Sets the base values of the player's attributes to the race's stats and keeps health within the new maximum. */
    public static void applyRaceAttributes(Player player, Race race) {
        setBase(player, Attributes.f_22276_, race.getBaseHealth());
        setBase(player, Attributes.f_22281_, race.getBaseAttackDamage());
        setBase(player, Attributes.f_22283_, race.getBaseAttackSpeed());
        setBase(player, Attributes.f_22278_, race.getKnockbackResistance());
        setBase(player, Attributes.f_22279_, race.getMovementSpeed());
        setBase(player, TensuraAttributeRegistry.SIZE.get(), race.getPlayerSize());
        setBase(player, TensuraAttributeRegistry.MAX_SPIRITUAL_HEALTH.get(),
                race.getBaseHealth() * race.getSpiritualHealthMultiplier() + race.getAdditionalSpiritualHealth());
        if (player.m_21223_() > player.m_21233_()) {
            player.m_21153_(player.m_21233_());
        }
        player.m_6210_();
    }

    private static void setBase(LivingEntity entity, Attribute attribute, double value) {
        AttributeInstance instance = entity.m_21051_(attribute);
        if (instance != null) {
            instance.m_22100_(value);
        }
    }

    /** Makes the race the player's new race, keeping the gathered magicule and aura. */
    public static void evolveRace(Player player, Race race, boolean triggerRewards, boolean learnIntrinsicSkills) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            cap.setRace(player, race, false);
            cap.setTrackedEvolution(player, null);
            if (learnIntrinsicSkills) {
                learnIntrinsicSkills(player, race, cap);
            }
        });
        if (triggerRewards) {
            race.triggerEvolutionRewards(player);
        }
        handleRespawnDimension(player, race);
        TensuraPlayerCapability.sync(player);
        TensuraEPCapability.updateEP(player, true);
    }

    /**
     * The host's evolution step: the player evolves into target if target is one of its race's next
     * evolutions (or its default one) and the player's progress towards target is full. Returns whether it evolved.
     */
    public static boolean evolveTo(Player player, Race target) {
        Race current = TensuraPlayerCapability.getRace(player);
        if (current == null || target == null) {
            return false;
        }
        if (!current.getNextEvolutions(player).contains(target) && target != current.getDefaultEvolution(player)) {
            return false;
        }
        if (target.getEvolutionPercentage(player) < 100.0) {
            return false;
        }
        evolveRace(player, target, true, true);
        return true;
    }

    /** Teaches the player the race's intrinsic skills it does not know yet and notes them as intrinsic. */
    public static void learnIntrinsicSkills(Player player, Race race, ITensuraPlayerCapability cap) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        for (TensuraSkill skill : race.getIntrinsicSkills(player)) {
            if (storage.learnSkill(skill)) {
                cap.addIntrinsicSkill(skill);
            }
        }
    }

    /** Awakens the player as a true hero or a true demon lord and evolves it along its race's awakening path. */
    public static void awakening(Player player, boolean isHero) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            if (isHero) {
                cap.setTrueHero(true);
            } else {
                cap.setTrueDemonLord(true);
            }
        });
        Race race = TensuraPlayerCapability.getRace(player);
        Race awakened = race == null ? null : race.getAwakeningEvolution(player);
        if (awakened != null) {
            evolveRace(player, awakened, true, true);
        } else {
            TensuraPlayerCapability.sync(player);
        }
    }

    /** Points the player's respawn at the race's respawn dimension when it differs from the current one. */
    public static void handleRespawnDimension(Player player, Race race) {
        if (!(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        ResourceKey<Level> dimension = race.getRespawnDimension();
        if (dimension == serverPlayer.m_8963_()) {
            return;
        }
        ServerLevel level = serverPlayer.m_9236_().m_7654_().m_129880_(dimension);
        if (level == null) {
            return;
        }
        BlockPos spawn = level.m_220360_();
        serverPlayer.m_9158_(dimension, spawn, serverPlayer.m_146908_(), true, false);
    }

    /** The entity's size: the value of its size attribute, 1 for entities without one. */
    public static float getSizeMultiplier(LivingEntity entity) {
        AttributeInstance size = entity.m_21051_(TensuraAttributeRegistry.SIZE.get());
        return size == null ? 1.0F : (float) size.m_22135_();
    }

    /** The part of the entity's size that skills and effects added on top of its base size. */
    public static float getSkillSizeMultiplier(Entity entity) {
        if (!(entity instanceof LivingEntity living)) {
            return 1.0F;
        }
        AttributeInstance size = living.m_21051_(TensuraAttributeRegistry.SIZE.get());
        if (size == null || size.m_22115_() == 0.0) {
            return 1.0F;
        }
        return (float) (size.m_22135_() / size.m_22115_());
    }

    /** Whether the entity's race is a spiritual one. */
    public static boolean isSpiritual(LivingEntity entity) {
        Race race = TensuraPlayerCapability.getRace(entity);
        return race != null && race.isSpiritual();
    }

    /** Spiritual races, and players that are in spiritual form. */
    public static boolean isSpiritualLifeForm(LivingEntity entity) {
        return isSpiritual(entity) || (entity instanceof Player player && TensuraPlayerCapability.isSpiritualForm(player));
    }
}
