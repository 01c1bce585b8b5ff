/*
 * Defines the final race of the knight spider line. It extends the saint race, keeps that race's
 * intrinsic skills and adds divine ki release. It offers no further evolution: the next-evolution
 * list is empty and the default and awakening targets are null. Both the knight spider saint and
 * the steel soul insect list it as their next step, and SteelSoulInsectRace names it as both its
 * default and its awakening evolution. Progress toward it is base EP measured against one of two
 * config thresholds, chosen by the INSECT_EP_SPLIT rule.
 */
package io.github.Talvovo.trmysticism.race.insect.spider.knight;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DivineKnightSpiderRace extends KnightSpiderSaintRace {

    // Stats

    @Override
    public double getBaseHealth() {
        // This is the highest base health in the line: 6000, against 2750 for the steel soul
        // insect and 300 for the insectar.
        return 6000;
    }

    @Override
    public double getBaseAttackDamage() {
        return 8;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 6;
    }

    @Override
    public double getKnockbackResistance() {
        return 1;
    }


    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(5);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.7;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both pair entries are 1,000,000, ten times the insectar's values.
        return Pair.of(1000000.0, 1000000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1000000.0, 1000000.0);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 6;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 500;
    }

    //------------------------------------------------------------------------------------------------------------------------------------------
    // Skills

    public boolean isSpiritual() {
        return true;
    }

    public boolean isDivine() {
        return true;
    }

    //------------------------------------------------------------------------------------------------------------------------------------------
    // Requirements

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // Only the EP requirement is listed, because getEvolutionPercentage below counts nothing
        // else; the steel soul insect adds a second entry for its skill check.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Starts from the saint race's skill list and appends to it, so that list must accept
        // additions; building a new list here would drop every inherited intrinsic skill.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }

    //------------------------------------------------------------------------------------------------------------------------------------------
    // Evolutions

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // An empty list, together with the null default and awakening targets, marks this race as
        // the end of the chain.
        return new ArrayList<>();
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // Two entries, because both the saint and the steel soul insect lead here.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KNIGHT_SPIDER_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STEEL_SOUL_INSECT));
        return list;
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

    //------------------------------------------------------------------------------------------------------------------------------------------
    // Evolution Conditions

    @Override
    public double getEvolutionPercentage(Player player) {
        // With INSECT_EP_SPLIT on, the race-specific epToDivineKnightSpider threshold is used;
        // otherwise the shared epToDivineInsect one is used. For example, base EP 300000 against a
        // threshold of 600000 gives 50; nothing caps the result, so EP above the threshold reports
        // more than 100.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToDivineKnightSpider.get();
        } else {
            return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToDivineInsect.get();
        }
    }

}
