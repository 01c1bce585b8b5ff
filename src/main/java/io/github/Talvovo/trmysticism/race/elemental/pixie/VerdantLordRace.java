/*
 * Defines the third pixie stage as stats plus evolution links, with the next-evolution list
 * driving the rest. getDefaultEvolution takes the first entry of getNextEvolutions, and the
 * awakening and harvest festival getters both return the default. Overriding getNextEvolutions in
 * a subclass therefore changes all three at once. The skill list is DryadRace's with one
 * resistance added.
 */
package io.github.Talvovo.trmysticism.race.elemental.pixie;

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

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.IForgeRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Third pixie stage, reached from DRYAD or by awakening from PIXIE. It leads to DIVINE_FOLIARIS.
 */
public class VerdantLordRace extends DryadRace {
    @Override
    public double getBaseHealth() {
        return 2500;
    }

    @Override
    public double getBaseAttackDamage() {
        return 3;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.6d;
    }

    @Override
    public float getPlayerSize() {
        return 2.5f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1);
    }

    @Override
    public double getSprintSpeed() {
        return 0.4;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 7.5;
    }

    @Override
    public @NotNull Pair<Double, Double> getBaseAuraRange() {
        // Equal ends in both pairs: aura at 200,000 and magicules at 300,000.
        return Pair.of(2e5, 2e5);
    }

    @Override
    public @NotNull Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(3e5, 3e5);
    }

    /**
     * The first of the next evolutions, or null when there is none. DivineFoliarisRace keeps this
     * and lists no next evolution, so it ends the line.
     */
    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        // For this class the list holds only DIVINE_FOLIARIS, so that is the result. The call is
        // virtual, so in a subclass the subclass's own list is the one read.
        List<Race> next = this.getNextEvolutions(player);
        return next.isEmpty() ? null : next.get(0);
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        // Delegates through this, so it follows any subclass's override of getDefaultEvolution or
        // getNextEvolutions. The harvest festival getter below does the same.
        return this.getDefaultEvolution(player);
    }

    @Override
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return this.getDefaultEvolution(player);
    }

    @Override
    public @NotNull List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<Race>();
        // The casts to IForgeRegistry and Race change only static types; the value from getValue
        // is added as it is.
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.DIVINE_FOLIARIS));
        return list;
    }

    @Override
    public @NotNull List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<Race>();
        // The order is DRYAD first, then PIXIE.
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.DRYAD));
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.PIXIE));
        return list;
    }

    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(Player player) {
        // This relies on DryadRace returning a list that accepts add.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        return list;
    }

    /**
     * Example: with epToVerdantLord at 300,000, a base EP of 60,000 gives 60,000 × 100 / 300,000 =
     * 20.0. Because of the double cast, a zero threshold gives Infinity, or NaN when base EP is
     * also zero.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        // Percentage of epToVerdantLord, uncapped.
        return TensuraPlayerCapability.getBaseEP(player)*100 / (double)MysticismConfig.INSTANCE.racesConfig.epToVerdantLord.get();
    }
}
