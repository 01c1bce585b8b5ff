/*
 * Defines the fire ant insectar, the middle stage between FireAntRace and the fire ant saint. It
 * overrides stats and resource ranges, names FIRE_ANT_SAINT as the default evolution and
 * FLAME_SOUL_INSECT as the awakening one, and lists both as next evolutions. Evolution progress
 * uses the same EP formula as the other fire ant stages, with the INSECT_EP_SPLIT gamerule picking
 * the threshold. getIntrinsicSkills is not overridden, so it keeps FireAntRace's list, SPARK
 * included.
 */
package io.github.Talvovo.trmysticism.race.insect.ant.fire;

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

public class FireAntInsectarRace extends FireAntRace {

    @Override
    public double getBaseHealth() {
        return 225;
    }

    @Override
    public double getBaseAttackDamage() {
        return 3;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.7;
    }

    @Override
    public float getPlayerSize() {
        return 1;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.15;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Aura and magicule both start at a fixed 100,000, twenty times the fire ant's 5000.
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
        return 250;
    }



    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        // Default and awakening lead to different races, and getNextEvolutions lists both of them.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FIRE_ANT_SAINT);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FLAME_SOUL_INSECT);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FIRE_ANT_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FLAME_SOUL_INSECT));
        return list;
    }

    /**
     * The fire ant stage is the only predecessor of this stage.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FIRE_ANT));
        return list;
    }

    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        // Returns null in place of FireAntRace's harvest festival target, which is this stage
        // itself, so no harvest festival target is named from here.
        return null;
    }



    @Override
    public double getEvolutionPercentage(Player player) {
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)){
            // With the gamerule on, the divisor is epToFireAntInsectar; with it off, the shared
            // epToInsectar. Example: 30,000 base EP against 120,000 gives 25, and 150,000 EP gives
            // 125, as nothing here clamps the value.
            return (TensuraPlayerCapability.getBaseEP(player) * 100)/ MysticismConfig.INSTANCE.racesConfig.epToFireAntInsectar.get();}
        return (TensuraPlayerCapability.getBaseEP(player) * 100)/ MysticismConfig.INSTANCE.racesConfig.epToInsectar.get();

    }
}
