/*
 * Defines the fourth spirit stage as fixed stats plus its links in the evolution graph. The
 * default, awakening and harvest festival getters and the only entry of getNextEvolutions are all
 * ELEMENTAL_QUEEN. It lists two earlier races, GREATER_SPIRIT and MEDIUM_SPIRIT. Its skill list is
 * GreaterSpiritRace's with TELEPATHY appended, and ElementalQueenRace then appends to it through
 * super.
 */
package io.github.Talvovo.trmysticism.race.elemental;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;

/**
 * Fourth spirit stage, reached from GREATER_SPIRIT or by awakening from MEDIUM_SPIRIT. Leads to ELEMENTAL_QUEEN.
 */
public class SpiritLordRace extends GreaterSpiritRace {

    @Override
    public double getBaseHealth() {
        return 2500;
    }

    @Override
    public double getBaseAttackDamage() {
        return 8;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.6d;
    }

    @Override
    public float getPlayerSize() {
        return 3.0f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1.5);
    }

    @Override
    public double getSprintSpeed() {
        return 0.7;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 6;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both pairs have equal ends: aura at 200,000 and magicules at 400,000.
        return Pair.of(2e5, 2e5);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(4e5, 4e5);
    }

    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        // All three single-target getters return ELEMENTAL_QUEEN, so the kind of evolution never
        // changes the target.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ELEMENTAL_QUEEN);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ELEMENTAL_QUEEN);
    }

    @Override
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ELEMENTAL_QUEEN);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ELEMENTAL_QUEEN));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        // GREATER_SPIRIT is listed first and MEDIUM_SPIRIT second. This replaces the inherited
        // list from GreaterSpiritRace, which names only MEDIUM_SPIRIT.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_SPIRIT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MEDIUM_SPIRIT));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The inherited list is extended in place.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        // For a spirit lord the list ends with SPIRITUAL_ATTACK_RESISTANCE and then TELEPATHY.
        list.add(CommonSkills.TELEPATHY.get());
        return list;
    }

    /**
     * Example: with epToSpiritLord at 500,000, a base EP of 125,000 gives 25.0 and 750,000 gives
     * 150.0. ElementalQueenRace replaces this with its own threshold. The double cast means a zero
     * threshold gives Infinity rather than an exception.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        // Base EP as a percentage of epToSpiritLord, uncapped.
        return TensuraPlayerCapability.getBaseEP(player) * 100 / (double) MysticismConfig.INSTANCE.racesConfig.epToSpiritLord.get();
    }
}
