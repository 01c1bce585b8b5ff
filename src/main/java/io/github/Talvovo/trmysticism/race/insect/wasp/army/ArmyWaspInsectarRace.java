/*
 * Defines the race an Army Wasp becomes by default. It raises the stats over ArmyWaspRace and adds
 * magic resistance to the inherited intrinsic skills. It does not override player size or
 * raceAbility, so it keeps the 2.5 size and the flag toggle defined in ArmyWaspRace. Its evolution
 * methods link back to ARMY_WASP and forward to ARMY_WASP_SAINT by default or WIND_SOUL_INSECT on
 * awakening, and getNextEvolutions lists both. Evolution progress is base EP as a percentage of a
 * config threshold chosen by the INSECT_EP_SPLIT gamerule.
 */
package io.github.Talvovo.trmysticism.race.insect.wasp.army;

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

public class ArmyWaspInsectarRace extends ArmyWaspRace {


    /// Stats

    @Override
    public double getBaseHealth() {
        return 250d;
    }

    @Override
    public double getBaseAttackDamage() {
        return 3d;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.75d;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.5d;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2d);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1d;
    }

    @Override
    public double getSprintSpeed() {
        return 0.4d;
    }



    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both values of the pair are the same 100,000, as in the magicule range below.
        return Pair.of(100_000d,100_000d);
    }


    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(100_000d, 100_000d);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 250d;
    }


    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Builds on the list from the parent chain and appends magic resistance. ArmyWaspRace does
        // not override this method, so the starting list comes from WaspRace, and
        // WindSoulInsectRace in turn appends to the list built here.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.MAGIC_RESISTANCE.get());
        return list;
    }


    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARMY_WASP_SAINT);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WIND_SOUL_INSECT);
    }

    @Override
    public List<Race> getNextEvolutions(Player player){
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARMY_WASP_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WIND_SOUL_INSECT));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARMY_WASP));
        return list;
    }

    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        // Null leaves this race without a harvest festival evolution, unlike ArmyWaspRace, whose
        // harvest festival evolution is this race.
        return null;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // With the gamerule on, the per-race epToArmyWaspInsectar threshold is used, otherwise the
        // shared epToInsectar one. For example, 30,000 base EP against a 60,000 threshold gives
        // 30,000 * 100 / 60,000 = 50. Nothing caps the result, so EP past the threshold yields
        // more than 100.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT))
            return TensuraPlayerCapability.getBaseEP(player) * 100
                    / MysticismConfig.INSTANCE.racesConfig.epToArmyWaspInsectar.get();
        return TensuraPlayerCapability.getBaseEP(player) * 100
                / MysticismConfig.INSTANCE.racesConfig.epToInsectar.get();
    }
}
