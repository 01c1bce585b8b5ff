package io.github.Talvovo.trmysticism.race.insect.scorpion;

import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.race.insect.InsectRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Scorpion family, one of the six an Insect pick can become. Its lines are the deathstalker and king scorpions.
 */
public class ScorpionRace extends InsectRace {
    @Override
    public double getBaseHealth() {
        return 40;
    }

    @Override
    public double getBaseAttackDamage() {
        return 1.5;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.2;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.1;
    }

    @Override
    public float getPlayerSize() {
        return 1.0f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0.5);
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
        return Pair.of((double) 2000, (double) 2000);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of((double) 2000, (double) 2000);
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 2;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 20;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DEATHSTALKER_SCORPION);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return this.getDefaultEvolution(player);
    }

    /**
     * Follows the default evolution, also in subclasses that override it.
     */
    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return this.getDefaultEvolution(player);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DEATHSTALKER_SCORPION));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KING_SCORPION));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The race whose class this one's class extends: the insect for a family, the family for
        // its lines, a line race for its later tiers that keep this method.
        TensuraRaces.RACE_REGISTRY.get().getValues().stream().filter(race -> race.getClass() == this.getClass().getSuperclass()).findFirst().ifPresent(list::add);
        return list;
    }
}
