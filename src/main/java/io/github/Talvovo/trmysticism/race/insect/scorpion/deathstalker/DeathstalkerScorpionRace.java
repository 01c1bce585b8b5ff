/*
 * Defines the Deathstalker Scorpion, the first deathstalker stage after the scorpion. It sets
 * fixed base stats, adds two intrinsic skills and computes evolution progress from EP only. Its
 * default and harvest festival evolutions both lead to Deathstalker Scorpion Insectar. Awakening
 * skips ahead to Corrosion Soul Insect, although only Insectar is in the next-evolution list.
 * Later stages inherit this class, so the skills added here carry into each of them.
 */
package io.github.Talvovo.trmysticism.race.insect.scorpion.deathstalker;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.insect.scorpion.ScorpionRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DeathstalkerScorpionRace extends ScorpionRace {
    @Override
    public double getBaseHealth() {
        return 80;
    }

    @Override
    public double getBaseAttackDamage() {
        return 3;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.3;
    }

    @Override
    public float getPlayerSize() {
        return 0.75F;
    }

    @Override
    public double getJumpHeight() {
        // The jump factor of 0.25 is the lowest in the line; it rises to 1 at Insectar and to 2 at
        // the later stages.
        return JumpPowerHelper.defaultPlayer(0.25);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.2;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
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
        return 20.0;
    }


    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DEATHSTALKER_SCORPION_INSECTAR);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        // Awakening jumps two stages ahead to Corrosion Soul Insect, which getNextEvolutions does
        // not list.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.CORROSION_SOUL_INSECT);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DEATHSTALKER_SCORPION_INSECTAR));
        return list;
    }

    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DEATHSTALKER_SCORPION_INSECTAR);
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SCORPION));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Appends to the list ScorpionRace returns. Insectar, Saint, Corrosion Soul Insect and
        // Divine reach this method by inheritance or through super, so Corrosion and Strength are
        // in each of their lists.
        List<TensuraSkill> list =  super.getIntrinsicSkills(player);
        list.add(CommonSkills.CORROSION.get());
        list.add(CommonSkills.STRENGTH.get());
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {

        // Returns EP times 100 over the threshold, with no cap. When the rule reads true the
        // threshold is specific to this race; otherwise the shared specialized insect value
        // applies.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToDeathstalkerScorpion.get();
        } else {
            return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToSpecializedInsect.get();
        }
    }
}
