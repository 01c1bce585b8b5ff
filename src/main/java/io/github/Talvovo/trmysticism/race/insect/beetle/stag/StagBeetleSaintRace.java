/*
 * Defines the saint stage of the stag beetle line as a race: fixed stat values, majin and
 * spiritual-health settings, and the evolution links, with STAG_BEETLE_INSECTAR as the only
 * predecessor and DIVINE_STAG_BEETLE as the only successor. Evolution progress is scored out of
 * 100 from two equal halves, base EP and boss kills. The requirement lines shown to the player
 * name the same two halves in the same order. Each evolution lookup goes through the race registry
 * on every call, with nothing cached.
 */
package io.github.Talvovo.trmysticism.race.insect.beetle.stag;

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

public class StagBeetleSaintRace extends StagBeetleInsectarRace{

    @Override
    public double getBaseHealth() {
        return 1500;
    }

    @Override
    public double getBaseAttackDamage() {
        return 12;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.8;
    }

    @Override
    public float getPlayerSize() {
        return 2f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.2;
    }

    @Override
    public double getSprintSpeed() {
        return 0.6;
    }

    /**
     * Both values of each pair are equal, so the range collapses to a single amount.
     */
    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(400000D, 400000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(400000D, 400000D);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 2.5;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 20;
    }

    /**
     * Default and awakening evolution both resolve to DIVINE_STAG_BEETLE, so the path taken does
     * not change the outcome for this race.
     */
    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_STAG_BEETLE);

    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_STAG_BEETLE);
    }

    /**
     * A fresh list is built on each call and holds the single successor.
     */
    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_STAG_BEETLE));
        return list;
    }

    /**
     * Returning null gives this race no harvest festival evolution target.
     */
    @Override
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return null;
    }
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAG_BEETLE_INSECTAR));
        return list;
    }

    /**
     * Two lines, EP first and then boss kills, matching the two halves summed in
     * getEvolutionPercentage.
     */
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("tensura.evolution_menu.boss_kill_requirement"));
        return list;
    }

    /**
     * Each half is capped at 50, so the total runs from 0 to 100 for non-negative inputs. A
     * surplus in one half cannot make up for a shortfall in the other.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        double ep;
        // When INSECT_EP_SPLIT is true, the EP threshold is the stag-beetle-specific setting;
        // otherwise the shared insect saint threshold applies. Example: base EP 200000 against a
        // threshold of 400000 gives 200000 × 50 / 400000 = 25.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50) /
                    MysticismConfig.INSTANCE.racesConfig.epToStagBeetleSaint.get(), 50);
        } else {
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50) /
                    MysticismConfig.INSTANCE.racesConfig.epToInsectSaint.get(), 50);
        }
        // The cast keeps the division in floating point. Example: 2 bosses killed with
        // bossForSaint set to 5 gives 2 × 50 / 5 = 20, so with the EP example above the result is
        // 45.
        double boss = Math.min(((double) TensuraStats.getBossKilled(player) * 50) /
                TensuraConfig.INSTANCE.racesConfig.bossForSaint.get(), 50);
        return ep + boss;
    }
}
