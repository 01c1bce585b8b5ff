/*
 * Sets the stats and evolution rules of a race that extends GreaterPyreWyrmRace, is reached from
 * Greater Pyre Wyrm, and leads only to Sundiety Loong. Its stat getters replace the parent's
 * values, and its intrinsic skills extend the list from the parent. Evolution progress into this
 * race combines a capped EP share with two configured skill-mastery checks, all read from
 * MysticismConfig. The registry lookups for neighbouring races go through
 * TensuraRaces.RACE_REGISTRY each time they are called.
 */
package io.github.Talvovo.trmysticism.race.wyrm.pyre.sun;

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

import org.jetbrains.annotations.Nullable;

public class SunfireLindwurmRace extends GreaterPyreWyrmRace {

    @Override
    public double getBaseHealth() {
        return 660;
    }

    @Override
    public double getBaseAttackDamage() {
        return 7;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 9;
    }

    @Override
    public double getJumpHeight() {
        return   JumpPowerHelper.defaultPlayer(3.0f);
    }

    @Override
    public double getKnockbackResistance() {
        return 2.8;
    }

    @Override
    public double getSprintSpeed() {
        return 2;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(180000., 180000.);
    }

    @Override
    public float getPlayerSize() {
        return 4F;
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(140000., 140000.);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Appends three skills to the list returned by GreaterPyreWyrmRace, so the result holds
        // that race's skills plus these. SundietyLoongRace then adds more to this same result.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.LIGHT_TRANSFORM.get());
        list.add(IntrinsicSkills.DRAGON_EAR.get());
        list.add(IntrinsicSkills.DRAGON_SKIN.get());
        return list;
    }


    @Override
    public double getEvolutionPercentage(Player player) {
        // EP counts for at most 33.4 points, in proportion to epToSunfireLindwurm. For example, a
        // configured 200,000 EP with a player base EP of 50,000 gives 8.35, and any base EP of
        // 200,000 or more gives 33.4.
        double baseEP = Math.min(TensuraPlayerCapability.getBaseEP(player) * 33.4 / ((Double) MysticismConfig.INSTANCE.racesConfig.epToSunfireLindwurm.get()), 33.4);

        double skillContribution1 = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.firstSkillforSunfireLindwurm.get()),MysticismConfig.INSTANCE.racesConfig.firstskillMasteryForSunfireLindwurm.get(), player);

        double skillContribution2 = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.secondSkillforSunfireLindwurm.get()), MysticismConfig.INSTANCE.racesConfig.secondskillMasteryForSunfireLindwurm.get(), player);

        // The maximum is 33.4 + 33.33 + 33.33 = 100.06, so reaching 100 needs the EP cap plus both
        // skill checks.
        return baseEP  + skillContribution1 + skillContribution2;
    }

    /**
     * Returns 33.33 only if the configured skill is present in the player's SkillStorage with
     * mastery at least masteryThreshold; otherwise, including a missing skill, it returns 0. There
     * is no partial credit below the threshold.
     */
    private double calculateSkillContribution(ResourceLocation skillLocation, int masteryThreshold, Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(SkillAPI.getSkillRegistry().getValue(skillLocation));

        if (optionalSkill.isPresent()) {
            ManasSkillInstance instance = optionalSkill.get();
            if (instance.getMastery() >= masteryThreshold) {
                return 33.33;
            }
        }

        return 0;
    }
    @Override
    public boolean isSpiritual() {
        return true;
    }
    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // These keys are the menu text for the requirements; the actual checks use the config
        // values in getEvolutionPercentage.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.light_manipulation.mastery"));
        list.add(Component.m_237115_("trmysticism.evolution.profaned_prominence.mastery"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_PYRE_WYRM));
        return list;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        // The default and awakening evolutions both point to Sundiety Loong, the same single entry
        // returned by getNextEvolutions.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SUNDIETY_LOONG);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SUNDIETY_LOONG);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SUNDIETY_LOONG));
        return list;
    }


}
