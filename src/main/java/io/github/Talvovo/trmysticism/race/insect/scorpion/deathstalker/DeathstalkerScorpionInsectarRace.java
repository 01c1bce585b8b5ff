/*
 * Defines the Deathstalker Scorpion Insectar stage, the point where the deathstalker line
 * branches, with fixed stats between the Deathstalker Scorpion and its two successors. The default
 * evolution leads to Deathstalker Scorpion Saint and the awakening evolution to Corrosion Soul
 * Insect, and both appear in the next-evolution list. Progress comes from base EP alone, measured
 * against a config threshold that the INSECT_EP_SPLIT game rule selects.
 */
package io.github.Talvovo.trmysticism.race.insect.scorpion.deathstalker;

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

/**
 * Intrinsic skills are not overridden, so this stage keeps the list built by
 * DeathstalkerScorpionRace.
 */
public class DeathstalkerScorpionInsectarRace extends DeathstalkerScorpionRace {
    @Override
    public double getBaseHealth() {
        return 275;
    }

    @Override
    public double getBaseAttackDamage() {
        return 4;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.4;
    }

    @Override
    public float getPlayerSize() {
        return 0.75F;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.25;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(100000.0, 100000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(100000.0, 100000.0);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 30;
    }


    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DEATHSTALKER_SCORPION_SAINT);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.CORROSION_SOUL_INSECT);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // Lists both branches, so the player can move from this stage to either successor.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DEATHSTALKER_SCORPION_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.CORROSION_SOUL_INSECT));
        return list;
    }

    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        // Returns null, so this stage has no harvest festival successor. CorrosionSoulInsectRace
        // inherits this null result.
        return null;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DEATHSTALKER_SCORPION));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {

        // The result is not capped. With a threshold of 100000, EP of 25000 gives 25 and EP of
        // 150000 gives 150.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToDeathstalkerScorpionInsectar.get();
        } else {
            return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToInsectar.get();
        }
    }
}
