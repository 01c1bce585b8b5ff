/*
 * Defines the saint tier of the hardshell ant line by overriding stat values of
 * HardshellAntInsectarRace and sending every evolution route to DIVINE_HARDSHELL_ANT. Progress
 * toward that evolution is the sum of two halves, one from base EP and one from bosses killed,
 * each capped at 50, so the total tops out at 100. getRequirementsForRendering shows one menu key
 * per half. Which EP threshold applies depends on the INSECT_EP_SPLIT game rule of the player's
 * level.
 */
package io.github.Talvovo.trmysticism.race.insect.ant.hardshell;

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

public class HardshellAntSaintRace extends HardshellAntInsectarRace {
    @Override
    public double getBaseHealth() {
        return 3500;
    }

    @Override
    public double getBaseAttackDamage() {
        return 2;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 1;
    }

    @Override
    public double getJumpHeight()
    {
        return JumpPowerHelper.defaultPlayer(2);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.17;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 4;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 400;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both elements are 400000, and the magicule pair below uses the same numbers.
        return Pair.of((double) 400000, (double) 400000);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of((double) 400000, (double) 400000);
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        // The default route, the awakening route and the single entry of getNextEvolutions all
        // name DIVINE_HARDSHELL_ANT, so the route taken does not change the outcome.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_HARDSHELL_ANT);
    }
    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_HARDSHELL_ANT);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_HARDSHELL_ANT));
        return list;
    }

    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // The two keys match the two halves summed in getEvolutionPercentage.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("tensura.evolution_menu.boss_kill_requirement"));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        double ep;
        // With INSECT_EP_SPLIT on, the ant-specific epToHardshellAntSaint threshold is used; with
        // it off, the shared epToInsectSaint threshold for all insect saints is used.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            // Reaching the threshold gives the full 50 and extra EP adds nothing: 200,000 base EP
            // against a 400,000 threshold gives 25, and 800,000 EP gives min(100, 50) = 50.
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50) / MysticismConfig.INSTANCE.racesConfig.epToHardshellAntSaint.get(), 50);
        } else {
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50) / MysticismConfig.INSTANCE.racesConfig.epToInsectSaint.get(), 50);
        }
        // The cast makes the product a double so the division keeps fractions: 1 boss with
        // bossForSaint at 3 gives 16.67, and any count at or above bossForSaint gives 50.
        double boss = Math.min(((double) TensuraStats.getBossKilled(player) * 50) / TensuraConfig.INSTANCE.racesConfig.bossForSaint.get(), 50);
        return ep + boss;
    }
}
