// Stand-in for Tensura's DivineBeastRace: a host race that trmysticism extends, names or registers against.
package com.github.manasmods.tensura.race.beastfolk;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;

public class DivineBeastRace extends BeastfolkRace {
    @Override
    public double getBaseHealth() {
        return 48.0;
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
        return 4.2;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.2;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0.3);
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
        return Pair.of(100000D, 100000D);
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
        list.add(TensuraRaces.BEASTFOLK.get());
        return list;
    }

    /** Progress towards becoming this race: the player's EP against the configured requirement. */
    @Override
    public double getEvolutionPercentage(Player player) {
        return Math.min(100.0, TensuraPlayerCapability.getBaseEP(player) * 100.0 / TensuraConfig.INSTANCE.racesConfig.epToDivine.get());
    }
}
