// Stand-in for Tensura's ArchDaemonRace: a host race that trmysticism extends, names or registers against.
package com.github.manasmods.tensura.race.daemon;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;

public class ArchDaemonRace extends GreaterDaemonRace {
    @Override
    public double getBaseHealth() {
        return 80.0;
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
        return 4.0;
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
        return 0.15;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(100000D, 150000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(200000D, 300000D);
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.DAEMON_LORD.get();
    }

    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.DEVIL_LORD.get();
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.DAEMON_LORD.get());
        list.add(TensuraRaces.DEVIL_LORD.get());
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.GREATER_DAEMON.get());
        return list;
    }

    /** Progress towards becoming this race: the player's EP against the configured requirement. */
    @Override
    public double getEvolutionPercentage(Player player) {
        return Math.min(100.0, TensuraPlayerCapability.getBaseEP(player) * 100.0 / TensuraConfig.INSTANCE.racesConfig.epToSaint.get());
    }
}
