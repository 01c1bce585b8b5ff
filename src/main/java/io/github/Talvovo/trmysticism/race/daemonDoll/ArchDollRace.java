/*
 * Defines the Arch Doll race, the second step of a doll line in which each tier extends the one
 * before it (Greater, Arch, Daemon, Devil). It fixes the tier's stats, aura and magicule ranges,
 * and evolution links. It measures evolution progress from base EP against a config threshold. On
 * evolving into it, the player gets magicules and aura, loses the Possession skill, and the
 * capability is synced.
 */
package io.github.Talvovo.trmysticism.race.daemonDoll;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ArchDollRace extends GreaterDollRace {
    @Override
    public double getBaseHealth() {
        return 220;
    }
    @Override
    public float getPlayerSize() {
        return (float) 2;
    }
    @Override
    public double getBaseAttackDamage() {
        return 3.5;
    }
    @Override
    public double getBaseAttackSpeed() {
        return 4;
    }
    @Override
    public double getKnockbackResistance() {
        return 0.6;
    }
    @Override
    public double getSprintSpeed() {
        return 0.8;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both ends of the range are equal, so this tier's base aura is a single value of 50000
        // rather than a spread.
        return Pair.of(50000D, 50000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(120000D, 120000D);
    }

    @Override
    public ResourceKey<Level> getRespawnDimension() {
        return Level.f_46428_;
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        // Matches the only entry in getNextEvolutions, so the default pick and the listed path
        // agree on Daemon Doll.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DAEMON_DOLL);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        // Null means this tier has no awakening-specific target, and the same holds for the
        // harvest festival below.
        return null;
    }

    @Override
    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 40;
    }
    @Override
    public double getSpiritualHealthMultiplier() {
        return 3;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DAEMON_DOLL));

        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_DOLL));
        return list;
    }
    @Override
    public double getEvolutionPercentage(Player player) {
        // Progress is 100 times base EP over epToArchDoll, with no cap applied here: 60000 EP
        // against a threshold of 120000 gives 50, and 240000 EP gives 200.
        return (double) (100 * TensuraPlayerCapability.getBaseEP(player)) / MysticismConfig.INSTANCE.racesConfig.epToArchDoll.get();
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // Only the EP requirement is listed, because the percentage above depends on EP alone.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Extends the list from GreaterDollRace, which returns a new ArrayList, so adding to it
        // does not touch shared state.
        List<TensuraSkill> list =  super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.MAGISTEEL_BODY.get());

        return list;
    }

    @Override
    public void triggerEvolutionRewards(Player player) {
        TensuraPlayerCapability.getFrom(player).ifPresent(given -> {
            ITensuraPlayerCapability cap = given;
            // A reward above 10 is added on top of current magicules. Otherwise the reward is
            // ignored and magicules are only raised to the race minimum if below it: with a reward
            // of 5, a current value of 1000 and a minimum of 50000, the result is 50000.
            if (getManaEvolutionReward() > 10) {
                cap.setBaseMagicule(cap.getBaseMagicule() + getManaEvolutionReward(), player);
            } else if (cap.getBaseMagicule() < getMinBaseMagicule()) {
                cap.setBaseMagicule(getMinBaseMagicule(), player);
            }
            if (getAuraEvolutionReward() > 10) {
                cap.setBaseAura(cap.getBaseAura() + getAuraEvolutionReward(), player);
            } else if (cap.getBaseAura() < getMinBaseAura()) {
                cap.setBaseAura(getMinBaseAura(), player);
            }
            List<TensuraSkill> list = new ArrayList<>();
            // Fully qualified because the mod's own IntrinsicSkills is imported under the same
            // name; this is Tensura's Possession skill.
            list.add(com.github.manasmods.tensura.registry.skill.IntrinsicSkills.POSSESSION.get());

            list.forEach(skill -> SkillAPI.getSkillsFrom(player).forgetSkill(skill));
        });

        // Runs after the capability lambda so the client receives the new magicule and aura
        // values; it runs even when the capability is absent.
        TensuraPlayerCapability.sync(player);
    }
}
