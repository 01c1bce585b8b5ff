// Stand-in for Tensura's KijinRace: a host race that trmysticism extends, names or registers against.
package com.github.manasmods.tensura.race.ogre;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.entity.player.Player;

public class KijinRace extends OgreRace {
    @Override
    public double getBaseHealth() {
        return 40.0;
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
        return 0.3;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0.1);
    }

    @Override
    public double getMovementSpeed() {
        return 0.11;
    }

    @Override
    public double getSprintSpeed() {
        return 0.15;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(20000D, 30000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(15000D, 25000D);
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.DIVINE_ONI.get();
    }

    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.DIVINE_FIGHTER.get();
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.DIVINE_FIGHTER.get());
        list.add(TensuraRaces.DIVINE_ONI.get());
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.OGRE.get());
        return list;
    }

    /** Progress towards becoming this race: the player's EP against the configured requirement. */
    @Override
    public double getEvolutionPercentage(Player player) {
        return Math.min(100.0, TensuraPlayerCapability.getBaseEP(player) * 100.0 / TensuraConfig.INSTANCE.racesConfig.epToSaint.get());
    }
}
