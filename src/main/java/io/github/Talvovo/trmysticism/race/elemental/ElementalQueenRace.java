/*
 * Defines the last spirit race as a fixed stat table plus its place in the evolution graph. Every
 * single-target evolution getter returns null and getNextEvolutions returns an empty list, while
 * getPreviousEvolutions points back to SPIRIT_LORD. Its intrinsic skills come from the chain of
 * super calls through SpiritLordRace, with one skill appended here. Its evolution percentage
 * compares base EP with a configured threshold.
 */
package io.github.Talvovo.trmysticism.race.elemental;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

/**
 * Final spirit stage, reached from SPIRIT_LORD, and marked divine. No evolution follows.
 */
public class ElementalQueenRace extends SpiritLordRace {

    @Override
    public double getBaseHealth() {
        return 6000;
    }

    @Override
    public double getBaseAttackDamage() {
        return 10;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.8d;
    }

    @Override
    public float getPlayerSize() {
        return 3.0f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2.0);
    }

    @Override
    public double getSprintSpeed() {
        return 0.8;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 8;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both ends of the pair hold the same number, so the aura range has no spread. The
        // magicule range below works the same way.
        return Pair.of(1e6, 1e6);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1.5e6, 1.5e6);
    }

    @Override
    public boolean isDivine() {
        return true;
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
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // A fresh empty list on each call, so no next race is offered and a caller that adds to it
        // changes nothing shared.
        List<Race> list = new ArrayList<>();
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIRIT_LORD));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The inherited list is extended in place.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        // Appended after SpiritLordRace's additions, so the list ends with
        // SPIRITUAL_ATTACK_RESISTANCE, TELEPATHY and DIVINE_KI_RELEASE, in that order.
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }

    /**
     * Example: with epToElementalQueen at 1,000,000, a base EP of 250,000 gives 25.0 and a base EP
     * of 2,000,000 gives 200.0. The double cast makes the division floating point, so a zero
     * threshold yields Infinity, or NaN when base EP is also zero.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        // Base EP as a percentage of epToElementalQueen, uncapped.
        return TensuraPlayerCapability.getBaseEP(player) * 100 / (double) MysticismConfig.INSTANCE.racesConfig.epToElementalQueen.get();
    }
}
