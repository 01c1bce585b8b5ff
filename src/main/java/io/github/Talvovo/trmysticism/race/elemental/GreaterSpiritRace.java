/*
 * Defines the third spirit stage as fixed stats and a single path forward. The default, awakening
 * and harvest festival getters and getNextEvolutions all name SPIRIT_LORD, and
 * getPreviousEvolutions names MEDIUM_SPIRIT. Its skill list is the inherited one with one
 * resistance added. SpiritLordRace and ElementalQueenRace extend that list in turn through their
 * own super calls.
 */
package io.github.Talvovo.trmysticism.race.elemental;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

/**
 * Third spirit stage, reached from MEDIUM_SPIRIT. Every evolution leads to SPIRIT_LORD.
 */
public class GreaterSpiritRace extends MediumSpiritRace {

    @Override
    public double getBaseHealth() {
        return 600;
    }

    @Override
    public double getBaseAttackDamage() {
        return 6;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.4d;
    }

    @Override
    public float getPlayerSize() {
        return 2.5f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1.0);
    }

    @Override
    public double getSprintSpeed() {
        return 0.6;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 5;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Equal ends, so neither the aura range nor the magicule range below has a spread.
        return Pair.of(5e4, 5e4);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1e5, 1e5);
    }

    /**
     * All three single-target getters return the same registry entry, so the kind of evolution
     * does not change the target race.
     */
    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIRIT_LORD);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIRIT_LORD);
    }

    @Override
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIRIT_LORD);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // A new mutable list per call holding only SPIRIT_LORD, which matches the three
        // single-target getters.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIRIT_LORD));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MEDIUM_SPIRIT));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The inherited list is extended in place.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        // Added after whatever MediumSpiritRace returns, so subclasses that call super see this
        // resistance before their own additions.
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        return list;
    }

    /**
     * Example: with epToGreaterSpirit at 100,000, a base EP of 40,000 gives 40,000 × 100 / 100,000
     * = 40.0. SpiritLordRace and ElementalQueenRace replace this method with their own thresholds.
     * A zero threshold gives Infinity, or NaN at zero EP.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        // Base EP as a percentage of epToGreaterSpirit, uncapped.
        return TensuraPlayerCapability.getBaseEP(player) * 100 / (double) MysticismConfig.INSTANCE.racesConfig.epToGreaterSpirit.get();
    }
}
