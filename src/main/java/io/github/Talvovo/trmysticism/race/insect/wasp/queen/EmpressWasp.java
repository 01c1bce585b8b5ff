/*
 * Empress wasp race: constant stat overrides on top of QueenWaspInsectarRace, plus this race's
 * evolution links, with QUEEN_WASP_INSECTAR as the only listed predecessor and DIVINE_EMPRESS_WASP
 * as the only successor. Intrinsic skills are the parent's list with wind attack resistance added.
 * Evolution progress adds an EP share and a boss-kill share, each scaled against a config value
 * and capped at 50. A world gamerule decides whether EP is measured against this race's own
 * threshold or the shared insect saint one. The rendered requirement lines list the same two parts
 * in the same order.
 */
package io.github.Talvovo.trmysticism.race.insect.wasp.queen;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.TensuraStats;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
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
 * Fourth tier of the queen wasp line, in the slot the other lines give their saint. Every evolution leads to DIVINE_EMPRESS_WASP.
 */
public class EmpressWasp extends QueenWaspInsectarRace {
    /**
     * Every stat getter below returns a fixed constant and ignores player state; the values match
     * the army wasp saint tier one for one.
     */
    @Override
    public double getBaseHealth() {
        return 2750;
    }

    @Override
    public double getBaseAttackDamage() {
        return 6;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.6;
    }

    @Override
    public float getPlayerSize() {
        return 1.5f;
    }

    @Override
    public double getJumpHeight() {
        // Jump height goes through the library's JumpPowerHelper with argument 2 instead of a raw
        // value.
        return JumpPowerHelper.defaultPlayer(2);
    }

    @Override
    public double getMovementSpeed() {
        return 0.3;
    }

    @Override
    public double getSprintSpeed() {
        return 0.6;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both members of the pair are 400000, so the range has no spread between its two ends.
        return Pair.of((double) 400000, (double) 400000);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of((double) 400000, (double) 400000);
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 4;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 50;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        // Same registry key as the awakening route, so default and awakening evolution never
        // differ.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_EMPRESS_WASP);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_EMPRESS_WASP);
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
        // A new list is built on each call, so callers can change it without affecting later
        // calls.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_EMPRESS_WASP));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The single predecessor is QUEEN_WASP_INSECTAR, the race this class extends.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.QUEEN_WASP_INSECTAR));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Appends to the parent's list, which is a new mutable list on every call.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        // Added after the parent's entries, so it is last in the returned list.
        list.add(ResistanceSkills.WIND_ATTACK_RESISTANCE.get());
        return list;
    }

    /**
     * One line for each half of getEvolutionPercentage: EP first, then boss kills.
     */
    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("tensura.evolution_menu.boss_kill_requirement"));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // EP and boss kills each add at most 50, so the total tops out at 100.
        double ep;
        // When the INSECT_EP_SPLIT check is true the EP share uses epToEmpressWasp; otherwise it
        // falls back to epToInsectSaint, the same threshold the army wasp saint uses in that mode.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            // Worked example: base EP 100000 against a threshold of 400000 gives 100000 × 50 /
            // 400000 = 12.5; anything at or above the threshold gives the full 50.
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50) / MysticismConfig.INSTANCE.racesConfig.epToEmpressWasp.get(), 50);
        } else {
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50) / MysticismConfig.INSTANCE.racesConfig.epToInsectSaint.get(), 50);
        }
        // The cast to double keeps fractional progress: 1 kill with a bossForSaint of 4 gives
        // 12.5, and extra kills past the threshold still give only 50.
        double boss = Math.min(((double) TensuraStats.getBossKilled(player) * 50) / TensuraConfig.INSTANCE.racesConfig.bossForSaint.get(), 50);
        // Continuing the example, 12.5 + 12.5 = 25; the result reaches 100 only when both shares
        // are at their cap.
        return ep + boss;
    }
}
