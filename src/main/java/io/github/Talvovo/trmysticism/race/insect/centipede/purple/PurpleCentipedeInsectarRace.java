/*
 * Defines the second purple centipede tier, which is reached from the plain purple centipede and
 * branches two ways. The saint tier is the default evolution and the spatial soul insect is the
 * awakening one. Its stats are fixed constants, its intrinsic skills are the parent race's list
 * plus gravity manipulation, and the harvest festival route is switched off. Progress is base EP
 * divided by a config threshold, chosen by the shared insect EP split game rule.
 */
package io.github.Talvovo.trmysticism.race.insect.centipede.purple;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class PurpleCentipedeInsectarRace extends PurpleCentipedeRace{

    @Override
    public double getBaseHealth() {
        return 175D;
    }

    @Override
    public double getBaseAttackDamage() {
        return 2D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 6D;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.4D;
    }

    @Override
    public float getPlayerSize() {
        return 1.5F;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0.5D);
    }

    @Override
    public double getMovementSpeed() {
        return 0.5D;
    }

    @Override
    public double getSprintSpeed() {
        return 0.5D;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(100000D, 100000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(100000D, 100000D);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3D;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 30D;
    }

    /**
     * Appends to the list the plain purple centipede returns, so skills build up down the class
     * chain. The spatial soul insect, a subclass, inherits this gravity manipulation entry as
     * well.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ExtraSkills.GRAVITY_MANIPULATION.get());
        return list;
    }

    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.PURPLE_CENTIPEDE_SAINT);
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPATIAL_SOUL_INSECT);
    }

    /**
     * The two entries here are the same races returned by getDefaultEvolution and
     * getAwakeningEvolution, so all three must be kept in step when the branches change.
     */
    @Override
    public List<Race> getNextEvolutions(Player player) {
        var list = new ArrayList<Race>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.PURPLE_CENTIPEDE_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPATIAL_SOUL_INSECT));
        return list;
    }

    /**
     * Returning null here overrides whatever the parent race offers for that route.
     */
    @Override
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return null; // Removing the Harvest Festival Evolution
    }

    /**
     * The single predecessor is the base purple centipede, which is also this class's superclass.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        var list = new ArrayList<Race>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.PURPLE_CENTIPEDE));
        return list;
    }


    /**
     * For example, a base EP of 40,000 against a threshold of 100,000 gives 40. Nothing caps the
     * value at 100, so the ratio keeps growing past the threshold.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT))
            return TensuraPlayerCapability.getBaseEP(player)*100/MysticismConfig.INSTANCE.racesConfig.epToPurpleCentipedeInsectar.get();
        return TensuraPlayerCapability.getBaseEP(player)*100/ MysticismConfig.INSTANCE.racesConfig.epToInsectar.get();
    }
}
