/*
 * Defines the insectar stage of the blue centipede line: fixed stats, majin status and
 * spiritual-health settings, with BLUE_CENTIPEDE as its only predecessor. The line branches two
 * ways from here. The default evolution leads to BLUE_CENTIPEDE_SAINT and the awakening evolution
 * leads to WATER_SOUL_INSECT, and getNextEvolutions offers both. Progress toward evolving rests on
 * base EP alone, measured against a threshold chosen by a game rule.
 */
package io.github.Talvovo.trmysticism.race.insect.centipede.blue;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class BlueCentipedeInsectarRace extends BlueCentipedeRace{
    @Override
    public double getBaseHealth() {
        return 175;
    }

    @Override
    public double getBaseAttackDamage() {
        return 2;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 6;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.4;
    }

    @Override
    public float getPlayerSize() {
        return 1.5f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0.5);
    }

    @Override
    public double getMovementSpeed() {
        return 0.5;
    }

    @Override
    public double getSprintSpeed() {
        return 0.5;
    }

    /**
     * Both values of each pair are equal, so the range collapses to a single amount.
     */
    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(100000D, 100000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(100000D, 100000D);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return  3;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 30;
    }

    /**
     * The default and awakening paths diverge here, unlike WaterSoulInsectRace, which sends both
     * to one race.
     */
    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BLUE_CENTIPEDE_SAINT);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WATER_SOUL_INSECT);
    }

    /**
     * The default branch comes first and the awakening branch second, both fetched from the
     * registry on each call.
     */
    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BLUE_CENTIPEDE_SAINT));
        list.add((TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WATER_SOUL_INSECT)));
        return list;
    }

    /**
     * Returning null gives this race no harvest festival evolution target.
     */
    @Override
    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BLUE_CENTIPEDE));
        return list;
    }

    /**
     * Unlike the saint and water soul stages, the ratio is not capped, so base EP above the
     * threshold gives more than 100. Example: 30000 base EP against a threshold of 60000 gives
     * 30000 × 100 / 60000 = 50, while 90000 gives 150.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        // When INSECT_EP_SPLIT is true, the blue-centipede-specific threshold is used; when it is
        // false, the shared insectar threshold below applies.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return (TensuraPlayerCapability.getBaseEP(player) * 100) / MysticismConfig.INSTANCE.racesConfig.epToBlueCentipedeInsectar.get();
        }
        return (TensuraPlayerCapability.getBaseEP(player) * 100) / MysticismConfig.INSTANCE.racesConfig.epToInsectar.get();
    }
}
