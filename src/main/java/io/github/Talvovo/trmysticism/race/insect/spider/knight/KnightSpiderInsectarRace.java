/*
 * Defines the knight spider insectar, the middle stage of the line, which inherits the knight
 * spider's intrinsic skills and player size and raises its stats. From here the line forks: the
 * default evolution is the knight spider saint and the awakening evolution is the steel soul
 * insect, and both appear in the next-evolution list. Evolution progress is base EP over a config
 * threshold picked by the INSECT_EP_SPLIT rule.
 */
package io.github.Talvovo.trmysticism.race.insect.spider.knight;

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

public class KnightSpiderInsectarRace extends KnightSpiderRace {

    // Stats

    @Override
    public double getBaseHealth() {
        // Three times the knight spider's 100 health; the steel soul insect that follows raises it
        // to 2750.
        return 300;
    }

    @Override
    public double getBaseAttackDamage() {
        return 4;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.75;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.5;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3);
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

    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KNIGHT_SPIDER_SAINT);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STEEL_SOUL_INSECT);
    }

    //------------------------------------------------------------------------------------------------------------------------------------------
    // Evolutions

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The order matches the default and then the awakening target above.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KNIGHT_SPIDER_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STEEL_SOUL_INSECT));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KNIGHT_SPIDER));
        return list;
    }

    @Override
    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        // Overrides the knight spider's harvest festival target with null, so the steel soul
        // insect, which does not override it, also inherits null.
        return null;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // Uses epToKnightSpiderInsectar when INSECT_EP_SPLIT is on, otherwise the shared
        // epToInsectar. For example, base EP 50000 against 100000 gives 50; the value is not
        // clamped.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToKnightSpiderInsectar.get();
        } else {
            return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToInsectar.get();
        }
    }

}
