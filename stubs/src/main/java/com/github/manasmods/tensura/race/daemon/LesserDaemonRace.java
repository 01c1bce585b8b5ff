// Stand-in for Tensura's LesserDaemonRace: a host race that trmysticism extends, names or registers against.
package com.github.manasmods.tensura.race.daemon;

import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.dimensions.TensuraDimensions;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class LesserDaemonRace extends Race {
    public LesserDaemonRace() {
        super(Difficulty.EASY);
    }

    @Override
    public double getBaseHealth() {
        return 20.0;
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
        return Pair.of(2000D, 3000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(3000D, 5000D);
    }

    @Override
    public boolean isSpiritual() {
        return true;
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.GREATER_DAEMON.get();
    }

    @Override
    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.GREATER_DAEMON.get());
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        return list;
    }

    /** Daemons come back in Hell. */
    @Override
    public ResourceKey<Level> getRespawnDimension() {
        return TensuraDimensions.HELL;
    }
}
