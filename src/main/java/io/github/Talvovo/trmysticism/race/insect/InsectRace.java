/*
 * Defines the root insect race: its base stats, the majin flag, the exoskeleton skill and the six
 * family races a player can move to. It has no single evolution target, because
 * getDefaultEvolution returns null and the awakening and harvest festival getters defer to it.
 * Subclasses such as AntRace and InsectarRace override the default and, in some cases, the
 * deferring getters too. HardshellAntRace builds its skill list through super calls that end in
 * this class.
 */
package io.github.Talvovo.trmysticism.race.insect;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Placeholder starting race: picking it at race selection turns the player into one of the six insect families at random (see the race selection mixin). Every insect race descends from it and keeps its exoskeleton.
 */
public class InsectRace extends Race {
    public InsectRace() {
        // EASY is passed up to Race as this race's difficulty.
        super(Difficulty.EASY);
    }

    @Override
    public double getBaseHealth() {
        return 20;
    }

    @Override
    public double getBaseAttackDamage() {
        return 1;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.0;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.1;
    }

    @Override
    public float getPlayerSize() {
        return 1.0f;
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
        return 0.2;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Aura and magicule ranges both use 1000 at each end, so neither has a spread.
        return Pair.of((double) 1000, (double) 1000);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of((double) 1000, (double) 1000);
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 2;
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
        // Null here, and the two getters below return the same null unless a subclass overrides
        // this method.
        return null;
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        // Calls through this, so a subclass that overrides only getDefaultEvolution gets the same
        // answer for awakening.
        return this.getDefaultEvolution(player);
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
        // The six families come in a fixed order: BEETLE, CENTIPEDE, WASP, SCORPION, ANT, SPIDER.
        // A new list is built on each call.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BEETLE));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.CENTIPEDE));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WASP));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SCORPION));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ANT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIDER));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        // Empty, since nothing comes before the root insect.
        List<Race> list = new ArrayList<>();
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // A new list per call with EXOSKELETON first. HardshellAntRace reaches it through AntRace,
        // which does not override this method, so its list becomes EXOSKELETON and then
        // PHYSICAL_ATTACK_RESISTANCE.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(IntrinsicSkills.EXOSKELETON.get());
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        // The same two translation keys, in the same order, that LesserSpiritRace and
        // HardshellAntRace return.
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }
}
