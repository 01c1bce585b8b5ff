/*
 * Defines the Deathstalker Scorpion Saint stage, reached from Insectar by default, with fixed
 * stats and a progress value that combines EP and boss kills. Every evolution path from here leads
 * to Divine Deathstalker Scorpion. Progress is two capped halves of 50 each. The first is base EP
 * against a threshold that the INSECT_EP_SPLIT game rule selects. The second is the player's boss
 * kill count against the Tensura bossForSaint setting.
 */
package io.github.Talvovo.trmysticism.race.insect.scorpion.deathstalker;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.TensuraStats;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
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

/**
 * Intrinsic skills are inherited unchanged, so the list is the one built in
 * DeathstalkerScorpionRace.
 */
public class DeathstalkerScorpionSaintRace extends DeathstalkerScorpionInsectarRace {
    @Override
    public double getBaseHealth() {
        return 3000;
    }

    @Override
    public double getBaseAttackDamage() {
        return 6;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.8;
    }

    @Override
    public float getPlayerSize() {
        return 0.75F;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.4;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Aura and magicules are 400000, the same as Corrosion Soul Insect, but health, damage and
        // knockback resistance are higher here.
        return Pair.of(400000.0, 400000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(400000.0, 400000.0);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3.5;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 30;
    }


    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_DEATHSTALKER_SCORPION);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_DEATHSTALKER_SCORPION);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_DEATHSTALKER_SCORPION));
        return list;
    }

    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        // Same null result as the Insectar parent; DivineDeathstalkerScorpionRace inherits this
        // override.
        return null;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DEATHSTALKER_SCORPION_INSECTAR));
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // These two lines label the two halves that getEvolutionPercentage adds together.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("tensura.evolution_menu.boss_kill_requirement"));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {

        double ep;
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            // Example: EP equal to the threshold gives exactly 50, half of it gives 25, and
            // anything higher still stops at 50.
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50) / MysticismConfig.INSTANCE.racesConfig.epToDeathstalkerScorpionSaint.get(), 50);
        } else {
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50) / MysticismConfig.INSTANCE.racesConfig.epToInsectSaint.get(), 50);
        }
        // The cast makes the division floating point. With bossForSaint set to 4, three kills give
        // 3 * 50 / 4 = 37.5.
        double boss = Math.min(
                ((double) TensuraStats.getBossKilled(player) * 50) / TensuraConfig.INSTANCE.racesConfig.bossForSaint.get(), 50);

        // The total runs from 0 to 100 and reaches 100 only when both halves are full.
        return ep + boss;

    }

}
