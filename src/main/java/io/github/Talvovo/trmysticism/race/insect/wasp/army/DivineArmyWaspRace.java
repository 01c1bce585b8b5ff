/*
 * Defines the Divine Army Wasp race, the last stage of this line, reached from ARMY_WASP_SAINT or
 * WIND_SOUL_INSECT. getNextEvolutions is empty, and both the default and awakening evolutions are
 * null. It extends ArmyWaspSaintRace and overrides most stats with higher fixed values, but keeps
 * that class's sprint speed. It marks itself spiritual and divine, and its intrinsic skills are
 * the parent's plus DIVINE_KI_RELEASE. Evolution progress is base EP as a percentage of a config
 * threshold chosen by the INSECT_EP_SPLIT gamerule.
 */
package io.github.Talvovo.trmysticism.race.insect.wasp.army;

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

public class DivineArmyWaspRace extends ArmyWaspSaintRace {

    // Stats

    @Override
    public double getBaseHealth() {
        return 6000d;
    }

    @Override
    public double getBaseAttackDamage() {
        return 8d;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 6d;
    }

    @Override
    public double getKnockbackResistance() {
        return 1d;
    }



    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3d);
    }

    @Override
    public double getMovementSpeed() {
        return 0.2d;
    }

    @Override
    public double getSprintSpeed() {
        // Returns whatever ArmyWaspSaintRace gives, so changing the sprint speed there changes it
        // here too.
        return super.getSprintSpeed();
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1_000_000d,1_000_000d);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1_000_000d, 1_000_000d);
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
        return 500d;
    }

    public boolean isSpiritual() { return true; }

    public boolean isDivine() { return true; }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // Only the EP requirement line is shown here, unlike WindSoulInsectRace, which also lists
        // a skill requirement.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Appends to the list returned by ArmyWaspSaintRace rather than building a new one.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }

    @Override
    public List<Race> getNextEvolutions(Player player){
        // A new empty list, so this race offers no further evolution.
        return new ArrayList<>();
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARMY_WASP_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WIND_SOUL_INSECT));
        return list;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) { return null; }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) { return null; }

    @Override
    public double getEvolutionPercentage(Player player) {
        // Uses epToDivineArmyWasp when the gamerule is on, else the shared epToDivineInsect. For
        // example, 1,500,000 base EP over a 3,000,000 threshold gives 50. The percentage is not
        // capped at 100.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT))
            return TensuraPlayerCapability.getBaseEP(player) * 100
                    / MysticismConfig.INSTANCE.racesConfig.epToDivineArmyWasp.get();
        return TensuraPlayerCapability.getBaseEP(player) * 100
                / MysticismConfig.INSTANCE.racesConfig.epToDivineInsect.get();
    }
}
