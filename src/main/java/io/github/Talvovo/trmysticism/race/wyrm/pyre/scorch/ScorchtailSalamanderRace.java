/*
 * Defines the Scorchtail Salamander stage, extending GreaterPyreWyrmRace with higher stats, three
 * more intrinsic skills and a single onward stage, Scorchtalon Wyvern. Evolution progress adds an
 * EP share capped at 33.4 to two skill shares of 33.33 each. The two skills and their mastery
 * thresholds are read from config, and the skills are named there by resource location. The race
 * also reports itself as majin.
 */
package io.github.Talvovo.trmysticism.race.wyrm.pyre.scorch;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.wyrm.pyre.GreaterPyreWyrmRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.IForgeRegistry;

import org.jetbrains.annotations.Nullable;

public class ScorchtailSalamanderRace extends GreaterPyreWyrmRace {


    public double getBaseHealth() {
        return 700.0d;
    }
    public double getBaseAttackDamage() {
        return 7.5d;
    }
    public double getBaseAttackSpeed() {
        return 4.8d;
    }
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2.0d);
    }
    public double getSprintSpeed() {
        return 1.1d;
    }
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(100000d, 100000d);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(150000d, 150000d);
    }


    /**
     * Adds three intrinsic skills after everything the Greater Pyre Wyrm and its parents
     * contribute, so the full set grows stage by stage.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.FLAME_TRANSFORM.get());
        list.add(IntrinsicSkills.DRAGON_EYE.get());
        list.add(IntrinsicSkills.DRAGON_SKIN.get());

        return list;
    }
    /**
     * All three shares at their maximum sum to 33.4 + 33.33 + 33.33 = 100.06. With an EP target of
     * 100000 and 50000 base EP, the EP share is 50000 * 33.4 / 100000 = 16.7, and one mastered
     * skill brings the total to 50.03.
     */
    public double getEvolutionPercentage(Player player) {
        // The EP share scales linearly with base EP and is capped, so EP beyond the target adds
        // nothing.
        double baseEP = Math.min(TensuraPlayerCapability.getBaseEP(player) * 33.4D / ((Double)MysticismConfig.INSTANCE.racesConfig.epToScorchtailSalamander
                .get()).doubleValue(), 33.4D);
        // The config strings are turned into ResourceLocations on every call, so each call uses
        // the values config holds at that moment.
        double skillContribution1 = calculateSkillContribution(new ResourceLocation((String)MysticismConfig.INSTANCE.racesConfig.firstSkillforScorchtailSalamander
                .get()), ((Integer)MysticismConfig.INSTANCE.racesConfig.
                firstskillMasteryForScorchtailSalamander
                .get()).intValue(), player);
        double skillContribution2 = calculateSkillContribution(new ResourceLocation((String)MysticismConfig.INSTANCE.racesConfig.secondSkillforScorchtailSalamander
                .get()), ((Integer)MysticismConfig.INSTANCE.racesConfig.
                secondskillMasteryForScorchtailSalamander
                .get()).intValue(), player);

        return baseEP + skillContribution1 + skillContribution2;
    }

    /**
     * Looks the skill up in the global skill registry and then in the player's own storage. It
     * returns a flat 33.33 or 0, with no partial credit for mastery below the threshold.
     */
    private double calculateSkillContribution(ResourceLocation skillLocation, int masteryThreshold, Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill((ManasSkill)SkillAPI.getSkillRegistry().getValue(skillLocation));

        // A skill the player does not hold gives an empty Optional and falls through to 0.
        if (optionalSkill.isPresent()) {
            ManasSkillInstance instance = optionalSkill.get();
            if (instance.getMastery() >= masteryThreshold) {
                return 33.33D;
            }
        }

        return 0.0D;
    }

    /**
     * Fixed keys naming the EP target and two skill masteries, followed by a key noting that the
     * values are configurable.
     */
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.flame_manipulation.mastery"));
        list.add(Component.m_237115_("trmysticism.evolution.profaned_prominence.mastery"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.GREATER_PYRE_WYRM));
        return list;
    }

    /**
     * The default and awakening evolutions both lead to Scorchtalon Wyvern, the only entry in
     * getNextEvolutions.
     */
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return (Race)((IForgeRegistry<Race>)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.SCORCHTALON_WYVERN);
    }
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return (Race)((IForgeRegistry<Race>)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.SCORCHTALON_WYVERN);
    }

    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.SCORCHTALON_WYVERN));
        return list;
    }

    public boolean isMajin() {
        return true;
    }
}
