/*
 * Defines the race that follows STAG_BEETLE and splits into two branches. STAG_BEETLE_SAINT is the
 * default evolution and FANTASY_SOUL_INSECT the awakening evolution; both are listed as next
 * evolutions, and there is no harvest festival evolution. Stats are fixed constants, and the
 * evolution percentage comes from base EP alone.
 */
package io.github.Talvovo.trmysticism.race.insect.beetle.stag;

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

public class StagBeetleInsectarRace extends StagBeetleRace{

    @Override
    public double getBaseHealth() {
        return 200;
    }

    @Override
    public double getBaseAttackDamage() {
        return 8;
    }

    @Override
    public double getBaseAttackSpeed() {
       return 4.2;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.5;
    }

    @Override
    public float getPlayerSize() {
        return 2;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1);
    }

    @Override
    public double getMovementSpeed() {
        return .10;
    }


    @Override
    public double getSprintSpeed() {
        return 0.3;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both values are 100000, a quarter of the 400000 used by FantasySoulinsectRace.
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
        return 2.5;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 20;
    }
    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        // Here the default and awakening evolutions differ, which is where the line branches; the
        // later stages return one target for both.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAG_BEETLE_SAINT);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FANTASY_SOUL_INSECT);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
       // Both branch targets are listed, default first and awakening second.
       List<Race> list = new ArrayList<>();
       list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAG_BEETLE_SAINT));
       list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FANTASY_SOUL_INSECT));
       return list;
    }

    @Override
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        // Null means no race is offered on the harvest festival path from this stage.
        return null;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
       List<Race> list = new ArrayList<>();
       // The single predecessor is the base STAG_BEETLE race.
       list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAG_BEETLE));
       return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // A plain ratio scaled to 100 with no cap: 50000 base EP against a threshold of 100000
        // gives 50000 * 100 / 100000 = 50. The INSECT_EP_SPLIT check picks epToStagBeetleInsectar,
        // otherwise the shared epToInsectar.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return (TensuraPlayerCapability.getBaseEP(player) * 100.0) / MysticismConfig.INSTANCE.racesConfig.epToStagBeetleInsectar.get();
        } else {
            return (TensuraPlayerCapability.getBaseEP(player) * 100.0) / MysticismConfig.INSTANCE.racesConfig.epToInsectar.get();
        }
    }
}
