/*
 * Defines an insectar tier on top of InsectRace, with higher stats and its own evolution targets.
 * Default and harvest festival evolution lead to INSECT_SAINT. Awakening is overridden separately
 * and leads to SOUL_INSECT, which getNextEvolutions does not list. getPreviousEvolutions names
 * INSECT, and getIntrinsicSkills is inherited, so the skill list is InsectRace's EXOSKELETON
 * alone.
 */
package io.github.Talvovo.trmysticism.race.insect;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Generic insectar tier, not registered: the base of the generic SoulInsectRace and DivineInsect. Its lines register their own insectar races.
 */
public class InsectarRace extends InsectRace {
    @Override
    public double getBaseHealth() {
        return 600;
    }

    @Override
    public double getBaseAttackDamage() {
        return 4;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5;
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
        return JumpPowerHelper.defaultPlayer(1.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.15;
    }

    @Override
    public double getSprintSpeed() {
        return 0.4;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both ranges hold 100,000 at each end, so neither has a spread.
        return Pair.of((double) 100000, (double) 100000);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of((double) 100000, (double) 100000);
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 30;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        // The default target and the only next evolution are both INSECT_SAINT.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.INSECT_SAINT);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        // Unlike in InsectRace, awakening does not defer to the default here. A subclass that
        // overrides only getDefaultEvolution therefore still awakens into SOUL_INSECT.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SOUL_INSECT);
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
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.INSECT_SAINT));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // A single earlier race, the root INSECT, named directly rather than found by a registry
        // search.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.INSECT));
        return list;
    }

    /**
     * Example: with epToInsectar at 200,000, a base EP of 50,000 gives 50,000 × 100 / 200,000 =
     * 25.0. There is no cast here, so the division type follows the types of getBaseEP and the
     * config value.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        // Base EP as a percentage of epToInsectar, uncapped.
        return (TensuraPlayerCapability.getBaseEP(player) * 100) / MysticismConfig.INSTANCE.racesConfig.epToInsectar.get();
    }
}
