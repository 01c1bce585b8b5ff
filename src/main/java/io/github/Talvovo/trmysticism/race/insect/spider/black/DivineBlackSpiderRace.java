/*
 * Defines the Divine Black Spider as the end of this spider line: it has no next evolution, and
 * both its default and awakening evolutions are null. It extends BlackSpiderSaintRace, overrides
 * the stats, flags itself spiritual and divine, and appends a divine skill to the intrinsic skills
 * inherited from the parent. Its previous evolutions list both the Black Spider Saint and the Silk
 * Soul Insect, so either branch leads here. The evolution menu shows progress as base EP against a
 * configured threshold.
 */
package io.github.Talvovo.trmysticism.race.insect.spider.black;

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

public class DivineBlackSpiderRace extends BlackSpiderSaintRace{

    @Override
    public double getBaseHealth() {
        return 6000.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 8.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 6.0;
    }

    @Override
    public double getKnockbackResistance() {
        return 1.0;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.7;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both values are equal, fixing aura at 1000000; the magicule range below matches it.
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
        return 6.0;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 500;
    }

    public boolean isSpiritual() {
        return true;
    }

    public boolean isDivine() {
        return true;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        // Only the EP requirement is listed, matching getEvolutionPercentage, which depends on EP
        // alone.
        List<Component> requirements = new ArrayList<>();
        requirements.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return requirements;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Appends to the list the parent returns, so that list has to be mutable; the parent's
        // skills are kept and DIVINE_KI_RELEASE is added after them.
        List<TensuraSkill> intrinsic = super.getIntrinsicSkills(player);
        intrinsic.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return intrinsic;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // An empty list marks the final stage; a fresh list is built on each call.
        return new ArrayList<>();
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> next = new ArrayList<>();
        // There are two predecessors, one from each branch that Black Spider Insectar offers in
        // its getNextEvolutions.
        next.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BLACK_SPIDER_SAINT));
        next.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SILK_SOUL_INSECT));
        return next;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // With INSECT_EP_SPLIT on, the divine-black-spider threshold is used; with it off, the
        // shared divine-insect one. For example, 300000 EP over a threshold of 1000000 gives 30,
        // and the value is not capped at 100.
        if(player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) return TensuraPlayerCapability.getBaseEP(player)*100 / MysticismConfig.INSTANCE.racesConfig.epToDivineBlackSpider.get();
        else return  TensuraPlayerCapability.getBaseEP(player)*100 / MysticismConfig.INSTANCE.racesConfig.epToDivineInsect.get();
    }
}
