/*
 * Defines the first wyrm race, which LesserPyreWyrmRace and LesserGlacierWyrmRace both extend. It
 * sets the base stats, the majin flag and dragon skin as the first intrinsic skill. The Lesser
 * stages override only some stats, the skills, the menu text and the default evolution. Attack
 * speed, both movement speeds, jump height, spiritual health and the majin flag therefore carry
 * through to them unchanged. Their awakening and harvest-festival results become their GREATER
 * stage through the inherited methods here.
 */
package io.github.Talvovo.trmysticism.race.wyrm;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * First stage of the wyrms. Eating Blaze Essence leads to the pyre wyrms, Ice Essence to the
 * glacier wyrms; the pyre line is the default.
 */
public class AttunedWyrmRace extends Race {
    /**
     * Passes EXTREME to Race. The Lesser subclasses declare no constructor, so they get this
     * difficulty too.
     */
    public AttunedWyrmRace() {
        super(Difficulty.EXTREME);
    }

    public double getBaseHealth() {
        return 40.0;
    }

    public double getBaseAttackDamage() {
        return 2.0;
    }

    public double getBaseAttackSpeed() {
        return 4.0;
    }

    public float getPlayerSize() {
        return 1.5F;
    }

    public double getKnockbackResistance() {
        return 0.5;
    }

    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0.5);
    }

    public double getMovementSpeed() {
        return 0.1;
    }

    public double getSprintSpeed() {
        return 0.2;
    }

    public double getSpiritualHealthMultiplier() {
        return 2.0;
    }

    public double getAdditionalSpiritualHealth() {
        return 20.0;
    }

    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1500d, 1500d);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(2000d, 2000d);
    }

    /**
     * Inherited unchanged by both Lesser stages.
     */
    public boolean isMajin() {
        return true;
    }

    /**
     * A new mutable list on every call, so each later stage appends to it.
     */
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(IntrinsicSkills.DRAGON_SKIN.get());
        return list;
    }

    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_PYRE_WYRM);
    }

    /**
     * Follows the default evolution, also in the later stages that override it.
     */
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return this.getDefaultEvolution(player);
    }

    /**
     * Dispatches like the awakening method. For a LesserPyreWyrmRace player this yields
     * GREATER_PYRE_WYRM, not LESSER_PYRE_WYRM.
     */
    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        return this.getDefaultEvolution(player);
    }

    /**
     * Lists both branches, pyre first, matching the default. The Lesser stages replace this with a
     * single entry, and no getPreviousEvolutions is declared here, so Race's own applies to this
     * stage.
     */
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_PYRE_WYRM));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_GLACIER_WYRM));
        return list;
    }
}
