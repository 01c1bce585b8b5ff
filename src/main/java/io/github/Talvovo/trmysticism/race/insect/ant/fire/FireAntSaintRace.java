/*
 * Defines the Fire Ant Saint race on top of FireAntInsectarRace by overriding its stats, evolution
 * links and evolution progress. Fixed numbers set health, damage, speed and spiritual health, and
 * give equal aura and magicule ranges. Every forward evolution query resolves DIVINE_FIRE_ANT from
 * the Tensura race registry, and the only previous step is FIRE_ANT_INSECTAR. Progress is split
 * into two halves, one for base EP and one for boss kills, each capped at 50, so the total tops
 * out at 100.
 */
package io.github.Talvovo.trmysticism.race.insect.ant.fire;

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

public class FireAntSaintRace extends FireAntInsectarRace{

    @Override
    public double getBaseHealth() {
        return 2250d;
    }
    @Override
    public double getBaseAttackDamage() {
        return 5.0d;
    }
    @Override
    public double getBaseAttackSpeed() {
        return 4.5d;
    }
    @Override
    public double getKnockbackResistance() {
        return 1.0D;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2.0D);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1d;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 4.0d;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 400.0d;
    }

    /**
     * Both values in the pair are equal, so this range collapses to a single figure; the magicule
     * range below does the same.
     */
    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(400000.0D,400000.0D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(400000.0D,400000.0D);
    }
    /**
     * The default and awakening evolutions both resolve to DIVINE_FIRE_ANT, the same single entry
     * that getNextEvolutions offers.
     */
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_FIRE_ANT);
    }

    @Nullable
    public Race getAwakeningEvolution(Player player){
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_FIRE_ANT);
    }

    /**
     * Builds a new list on each call, so a caller can change it without affecting later calls; it
     * holds one entry.
     */
    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_FIRE_ANT));
        return list;
    }
    /**
     * Only FIRE_ANT_INSECTAR is listed as a predecessor.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FIRE_ANT_INSECTAR));
        return list;
    }
    /**
     * There are two requirement lines, one for EP and one for boss kills, matching the two halves
     * that getEvolutionPercentage adds together.
     */
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("tensura.evolution_menu.boss_kill_requirement"));
        return list;
    }
    public double getEvolutionPercentage(Player player) {
        double ep;
        // The INSECT_EP_SPLIT rule picks the EP threshold: a Fire Ant Saint one when true, the
        // shared insect saint one when false. Either way base EP is scaled so that the threshold
        // maps to 50, then capped at 50. For example, 200000 EP against a 400000 threshold gives
        // 25. A threshold of 0 with positive EP yields Infinity, which the cap turns into 50.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT))
            ep = Math.min(TensuraPlayerCapability.getBaseEP(player) * 50.0D / MysticismConfig.INSTANCE.racesConfig.epToFireAntSaint.get(), 50.0D);
        else
            ep = Math.min(TensuraPlayerCapability.getBaseEP(player) * 50.0D / MysticismConfig.INSTANCE.racesConfig.epToInsectSaint.get(), 50.0D);

        // The cast keeps the math in floating point, so fractions survive. With 2 kills required,
        // 1 kill gives 25 and 3 kills cap at 50.
        double boss = Math.min(((double) TensuraStats.getBossKilled(player) * 50 / TensuraConfig.INSTANCE.racesConfig.bossForSaint.get()), 50);
        // The two halves are summed, so 100 means both requirements are fully met; with the
        // examples above the result is 50.
        return ep + boss;
    }

}
