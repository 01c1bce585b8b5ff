/*
 * A standalone EXTREME race built like ChaosDollRace. It shares that race's health, size, jump,
 * movement speed, spiritual multiplier, ranges and intrinsic skill, but has more attack (6.0
 * against 5.0), full knockback resistance (1.0 against 0.8) and a slower sprint (1.0 against 1.2).
 * It counts as majin. Its default, awakening and harvest festival evolutions are null and both
 * neighbour lists are empty, so it sits outside every evolution chain.
 */
package io.github.Talvovo.trmysticism.race.chaos;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Chaos form of a metalloid. It stands outside every evolution line.
 */
public class ChaosMetalloidRace extends Race {
    public ChaosMetalloidRace() {
        super(Difficulty.EXTREME);
    }

    @Override
    public double getBaseHealth() {
        return 3000.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 6.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.0;
    }

    @Override
    public double getKnockbackResistance() {
        // Full knockback resistance, higher than the doll's 0.8.
        return 1.0;
    }

    @Override
    public float getPlayerSize() {
        return 2.0F;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 1.0;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 5.0;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // The lower and upper bounds are equal at 500000, so the range has no spread.
        return Pair.of(500000.0, 500000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(500000.0, 500000.0);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    /**
     * Built without calling super, so only this one resistance is listed.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        return list;
    }

    /**
     * No race evolves into or out of this one.
     */
    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    /**
     * Null, the same as the default evolution.
     */
    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    /**
     * A new empty list on each call, so adding to it affects nothing else.
     */
    @Override
    public List<Race> getNextEvolutions(Player player) {
        return new ArrayList<>();
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        return new ArrayList<>();
    }
}
