/*
 * Defines a sculk-line race stage whose default, harvest-festival and only listed next evolution
 * is WARDEN, with SOUL_ABERRATION as its awakening branch. Fixed getters set its base stats, and
 * its intrinsic skills extend the SculkWormRace list with pain resistance and ultrasonic waves.
 * Evolution progress is the ratio of base EP to a configured threshold.
 */
package io.github.Talvovo.trmysticism.race.sculk.normal;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.sculk.SculkWormRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class SoulShriekerRace extends SculkWormRace {

    public @Nullable Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WARDEN);
    }
    public @Nullable Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SOUL_ABERRATION);
    }
    /**
     * Returns the same target as the default evolution, so this path and the default path lead to
     * one race.
     */
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WARDEN);
    }
    /**
     * A new list is built on each call; SOUL_ABERRATION, though returned by getAwakeningEvolution,
     * is not included here.
     */
    public List<Race> getNextEvolutions(Player player) {
        List<Race> arrayList = new ArrayList<>();
        arrayList.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WARDEN));
        return arrayList;
    }

    public double getBaseHealth() {return 24.0D;}
    public double getBaseAttackDamage() {return 2.0D;}
    public double getBaseAttackSpeed() {return 4.5D;}
    public float getPlayerSize() {return 1.5f;}
    public double getKnockbackResistance() {return 0.2D;}
    public double getJumpHeight() {return JumpPowerHelper.defaultPlayer(1.5D);}
    public double getMovementSpeed() {return 0.1D;}
    public double getSprintSpeed() {return 0.3D;}
    /**
     * Aura and magicule values differ here (1500 against 2500), and each pair holds the same value
     * in both elements.
     */
    public Pair<Double, Double> getBaseAuraRange() {return Pair.of(1500D, 1500D);}
    public Pair<Double, Double> getBaseMagiculeRange() {return Pair.of(2500D, 2500D);}

    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> skills = super.getIntrinsicSkills(player);
        skills.add(ResistanceSkills.PAIN_RESISTANCE.get());
        skills.add(IntrinsicSkills.ULTRASONIC_WAVES.get());
        return skills;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // There is no cap: progress is base EP times 100 over the configured EP, so at a threshold
        // of 40000, an EP of 10000 reads 25 and an EP of 60000 reads 150. A zero threshold makes
        // the double division infinite, or NaN at zero EP.
        return TensuraPlayerCapability.getBaseEP(player)*100D/MysticismConfig.INSTANCE.racesConfig.epToSoulShrieker.get();
    }
}
