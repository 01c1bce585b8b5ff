// Stand-in for Tensura's SlimeRace: a host race that trmysticism extends, names or registers against.
package com.github.manasmods.tensura.race.slime;

import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;

public class SlimeRace extends Race {
    public SlimeRace() {
        super(Difficulty.EXTREME);
    }

    @Override
    public double getBaseHealth() {
        return 10.0;
    }

    @Override
    public float getPlayerSize() {
        return 0.5F;
    }

    @Override
    public double getBaseAttackDamage() {
        return 0.5;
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
        return JumpPowerHelper.defaultPlayer(-0.2);
    }

    @Override
    public double getMovementSpeed() {
        return 0.08;
    }

    @Override
    public double getSprintSpeed() {
        return 0.1;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(500D, 1000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(2000D, 3000D);
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.METAL_SLIME.get();
    }

    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.DEMON_SLIME.get();
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.DEMON_SLIME.get());
        list.add(TensuraRaces.METAL_SLIME.get());
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        return list;
    }
}
