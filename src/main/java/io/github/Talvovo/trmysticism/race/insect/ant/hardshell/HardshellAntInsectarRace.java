/*
 * Defines the Hardshell Ant Insectar race on top of HardshellAntRace; the hardshell line forks
 * here. It overrides stats, marks the race majin, and adds pain and physical attack resistance to
 * the parent's intrinsic skills. The default evolution is HARDSHELL_ANT_SAINT and the awakening
 * evolution is EARTH_SOUL_INSECT, and getNextEvolutions offers both. Progress is a single uncapped
 * EP ratio against a threshold chosen by the INSECT_EP_SPLIT rule.
 */
package io.github.Talvovo.trmysticism.race.insect.ant.hardshell;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class HardshellAntInsectarRace extends HardshellAntRace {
    @Override
    public double getBaseHealth() {
        return 250d;
    }
    @Override
    public double getBaseAttackDamage() {
        return 1.0d;
    }
    @Override
    public double getBaseAttackSpeed() {
        return 4.0d;
    }
    /**
     * At 0.7, this is below the 1.0 knockback resistance used by the earth soul and divine
     * hardshell races.
     */
    @Override
    public double getKnockbackResistance() {
        return 0.7d;
    }
    @Override
    public float getPlayerSize() {
        return 1.0f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1.0D);
    }
    @Override
    public double getMovementSpeed() {
        return 0.1d;
    }
    @Override
    public double getSprintSpeed() {
        return 0.15D;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(100000D,100000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(100000D,100000D);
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
        return 250.0d;
    }

    /**
     * Extends the parent's list, so that list must accept additions. EarthSoulInsectRace builds on
     * this result through its own super call.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.PAIN_RESISTANCE.get());
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        return list;
    }

    /**
     * The default and awakening evolutions differ here: the default path leads to the saint, the
     * awakening path to the earth soul insect.
     */
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.HARDSHELL_ANT_SAINT);
    }
    @Nullable
    public Race getAwakeningEvolution(Player player){
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.EARTH_SOUL_INSECT);
    }
    /**
     * Both targets are listed, the saint first and then the earth soul insect.
     */
    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.HARDSHELL_ANT_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.EARTH_SOUL_INSECT));
        return list;
    }
    /**
     * Returns null, so this race offers no harvest festival evolution.
     */
    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // When INSECT_EP_SPLIT is true, a hardshell insectar threshold applies; otherwise the
        // shared insectar one does. The ratio is not capped: EP equal to the threshold reports
        // 100, and 150000 EP against a 100000 threshold reports 150.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT))
            return TensuraPlayerCapability.getBaseEP(player)  * 100.0D / MysticismConfig.INSTANCE.racesConfig.epToHardshellAntInsectar.get();
        else
            return TensuraPlayerCapability.getBaseEP(player)  * 100.0D / MysticismConfig.INSTANCE.racesConfig.epToInsectar.get();
    }
}
