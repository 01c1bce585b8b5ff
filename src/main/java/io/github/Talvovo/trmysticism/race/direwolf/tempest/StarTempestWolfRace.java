/*
 * Defines the final tempest wolf stage: fixed combat and spiritual stats, a single onward
 * evolution to DIVINE_WOLF, and an evolution bar built from config values. getEvolutionPercentage
 * adds a capped base-EP share to three skill checks, and each check is done by
 * calculateSkillContribution against a configured skill id and mastery threshold.
 * getRequirementsForRendering shows labels for those same parts, and getIntrinsicSkills extends
 * the parent's skill list rather than replacing it. Config values are read through get() on every
 * call, so changes to the races config take effect without rebuilding the race.
 */
package io.github.Talvovo.trmysticism.race.direwolf.tempest;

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

/**
 * Last step of the tempest wolf line. It is reached from TEMPEST_WOLF and evolves only into
 * DIVINE_WOLF. The stats here replace those of TempestWolfRace.
 */
public class StarTempestWolfRace extends TempestWolfRace {

    @Override
    public double getBaseHealth() {
        return 600;
    }

    @Override
    public double getBaseAttackDamage() {
        return 9.0;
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
    public float getPlayerSize(){
        return 1.5f;
    }
    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1.0);
    }
    @Override
    public double getMovementSpeed() {
        return 0.17;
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
        return Pair.of(31334.0,33334.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(14667.0,16667.0);
    }


    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        // Default and awakening evolution both look up DIVINE_WOLF in the registry when called, so
        // either path leads to the same race.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // A new ArrayList on every call keeps the returned list mutable and not shared between
        // callers.
        List<Race> races = new ArrayList<>();
        races.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF));
        return races;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> races = new ArrayList<>();
        // TEMPEST_WOLF is the only listed predecessor, the same race this class extends.
        races.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.TEMPEST_WOLF));
        return races;
    }

    /**
     * The result is at most 50 from base EP plus 16.68 for each of the three configured skills
     * whose mastery reaches its threshold. Example: with the EP target set to 200000 and a base EP
     * of 100000, the EP share is 100000 × 50 / 200000 = 25. If two skills are at or above their
     * thresholds they add 33.36, for a total of 58.36. Any base EP at or past the target is held
     * to 50 by Math.min.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        // EP contribution (up to 50%)
        double epContribution = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50.0) / MysticismConfig.INSTANCE.racesConfig.epToStarTempestWolf.get(), 50.0);

        // Skill contributions (each 16.68%)
        double skillContribution1 = calculateSkillContribution(
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.firstSkillForStarTempestWolf.get()),
                MysticismConfig.INSTANCE.racesConfig.masteryForFirstStarTempestWolfSkill.get(),
                player
        );

        double skillContribution2 = calculateSkillContribution(
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.secondSkillForStarTempestWolf.get()),
                MysticismConfig.INSTANCE.racesConfig.masteryForSecondStarTempestWolfSkill.get(),
                player
        );

        double skillContribution3 = calculateSkillContribution(
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.thirdSkillForStarTempestWolf.get()),
                MysticismConfig.INSTANCE.racesConfig.masteryForThirdStarTempestWolfSkill.get(),
                player
        );

        return epContribution + skillContribution1 + skillContribution2 + skillContribution3;
    }

    /**
     * Each skill counts all or nothing. Mastery one below the threshold gives 0, mastery equal to
     * it gives the full 16.68, and a skill the player has not learned also gives 0.
     */
    private double calculateSkillContribution(ResourceLocation skillId, int threshold, Player player) {
        SkillStorage skillStorage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> skill = skillStorage.getSkill(SkillAPI.getSkillRegistry().getValue(skillId));
        if (skill.isPresent()) {
            ManasSkillInstance skillInstance = skill.get();
            if (skillInstance.getMastery() >= threshold) {
                return 16.68; // If the mastery meets the threshold, contribute 16.68%
            }
        }
        return 0.0; // If the skill isn't present or doesn't meet the threshold, no contribution
    }


    /**
     * These are fixed translation keys in the order lightning, wind, space, while the three skills
     * come from config. The labels stay the same even if the config names other skills.
     */
    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        // The list has five entries: the EP line, three mastery labels for the first, second and
        // third configured skills in the order getEvolutionPercentage checks them, and a closing
        // note that the requirements are configurable.
        List<Component> components = new ArrayList<>();
        components.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        components.add(Component.m_237115_("trmysticism.lightning_manipulation.mastery"));
        components.add(Component.m_237115_("trmysticism.wind_manipulation.mastery"));
        components.add(Component.m_237115_("trmysticism.spatial_manipulation.mastery"));


        components.add(Component.m_237115_("trmysticism.configurable"));
        return components;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Appends to the list from TempestWolfRace, so inherited intrinsic skills are kept. This
        // needs the parent to return a mutable list.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ExtraSkills.GODWOLF_SENSE.get());
        // The full package name is needed here because the imported ExtraSkills is Tensura's
        // class, while this one is the mod's own registry with the same simple name.
        list.add(io.github.Talvovo.trmysticism.registry.skill.ExtraSkills.WATER_AND_THUNDER_DOMINATION.get());
        return list;
    }
}
