/*
 * Defines the Devil Doll race, the last doll tier, with the highest stats, a fixed aura and
 * magicule value, and divine status. No further evolution exists: every evolution getter returns
 * null and the next-evolution list is empty. Progress is all or nothing, reaching 100 only for a
 * true demon lord or true hero. It inherits Daemon Doll's spiritual flag and evolution rewards,
 * and adds two intrinsic skills to those gathered up the chain.
 */
package io.github.Talvovo.trmysticism.race.daemonDoll;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class DevilDollRace extends DaemonDollRace {
    @Override
    public double getBaseHealth() {
        return 6000;
    }
    @Override
    public float getPlayerSize() {
        return (float) 2;
    }
    @Override
    public double getBaseAttackDamage() {
        return 6;
    }
    @Override
    public double getBaseAttackSpeed() {
        return 4.5;
    }
    @Override
    public double getKnockbackResistance() {
        return 1;
    }
    @Override
    public double getJumpHeight() {
        // The only doll tier shown that overrides jump height, using the helper with an argument
        // of 2.
        return JumpPowerHelper.defaultPlayer(2);
    }
    @Override
    public double getSprintSpeed() {
        return 1.4;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1050000D, 1050000D);
    }
    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1050000D, 1050000D);
    }
    @Override
    public boolean isDivine() {
        // Together with the inherited isSpiritual of true, this tier is both spiritual and divine.
        return true;
    }
    @Override
    public ResourceKey<Level> getRespawnDimension() {
        return Level.f_46428_;
    }

    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        // Additional spiritual health is inherited as 50 from DaemonDollRace, while the multiplier
        // rises from 3 to 6.
        return 6;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // Returns an empty list, making this the end of the doll line.
        return new ArrayList<>();
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DAEMON_DOLL));
        return list;
    }


    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // The awaken requirement text takes two arguments: the true demon lord name in dark purple
        // and the true hero name in gold.
        list.add(Component.m_237110_("tensura.evolution_menu.awaken_requirement", Component.m_237115_("tensura.attribute.true_demon_lord.name").m_130940_(ChatFormatting.DARK_PURPLE), Component.m_237115_("tensura.attribute.true_hero.name").m_130940_(ChatFormatting.GOLD)));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        double percentage = 0;

        // Either title alone gives the full 100, and there is no partial progress: a player with
        // neither stays at 0.
        if (TensuraPlayerCapability.isTrueDemonLord(player) || TensuraPlayerCapability.isTrueHero(player)) {
            percentage = 100;
        }

        return percentage;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The super chain builds Magisteel Body entries in GreaterDollRace and ArchDollRace; this
        // adds Divine Ki Release and Spiritual Attack Resistance on top.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        return list;
    }
}
