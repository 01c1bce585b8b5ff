/*
 * Defines the divine fire ant, the final stage of the fire ant line. It extends FireAntSaintRace
 * with its own stats, divine and spiritual flags, and no further evolution. Its intrinsic skills
 * are the parent's plus DIVINE_KI_RELEASE. Progress is base EP over a configured EP threshold, and
 * the INSECT_EP_SPLIT gamerule chooses between a fire-ant-specific threshold and a shared divine
 * insect one. It can be reached from either the fire ant saint or the flame soul insect.
 */
package io.github.Talvovo.trmysticism.race.insect.ant.fire;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DivineFireAntRace extends FireAntSaintRace {

    @Override
    public double getBaseHealth() {
        return 7500;
    }

    @Override
    public double getBaseAttackDamage() {
        return 6;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5;
    }

    @Override
    public double getKnockbackResistance() {
        return 1;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.2;
    }

    @Override
    public double getSprintSpeed() {
        return 0.2;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Equal low and high values fix aura and magicule at 1,000,000 each.
        return Pair.of(1000000.0, 1000000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1000000.0, 1000000.0);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 6;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 500;
    }

    public boolean isSpiritual(){
        return true;
    }

    public boolean isDivine(){return true;}

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // A single translation key with no arguments, so the required EP number is not part of
        // this text.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Starts from FireAntSaintRace's list and appends DIVINE_KI_RELEASE after the parent's
        // entries.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // This empty list and the null evolutions below end the line here.
        return new ArrayList<>();
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FIRE_ANT_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FLAME_SOUL_INSECT));
        return list;
    }


    /**
     * getHarvestFestivalEvolution is not overridden, so it returns whatever FireAntSaintRace
     * returns.
     */
    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return null;
    }



    @Override
    public double getEvolutionPercentage(Player player) {
        // With the gamerule on, progress is base EP × 100 / epToDivineFireAnt; with it off, the
        // divisor is epToDivineInsect. Example: 250,000 EP against a threshold of 1,000,000 gives
        // 25. Nothing here caps the result, so EP above the threshold reports more than 100.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)){
            return (TensuraPlayerCapability.getBaseEP(player) * 100)/ MysticismConfig.INSTANCE.racesConfig.epToDivineFireAnt.get();}
        return (TensuraPlayerCapability.getBaseEP(player) * 100)/ MysticismConfig.INSTANCE.racesConfig.epToDivineInsect.get();
    }
}
