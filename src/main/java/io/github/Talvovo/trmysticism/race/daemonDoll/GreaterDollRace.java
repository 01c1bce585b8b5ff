/*
 * Defines the Greater Doll race, the first doll tier, entered from Tensura's Greater Daemon and
 * marked non-spiritual. It sets modest stats and aura and magicule spreads, and both its default
 * and harvest festival evolutions lead to Arch Doll. Its intrinsic skill list and evolution
 * rewards form the base that the higher doll tiers build on or copy. Evolving into it grants
 * magicules and aura, removes Possession, and syncs the capability.
 */
package io.github.Talvovo.trmysticism.race.daemonDoll;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.daemon.GreaterDaemonRace;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class GreaterDollRace extends GreaterDaemonRace {
    @Override
    public double getBaseHealth() {
        return 110;
    }
    @Override
    public float getPlayerSize() {
        return (float) 2;
    }
    @Override
    public double getBaseAttackDamage() {
        return 2.5;
    }
    @Override
    public double getBaseAttackSpeed() {
        return 3.5;
    }
    @Override
    public double getKnockbackResistance() {
        return 0.4;
    }
    @Override
    public double getSprintSpeed() {
        return 0.5;
    }

    @Override
    public boolean isSpiritual() {
        // Set to false here; Daemon Doll switches it back to true for the upper tiers.
        return false;
    }

    @Override
    public ResourceKey<Level> getRespawnDimension() {
        return Level.f_46428_;
    }
    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(15000D, 25000D);
    }
    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        // The magicule spread of 15000 to 35000 is wider than the aura spread of 15000 to 25000.
        return Pair.of(15000D, 35000D);
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARCH_DOLL);
    }

    @Override
    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        // Harvest festival and default both lead to Arch Doll; awakening is not overridden in this
        // class.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARCH_DOLL);
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 30;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARCH_DOLL));

        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // Refers to Tensura's Greater Daemon through its registry holder, not through a
        // MysticismRaces key, since that race belongs to the base mod.
        list.add(TensuraRaces.GREATER_DAEMON.get());
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Starts a new list instead of calling super, so GreaterDaemonRace's intrinsic skills are
        // not carried into the doll line; subclasses add to this list.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(IntrinsicSkills.MAGISTEEL_BODY.get());

        return list;
    }

    @Override
    public void triggerEvolutionRewards(Player player) {
        TensuraPlayerCapability.getFrom(player).ifPresent(given -> {
            ITensuraPlayerCapability cap = given;
            // A reward above 10 is added to current magicules. Otherwise magicules are only raised
            // to the race minimum if below it, and the same two-way choice is applied to aura
            // below.
            if (getManaEvolutionReward() > 10) {
                cap.setBaseMagicule(cap.getBaseMagicule() + getManaEvolutionReward(), player);
            } else if (cap.getBaseMagicule() < getMinBaseMagicule()) {
                cap.setBaseMagicule(getMinBaseMagicule(), player);
            }
            if (getAuraEvolutionReward() > 10) {
                cap.setBaseAura(cap.getBaseAura() + getAuraEvolutionReward(), player);
            } else if (cap.getBaseAura() < getMinBaseAura()) {
                cap.setBaseAura(getMinBaseAura(), player);
            }
            List<TensuraSkill> list = new ArrayList<>();
            list.add(com.github.manasmods.tensura.registry.skill.IntrinsicSkills.POSSESSION.get());

            // Each listed skill is forgotten, so evolving into this tier strips Possession from
            // the player.
            list.forEach(skill -> SkillAPI.getSkillsFrom(player).forgetSkill(skill));
        });

        TensuraPlayerCapability.sync(player);
    }
}
