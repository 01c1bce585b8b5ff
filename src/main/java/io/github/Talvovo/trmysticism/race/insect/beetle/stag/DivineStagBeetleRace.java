/*
 * Defines the final stage of this stag beetle line, with no next evolutions and null for both the
 * default and the awakening evolution. STAG_BEETLE_SAINT and FANTASY_SOUL_INSECT are listed as the
 * races that lead to it. Stats are fixed constants, and intrinsic skills extend the parent's list
 * with DIVINE_KI_RELEASE. Evolution progress depends on base EP alone, which matches the single EP
 * line in the rendered requirements.
 */
package io.github.Talvovo.trmysticism.race.insect.beetle.stag;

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

public class DivineStagBeetleRace extends StagBeetleSaintRace {

    @Override
    public double getBaseHealth() {
        return 3000;
    }

    @Override
    public double getBaseAttackDamage() {
        return 20;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5.2;
    }

    @Override
    public double getKnockbackResistance() {
        return 1;
    }

    @Override
    public float getPlayerSize() {
        return 2;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3);
    }

    @Override
    public double getMovementSpeed() {
        return 0.2;
    }

    @Override
    public double getSprintSpeed() {
        return 1.2;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both values are 1000000, so the aura and magicule ranges are each one fixed amount.
        return Pair.of(1000000.0, 1000000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1000000.0, 1000000.0);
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
        return 50;
    }

    public boolean isSpiritual() {
        return true;
    }

    public boolean isDivine() {
        return true;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // Only the EP line is shown because getEvolutionPercentage checks nothing else.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
       // Appends to the list the parent returns, so the parent's intrinsic skills are kept.
       List<TensuraSkill> list = super.getIntrinsicSkills(player);
       list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
       return list;
    }
    @Override
    public List<Race> getNextEvolutions(Player player) {
        // A fresh empty list, so no further stage is offered; the two null returns below match it.
        return new ArrayList<>();
    }

    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        return null;
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // Two predecessors, one per branch race.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAG_BEETLE_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FANTASY_SOUL_INSECT));
        return list;
    }
    @Override
    public double getEvolutionPercentage(Player player) {
        // There is no skill half and no cap: the ratio is scaled straight to 100, so 1500000 base
        // EP against a threshold of 1000000 gives 150. The INSECT_EP_SPLIT check picks
        // epToDivineStagBeetle over the shared epToDivineInsect.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return (TensuraPlayerCapability.getBaseEP(player) * 100.0) / MysticismConfig.INSTANCE.racesConfig.epToDivineStagBeetle.get();
        } else {
            return (TensuraPlayerCapability.getBaseEP(player) * 100.0) / MysticismConfig.INSTANCE.racesConfig.epToDivineInsect.get();
        }
    }

}
