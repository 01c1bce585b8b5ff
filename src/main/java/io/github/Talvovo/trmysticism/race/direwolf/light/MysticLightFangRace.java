/*
 * Defines a race that extends the light fang race with fixed stat values, one intrinsic skill, and
 * evolution links that lead forward only to the divine wolf race and back to light fang. Evolution
 * progress has two halves: base EP measured against a configured threshold, and a configured skill
 * whose mastery must reach a configured level. Both config values are read again on every progress
 * check.
 */
package io.github.Talvovo.trmysticism.race.direwolf.light;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class MysticLightFangRace extends LightFangRace {

    @Override
    public double getBaseHealth() {
        return 600;
    }

    @Override
    public double getBaseAttackDamage() {
        return 9;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.3;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.4;
    }

    @Override
    public float getPlayerSize() {
        return 1.5f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player oldPlayer) {
        List<TensuraSkill> list = new ArrayList<>();
        // A new list is built on each call, so callers can change it freely; it holds only the
        // godwolf sense skill.
        list.add((TensuraSkill) ExtraSkills.GODWOLF_SENSE.get());
        return list;
    }

    @Override
    public double getSprintSpeed() {
        return 1.2;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 4;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 20;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both range pairs are fixed, and in each the first value is 2000 below the second.
        return Pair.of(31334.0d, 33334.0d);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(14667.0d, 16667.0d);
    }

    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        // Default and awakening evolution both resolve to the divine wolf race by a registry
        // lookup on every call.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF);
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The only predecessor listed is the light fang race, the class this one extends.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LIGHT_FANG));
        return list;
    }
    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();

        // These three lines come back in fixed order and do not change with the player or the
        // config.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.light_manipulation.mastery"));
        list.add(Component.m_237115_("trmysticism.configurable"));

        return list;
    }

    /**
     * Example with an EP threshold of 400000: 200000 base EP gives 200000 * 50 / 400000 = 25,
     * reaching the mastery adds 50 for 75, and 800000 EP is capped at 50.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        // First part: 50% from EP
        double epContribution = Math.min(
                TensuraPlayerCapability.getBaseEP(player) * 50.0 / MysticismConfig.INSTANCE.racesConfig.epToMysticLightFang.get(),
                50.0
        );

        // Second part: 50% from skill/mastery
        double skillContribution = 0.0;

        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        // The configured skill id is turned into a ResourceLocation and looked up in the skill
        // registry; an empty Optional means the player lacks that skill.
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(
                SkillAPI.getSkillRegistry().getValue(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForMysticLightFang.get()))
        );

        if (optionalSkill.isPresent()) {
            ManasSkillInstance instance = optionalSkill.get();
            int requiredMastery = MysticismConfig.INSTANCE.racesConfig.masteryForMysticLightFang.get();

            // All or nothing: mastery at or above the configured level grants the full 50, and
            // anything below grants none.
            if (instance.getMastery() >= requiredMastery) {
                skillContribution = 50.0;
            }
        }

        // With non-negative EP the total stays between 0 and 100.
        return epContribution + skillContribution;
    }

}
