/*
 * Defines the Queen Wasp Insectar race, the stage after Queen Wasp in the wasp queen line, as a
 * QueenWaspRace subclass with larger fixed stats. It adds two resistance skills to the inherited
 * intrinsic skills. It offers Empress Wasp as the default evolution and Star Soul Insect as the
 * awakening evolution, and lists both as next evolutions. Evolution progress is base EP divided by
 * a config threshold chosen by the INSECT_EP_SPLIT gamerule.
 */
package io.github.Talvovo.trmysticism.race.insect.wasp.queen;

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

public class QueenWaspInsectarRace extends QueenWaspRace {
    @Override
    public double getBaseHealth() {
        return 150.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 1.5D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.25;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.3D;
    }
    @Override
    public float getPlayerSize() {
        // Larger than QueenWaspRace's 1.5; StarSoulInsectRace does not override this, so it
        // inherits 2.0.
        return 2.0F;
    }
    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.4D;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(100000.0, 100000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(100000.0, 100000.0);
    }

    @Override
    public boolean isMajin() {
        return true;
    }
    @Override
    public double getSpiritualHealthMultiplier() {
        return 3.0;
    }
    @Override
    public double getAdditionalSpiritualHealth() {
        return 250.0;
    }


    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {

        // The parent list already holds what QueenWaspRace adds, including Summon Wasp, so these
        // two resistances come on top of it.
        List<TensuraSkill> skillList = super.getIntrinsicSkills(player);

        skillList.add(ResistanceSkills.PAIN_RESISTANCE.get());
        skillList.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());

        return skillList;

    }
    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.EMPRESS_WASP);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAR_SOUL_INSECT);
    }

    @Override
    public  List<Race> getNextEvolutions(Player player) {
        // Default evolution first, then awakening evolution, matching getDefaultEvolution and
        // getAwakeningEvolution above.
        List<Race> list=new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.EMPRESS_WASP));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAR_SOUL_INSECT));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list=new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.QUEEN_WASP));
        return list;
    }

    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        // QueenWaspRace returns Queen Wasp Insectar here; this race instead offers no harvest
        // festival evolution.
        return null;
    }





    @Override
    public double getEvolutionPercentage(Player player) {
        // With the gamerule on, progress is measured against the Queen Wasp Insectar threshold,
        // otherwise against the shared Insectar threshold. For example, 20,000 base EP against
        // 80,000 gives 25, and values above 100 are not clamped.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return TensuraPlayerCapability.getBaseEP(player) * 100D / MysticismConfig.INSTANCE.racesConfig.epToQueenWaspInsectar.get();


        }
        return TensuraPlayerCapability.getBaseEP(player) * 100D / MysticismConfig.INSTANCE.racesConfig.epToInsectar.get();

    }}
