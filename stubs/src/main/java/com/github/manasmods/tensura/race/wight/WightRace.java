// Stand-in for Tensura's WightRace: a host race that trmysticism extends, names or registers against.
package com.github.manasmods.tensura.race.wight;

import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;

public class WightRace extends Race {
    public WightRace() {
        super(Difficulty.EASY);
    }

    @Override
    public double getBaseHealth() {
        return 16.0;
    }

    @Override
    public float getPlayerSize() {
        return 1.0F;
    }

    @Override
    public double getBaseAttackDamage() {
        return 1.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.0;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.0;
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
        return 0.13;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1000D, 2000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1500D, 2500D);
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.WIGHT_KING.get();
    }

    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.WIGHT_KING.get();
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.WIGHT_KING.get());
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        return list;
    }
}
