/*
 * Defines the stage after the yellow centipede, with fixed stats and a fork into two next races. A
 * normal evolution leads to the yellow centipede saint, and an awakening leads to the paralysis
 * soul insect; the harvest festival offers none. Progress is base EP as a percentage of a
 * threshold from config, with a gamerule choosing a per-species value or one shared by all
 * insectar races.
 */
package io.github.Talvovo.trmysticism.race.insect.centipede.yellow;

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

public class YellowCentipedeInsectarRace extends YellowCentipedeRace {

    public double getBaseHealth() {
        return 175D;
    }

    public double getBaseAttackDamage() {
        return 2D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 6D;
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
        return JumpPowerHelper.defaultPlayer(1D);
    }

    @Override
    public double getMovementSpeed() {
        return 0.5;
    }

    @Override
    public double getSprintSpeed() {
        return 0.5;
    }

    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(100000D, 100000D);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(100000D, 100000D);
    }

    public boolean isMajin() {return true;}

    /**
     * Spiritual health settings rise along the line: 3 and 30 here, 5 and 40 for the paralysis
     * soul insect, and 6 and 50 for the divine stage.
     */
    @Override
    public double getSpiritualHealthMultiplier() {
        return 3D;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 30D;
    }

    /**
     * The default and awakening evolutions differ, and getNextEvolutions lists both targets in
     * that same order.
     */
    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.YELLOW_CENTIPEDE_SAINT);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.PARALYSIS_SOUL_INSECT);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.YELLOW_CENTIPEDE_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.PARALYSIS_SOUL_INSECT));
        return list;
    }

    /**
     * Null means this stage has no harvest festival evolution.
     */
    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.YELLOW_CENTIPEDE));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // The result is uncapped: 150,000 base EP against a 100,000 threshold returns 150, whereas
        // the paralysis soul insect caps its EP part. A zero threshold gives Infinity rather than
        // an exception.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return TensuraPlayerCapability.getBaseEP(player) * 100.0D / ((Double) MysticismConfig.INSTANCE.racesConfig.epToYellowCentipedeInsectar.get()).doubleValue();
        } else {
            return TensuraPlayerCapability.getBaseEP(player) * 100.0D / ((Double)MysticismConfig.INSTANCE.racesConfig.epToInsectar.get()).doubleValue(); }
    }

}
