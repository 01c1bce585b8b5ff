/*
 * Final angel race. It extends CherubRace but replaces the stats, evolution links and intrinsic
 * skills, and takes everything else from the parent. Its numbers are the highest of the angel
 * classes here: 3000 health, full knockback resistance, a 2.5 jump factor and a 5x spiritual
 * health multiplier. The awakening and harvest festival hooks pass through getDefaultEvolution, so
 * all three resolve to null.
 */
package io.github.Talvovo.trmysticism.race.angel;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

/**
 * Highest angel, reached from CHERUB. No evolution follows; its requirement is the one CherubRace defines.
 */
public class SeraphimRace extends CherubRace {
    public double getBaseHealth() {
        return 3000d;
    }
    public float getPlayerSize() {
        return 2f;
    }
    public double getBaseAttackDamage() {
        return 6d;
    }
    public double getBaseAttackSpeed() {
        return 4.0d;
    }
    public double getKnockbackResistance() {
        // Knockback resistance of 1.0, against 0.2 for GreaterAngelRace and 0.1 for
        // LesserAngelRace.
        return 1.0d;
    }
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2.5d);
    }
    public double getMovementSpeed() {
        return 0.1d;
    }
    public double getSprintSpeed() {
        return 1.2d;
    }
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(600000d, 650000d);
    }
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(550000d, 600000d);
    }
    public double getAdditionalSpiritualHealth() {
        return 20d;
    }
    public double getSpiritualHealthMultiplier() {
        return 5d;
    }
    /**
     * Returns null rather than a race; both hooks below pass it straight on, so callers get null
     * from all three.
     */
    public Race getDefaultEvolution(Player player) {
        return null;
    }
    /**
     * Follows the default evolution, also in subclasses that override it.
     */
    public Race getAwakeningEvolution(Player player) {
        return this.getDefaultEvolution(player);
    }
    public Race getHarvestFestivalEvolution(Player player) {
        return this.getDefaultEvolution(player);
    }
    /**
     * Empty, consistent with the null default, so no next race is offered.
     */
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        return list;
    }
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.CHERUB));
        return list;
    }
    /**
     * Built without calling super, so the list holds just these two resistances and none of
     * CherubRace's.
     */
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ResistanceSkills.HOLY_ATTACK_RESISTANCE.get());
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        return list;
    }
}
