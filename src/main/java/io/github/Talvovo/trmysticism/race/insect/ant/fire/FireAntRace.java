/*
 * Defines the fire ant, the first fire stage after the base ant. It extends AntRace with its own
 * stats, adds SPARK to the ant's intrinsic skills, and names the insectar as its default, harvest
 * festival and only listed next evolution. Awakening skips ahead to FLAME_SOUL_INSECT. Evolution
 * progress is base EP divided by a configured threshold that the INSECT_EP_SPLIT gamerule selects.
 * FireAntInsectarRace extends this class and overrides most of it, but inherits
 * getIntrinsicSkills.
 */
package io.github.Talvovo.trmysticism.race.insect.ant.fire;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.insect.ant.AntRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class FireAntRace extends AntRace {

    @Override
    public double getBaseHealth() {
        return 90;
    }

    @Override
    public double getBaseAttackDamage() {
        return 2;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.5;
    }

    @Override
    public float getPlayerSize() {
        return 1;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0.5);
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
        // Equal low and high values fix both aura and magicule at 5000 rather than a range.
        return Pair.of(5000.0, 5000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(5000.0, 5000.0);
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
        return 100;
    }



    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FIRE_ANT_INSECTAR);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        // Awakening skips the insectar and saint and goes straight to FLAME_SOUL_INSECT, which
        // getNextEvolutions does not list.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FLAME_SOUL_INSECT);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FIRE_ANT_INSECTAR));
        return list;
    }

    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FIRE_ANT_INSECTAR);
    }

    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // ANT is the only predecessor.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ANT));
        return list;
    }


    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Takes AntRace's list and appends SPARK; this SPARK comes from the mod's own
        // IntrinsicSkills registry, not Tensura's class of the same name.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.SPARK.get());
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // With the gamerule on, the divisor is epToFireAnt; with it off, epToSpecializedInsect.
        // Example: 2,000 base EP against a threshold of 8,000 gives 25, and the value is not
        // clamped above 100.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)){
        return (TensuraPlayerCapability.getBaseEP(player) * 100)/ MysticismConfig.INSTANCE.racesConfig.epToFireAnt.get();}
        return (TensuraPlayerCapability.getBaseEP(player) * 100)/ MysticismConfig.INSTANCE.racesConfig.epToSpecializedInsect.get();

    }
}
