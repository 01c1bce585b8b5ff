// Stand-in for Tensura's DivineBoarRace: a host race that trmysticism extends, names or registers against.
package com.github.manasmods.tensura.race.orc;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;

public class DivineBoarRace extends OrcRace {
    @Override
    public double getBaseHealth() {
        return 70.0;
    }

    @Override
    public float getPlayerSize() {
        return 1.3F;
    }

    @Override
    public double getBaseAttackDamage() {
        return 3.5;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 3.8;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.4;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer();
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.14;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(120000D, 120000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(80000D, 80000D);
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
        list.add(TensuraRaces.ORC.get());
        return list;
    }

    /** Progress towards becoming this race: the player's EP against the configured requirement. */
    @Override
    public double getEvolutionPercentage(Player player) {
        return Math.min(100.0, TensuraPlayerCapability.getBaseEP(player) * 100.0 / TensuraConfig.INSTANCE.racesConfig.epToDivine.get());
    }
}
