/*
 * Defines the final divine stage after LIGHTNING_ABERRATION by extending LightningAberration with
 * much higher stats, equal fixed aura and magicule values, and two more intrinsic skills. It has
 * no further evolutions, and its progress depends on base EP alone, measured against a config
 * value.
 */
package io.github.Talvovo.trmysticism.race.sculk.charged;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DissonanceDeityRace extends LightningAberration {


    @Override
    public double getBaseHealth() {
        return 9000.0D;
    }

    @Override
    public double getBaseAttackDamage() {
        return 12.0D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 6D;
    }

    @Override
    public double getKnockbackResistance() {
        return 1D;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(5D);
    }

    @Override
    public double getMovementSpeed() {
        return 0.2D;
    }

    @Override
    public double getSprintSpeed() {
        return 1.2D;
    }


    @Override
    public double getSpiritualHealthMultiplier() {
        return 6;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 789;
    }

    @Override
    public @NotNull Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1000000D, 1000000D);
    }

    @Override
    public @NotNull Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1000000D, 1000000D);
    }

    @Override
    public boolean isDivine() {
        return true;
    }

    /**
     * The mod's own IntrinsicSkills is imported, so the Tensura class of the same name is written
     * out in full for DIVINE_KI_RELEASE.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.DISSONANCE.get());
        list.add(com.github.manasmods.tensura.registry.skill.IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }

    /**
     * Null default and awakening evolutions plus an empty getNextEvolutions make this race the end
     * of the line.
     */
    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        return null;
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        return new ArrayList<>();
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LIGHTNING_ABERRATION));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // Unlike ChargedPerforatorRace, this ratio is not capped, so the result goes above 100
        // once base EP passes the requirement. With a requirement of 1,000,000, a base EP of
        // 250,000 gives 25 and 1,500,000 gives 150.
        return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToDissonanceDeity.get();
    }
}
