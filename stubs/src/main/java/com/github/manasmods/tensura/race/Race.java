// Stand-in for Tensura's Race: only what trmysticism calls or overrides.
package com.github.manasmods.tensura.race;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import org.jetbrains.annotations.Nullable;

public abstract class Race {
    public enum Difficulty {
        EASY,
        EXTREME
    }

    private final Difficulty difficulty;

    public Race(Difficulty difficulty) {
        this.difficulty = difficulty;
    }

    // A race's body; without an override it is an ordinary player's.
    public double getBaseHealth() {
        return 20.0;
    }

    public float getPlayerSize() {
        return 1.0F;
    }

    public double getBaseAttackDamage() {
        return 1.0;
    }

    public double getBaseAttackSpeed() {
        return 4.0;
    }

    public double getKnockbackResistance() {
        return 0.0;
    }

    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer();
    }

    public double getMovementSpeed() {
        return 0.1;
    }

    public double getSprintSpeed() {
        return 0.13;
    }

    // Every race has its own range of starting aura and magicule.
    public abstract Pair<Double, Double> getBaseAuraRange();

    public abstract Pair<Double, Double> getBaseMagiculeRange();

    public double getAdditionalSpiritualHealth() {
        return 0.0;
    }

    public double getSpiritualHealthMultiplier() {
        return 1.0;
    }

    public boolean isMajin() {
        return false;
    }

    public boolean isSpiritual() {
        return false;
    }

    public boolean isDivine() {
        return false;
    }

    /** The lower end of the magicule range: what a new member of this race starts with at least. */
    public double getMinBaseMagicule() {
        return getBaseMagiculeRange().getFirst();
    }

    public double getMinBaseAura() {
        return getBaseAuraRange().getFirst();
    }

    /** Magicules gained on evolving into this race: the width of its magicule range. */
    public double getManaEvolutionReward() {
        Pair<Double, Double> range = getBaseMagiculeRange();
        return range.getSecond() - range.getFirst();
    }

    public double getAuraEvolutionReward() {
        Pair<Double, Double> range = getBaseAuraRange();
        return range.getSecond() - range.getFirst();
    }

    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        return new ArrayList<>();
    }

    @Nullable
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        Race next = getDefaultEvolution(player);
        if (next != null) {
            list.add(next);
        }
        return list;
    }

    public List<Race> getPreviousEvolutions(Player player) {
        return new ArrayList<>();
    }

    /** Progress towards the next evolution in percent; a race without one makes none. */
    public double getEvolutionPercentage(Player player) {
        return 0.0;
    }

    public List<Component> getRequirementsForRendering(Player player) {
        return new ArrayList<>();
    }

    /** Called once when a player evolves into this race: its bases are raised to at least the race's minimums. */
    public void triggerEvolutionRewards(Player player) {
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            if (cap.getBaseMagicule() < getMinBaseMagicule()) {
                cap.setBaseMagicule(getMinBaseMagicule(), player);
            }
            if (cap.getBaseAura() < getMinBaseAura()) {
                cap.setBaseAura(getMinBaseAura(), player);
            }
        });
    }

    /** The race's own ability key. */
    public void raceAbility(Player player) {
    }

    /** Called each tick for a player of this race. */
    public void raceTick(Player player) {
    }

    public ResourceKey<Level> getRespawnDimension() {
        return Level.f_46428_;
    }

    public boolean hasGuaranteeElemental() {
        return false;
    }

    /** Chance in percent that a player of this race is blessed by a spirit of this element and level. */
    public double getElementalSpiritsChance(MagicElemental elemental, SpiritualMagic.SpiritLevel spiritLevel) {
        return 10.0 / Math.pow(5.0, spiritLevel.ordinal());
    }

    @Nullable
    public ResourceLocation getRegistryName() {
        return TensuraRaces.RACE_REGISTRY.get().getKey(this);
    }

    public MutableComponent getName() {
        ResourceLocation id = getRegistryName();
        if (id == null) {
            return Component.m_237113_(getClass().getSimpleName());
        }
        return Component.m_237115_(id.m_135827_() + ".race." + id.m_135815_());
    }
}
