/*
 * Defines the Divine Hardshell Ant race on top of HardshellAntSaintRace. It overrides stats, sets
 * the majin, spiritual and divine flags, and adds a divine intrinsic skill to the parent's list.
 * It has no further evolution: the next list is empty, and both the default and awakening
 * evolutions are null. Its predecessors are HARDSHELL_ANT_SAINT and EARTH_SOUL_INSECT, and its
 * progress is a single EP ratio with no cap.
 */
package io.github.Talvovo.trmysticism.race.insect.ant.hardshell;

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

public class DivineHardshellAntRace extends HardshellAntSaintRace {

    @Override
    public double getBaseHealth() {
        return 8000d;
    }
    @Override
    public double getBaseAttackDamage() {
        return 2.0d;
    }
    @Override
    public double getBaseAttackSpeed() {
        return 5.0d;
    }
    @Override
    public double getKnockbackResistance() {
        return 1.0D;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3.0D);
    }
    @Override
    public double getMovementSpeed() {
        return 0.2d;
    }
    @Override
    public double getSprintSpeed() {
        return 0.2D;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1000000D,1000000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1000000D,1000000D);
    }

    @Override
    public boolean isMajin() {
        return true;
    }
    @Override
    public double getSpiritualHealthMultiplier() {
        return 6D;
    }
    @Override
    public double getAdditionalSpiritualHealth() {
        return 500.0d;
    }

    public boolean isSpiritual() {
        return true;
    }

    /**
     * Returns a fixed true, alongside the fixed true values of isSpiritual and isMajin.
     */
    public boolean isDivine() {return true;}

    /**
     * Shows only the EP line, matching getEvolutionPercentage, which checks no second condition.
     */
    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    /**
     * Appends DIVINE_KI_RELEASE to the list the parent builds, so the parent's skills carry over
     * and that list must accept additions.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }
    /**
     * An empty list marks this race as an end point with nothing to evolve into.
     */
    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        return list;
    }
    /**
     * Lists two predecessors; EarthSoulInsectRace in turn names DIVINE_HARDSHELL_ANT as its
     * target.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.HARDSHELL_ANT_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.EARTH_SOUL_INSECT));
        return list;
    }
    /**
     * Null for both the default and the awakening evolution, consistent with the empty next list.
     */
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    @Nullable
    public Race getAwakeningEvolution(Player player){
        return null;
    }
    public double getEvolutionPercentage(Player player) {
        // The INSECT_EP_SPLIT rule picks a divine hardshell threshold when true and the shared
        // divine insect threshold when false. Unlike the saint and soul races, no Math.min is
        // applied, so the value passes 100 once EP exceeds the threshold. For example, 1500000 EP
        // against a 1000000 threshold gives 150.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT))
            return TensuraPlayerCapability.getBaseEP(player) * 100.0D / MysticismConfig.INSTANCE.racesConfig.epToDivineHardshellAnt.get();
        else
            return TensuraPlayerCapability.getBaseEP(player) * 100.0D / MysticismConfig.INSTANCE.racesConfig.epToDivineInsect.get();
    }
}
