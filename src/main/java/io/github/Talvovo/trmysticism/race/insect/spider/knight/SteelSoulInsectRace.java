/*
 * Defines the steel soul insect, the awakening branch from the knight spider insectar. It evolves
 * only into the divine knight spider, which is its default, awakening and sole next evolution. It
 * keeps the insectar's inherited skills and adds physical attack resistance. Unlike the divine
 * knight spider, the insectar and the knight spider, its progress splits into two halves: up to 50
 * from base EP against a config threshold picked by the INSECT_EP_SPLIT rule, and a flat 50 when
 * the player holds the skill whose id is read from skillForSteelSoulInsect.
 */
package io.github.Talvovo.trmysticism.race.insect.spider.knight;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class SteelSoulInsectRace extends KnightSpiderInsectarRace {

    // Stats

    @Override
    public double getBaseHealth() {
        return 2750;
    }

    @Override
    public double getBaseAttackDamage() {
        return 5;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5;

    }

    @Override
    public double getKnockbackResistance() {
        return 0.5;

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
        return 0.45;

    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(400000.0, 400000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(400000.0, 400000.0);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 5;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 420;
    }

    //------------------------------------------------------------------------------------------------------------------------------------------
    // Skills

    public boolean isSpiritual() {
        return true;
    }


    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The super chain runs through the insectar to the knight spider, so this list already
        // holds steel strength, strength and body armor before resistance is appended.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        return list;
    }

    //------------------------------------------------------------------------------------------------------------------------------------------
    // Evolutions

    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_KNIGHT_SPIDER);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        // Default and awakening both lead to the divine knight spider, so either evolution path
        // ends at the same race.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_KNIGHT_SPIDER);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_KNIGHT_SPIDER));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KNIGHT_SPIDER_INSECTAR));
        return list;
    }

    //------------------------------------------------------------------------------------------------------------------------------------------
    // Evolution Conditions

    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        // This second entry is shown beside the EP requirement; getEvolutionPercentage counts a
        // configured skill as the other half of progress.
        list.add(Component.m_237115_("trmysticism.evolution.have_ranged_barrier"));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // Capped at 50 so that extra EP cannot stand in for the skill half; reaching 100 needs
        // both halves.
        double epPortion;

        // With the EP split on, uses epToSteelSoulInsect, otherwise the shared epToSoulInsect. For
        // example, base EP 200000 against 400000 gives min(25, 50) = 25, and 1,000,000 EP gives
        // min(125, 50) = 50.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            epPortion = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50) / (MysticismConfig.INSTANCE.racesConfig.epToSteelSoulInsect.get()), 50);
        } else {
            epPortion = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50) / (MysticismConfig.INSTANCE.racesConfig.epToSoulInsect.get()), 50);
        }

        // The skill id is read from config on each call rather than cached.
        double skillPortion = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForSteelSoulInsect.get()), player);

        // For example, 25 from EP plus 50 for the skill reports 75; without the skill the maximum
        // is 50.
        return epPortion + skillPortion;
    }

    private double calculateSkillContribution(ResourceLocation skillId, Player player) {
        // Looks the id up in the skill registry, then asks the player's skill storage for that
        // skill; any present instance counts, whatever its state.
        SkillStorage skillStorage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> skill = skillStorage.getSkill(SkillAPI.getSkillRegistry().getValue(skillId));

        if (skill.isPresent()) {
            // All-or-nothing: holding the skill adds the full half, with no partial credit.
            return 50;
        } else {
            return 0;
        }
    }
}
