// Stand-in for Tensura's DivineVampireRace: a host race that trmysticism extends, names or registers against.
package com.github.manasmods.tensura.race.vampire;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;

public class DivineVampireRace extends VampireRace {
    @Override
    public double getBaseHealth() {
        return 50.0;
    }

    @Override
    public float getPlayerSize() {
        return 1.0F;
    }

    @Override
    public double getBaseAttackDamage() {
        return 3.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.4;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.3;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0.2);
    }

    @Override
    public double getMovementSpeed() {
        return 0.12;
    }

    @Override
    public double getSprintSpeed() {
        return 0.16;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(120000D, 120000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(150000D, 150000D);
    }

    @Override
    public boolean isSpiritual() {
        return true;
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    @Override
    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.VAMPIRE.get());
        return list;
    }

    /** Progress towards becoming this race: the player's EP against the configured requirement. */
    @Override
    public double getEvolutionPercentage(Player player) {
        return Math.min(100.0, TensuraPlayerCapability.getBaseEP(player) * 100.0 / TensuraConfig.INSTANCE.racesConfig.epToDivine.get());
    }
}
