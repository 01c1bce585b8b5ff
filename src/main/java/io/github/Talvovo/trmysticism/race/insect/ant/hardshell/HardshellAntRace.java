/*
 * Defines the first hardshell ant tier on top of AntRace: its stats, evolution links, a skill list
 * extended from InsectRace's, and an evolution percentage whose threshold depends on a gamerule.
 * Default and harvest festival evolution and the only next evolution are HARDSHELL_ANT_INSECTAR,
 * while awakening leads to EARTH_SOUL_INSECT. The earlier race is not named; it is found by
 * searching the race registry for the entry whose class is this class's direct superclass.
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
import io.github.Talvovo.trmysticism.race.insect.ant.AntRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * First hardshell ant tier. Evolves into HARDSHELL_ANT_INSECTAR; awakening goes straight to EARTH_SOUL_INSECT.
 */
public class HardshellAntRace extends AntRace {
    @Override
    public double getBaseHealth() {
        return 80;
    }

    @Override
    public double getBaseAttackDamage() {
        return 2;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.2;
    }

    @Override
    public float getPlayerSize() {
        return 1.5f;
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
        return 0.25;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both ranges hold 5000 at each end, so neither has a spread.
        return Pair.of((double) 5000, (double) 5000);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of((double) 5000, (double) 5000);
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 2.5;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 20;
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        // HARDSHELL_ANT_INSECTAR is also the only entry of getNextEvolutions, so the default and
        // the listed choice agree.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.HARDSHELL_ANT_INSECTAR);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        // Awakening is the only route here to EARTH_SOUL_INSECT, since getNextEvolutions does not
        // list it.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.EARTH_SOUL_INSECT);
    }

    /**
     * Follows the default evolution, also in subclasses that override it.
     */
    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return this.getDefaultEvolution(player);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.HARDSHELL_ANT_INSECTAR));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        // The search compares exact classes. For this class the superclass is AntRace, so only a
        // registered race whose runtime class is AntRace itself matches, not any subclass of it.
        // If several match, the first in registry iteration order wins; if none does, the list
        // stays empty.
        List<Race> list = new ArrayList<>();
        // The race whose class this one's class extends: the insect for a family, the family for
        // its lines, a line race for its later tiers that keep this method.
        TensuraRaces.RACE_REGISTRY.get().getValues().stream().filter(race -> race.getClass() == this.getClass().getSuperclass()).findFirst().ifPresent(list::add);
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Appends to the parent's list, which is a new mutable list on every call.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        // For a hardshell ant the result is EXOSKELETON, then PHYSICAL_ATTACK_RESISTANCE.
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        // The two keys come in the same order as in InsectRace: the EP requirement first, then the
        // configurable note.
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }

    /**
     * The gamerule is checked on every call, so changing it takes effect at once. Example: with
     * INSECT_EP_SPLIT on and epToHardshellAnt at 40,000, a base EP of 10,000 gives 25.0. With it
     * off and epToSpecializedInsect at 20,000, the same EP gives 50.0.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        // Uncapped. With INSECT_EP_SPLIT on, this race's own threshold applies; otherwise the
        // shared one does.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return (TensuraPlayerCapability.getBaseEP(player) * 100) / MysticismConfig.INSTANCE.racesConfig.epToHardshellAnt.get();
        } else {
            return (TensuraPlayerCapability.getBaseEP(player) * 100) / MysticismConfig.INSTANCE.racesConfig.epToSpecializedInsect.get();
        }
    }
}
