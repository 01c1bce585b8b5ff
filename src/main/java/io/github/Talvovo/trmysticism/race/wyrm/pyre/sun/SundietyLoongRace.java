/*
 * Sets the stats, evolution rules and race ability of a race that extends SunfireLindwurmRace and
 * is listed as reached only from the Sunfire Lindwurm race. The stat getters override the parent's
 * numbers with larger ones. Evolution progress into this race is built from three parts read from
 * MysticismConfig: an EP share capped at 33.4 and two skill-mastery checks worth 33.33 each. The
 * intrinsic skills extend the parent's list, and this race offers no next, default or awakening
 * evolution.
 */
package io.github.Talvovo.trmysticism.race.wyrm.pyre.sun;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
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
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class SundietyLoongRace extends SunfireLindwurmRace {
    @Override
    public double getBaseHealth() {
        return 5600;
    }

    @Override
    public double getBaseAttackDamage() {
        return 15;
    }

    @Override
    public float getPlayerSize() {
        return 5F;
    }

    @Override
    public double getKnockbackResistance() {
        return 4;
    }

    @Override
    public double getSprintSpeed() {
        return 2.5f;
    }
    /**
     * Replaces the parent's jump value of 3.0 with 3.8, both passed through
     * JumpPowerHelper.defaultPlayer.
     */
    public double getJumpHeight() {
        return   JumpPowerHelper.defaultPlayer(3.8);
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(600000., 600000.);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1400000., 1400000.);
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // EP progress scales linearly up to 33.4 and then stays there. For example, with
        // epToSundietyLoong at 1,000,000 and base EP 500,000, the result is 16.7; any EP at or
        // above the configured value gives 33.4. A zero configured value makes the ratio infinite
        // for positive EP, and the cap reduces that to 33.4.
        double baseEP = Math.min(TensuraPlayerCapability.getBaseEP(player) * 33.4 / ((Double) MysticismConfig.INSTANCE.racesConfig.epToSundietyLoong.get()), 33.4);

        double skillContribution1 = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.firstSkillforSundietyLoong.get()),MysticismConfig.INSTANCE.racesConfig.firstskillMasteryForSundietyLoong.get(), player);

        double skillContribution2 = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.secondSkillforSundietyLoong.get()), MysticismConfig.INSTANCE.racesConfig.secondskillMasteryForSundietyLoong.get(), player);
        // Because 33.4 + 33.33 + 33.33 is 100.06, the total only reaches 100 when the EP cap and
        // both skill checks are all met.
        return baseEP + skillContribution1 + skillContribution2;
    }

    /**
     * Gives all-or-nothing credit for one skill: 33.33 if the player holds the skill at the
     * configured location with mastery at or above the threshold (so equal mastery passes), and 0
     * otherwise.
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
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SUNFIRE_LINDWURM));
        return list;
    }
    @Override
    public boolean isDivine() {
        return true;
    }
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Builds on the list returned by SunfireLindwurmRace, which already adds its own three
        // skills to its parent's list, so this race ends up with those plus the two added here.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.DRAGON_MODE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }

    @Override
    public void raceAbility(Player player) {

        // The vertical part of the velocity is changed only when m_20096_ returns true. The middle
        // component becomes 0.5 if delta.f_82480_ is zero or negative, and otherwise 0.5 plus that
        // value; for example, 0.3 becomes 0.8.
        if (player.m_20096_()) {
            Vec3 delta = player.m_20184_();
            double y = delta.f_82480_ <= 0 ? 0.5 : 0.5 + delta.f_82480_;
            player.m_20256_(new Vec3(delta.m_7096_(), y, delta.m_7094_()));
        }
        // Applies the riptide push with strength 0.75 whether or not the velocity was changed
        // above.
        SkillHelper.riptidePush(player, 0.75F);
        player.f_19864_ = true;
        player.f_19812_ = true;
        player.m_36320_();

    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // The empty list here, together with the null default and awakening evolutions below, ends
        // the evolution chain at this race.
        return  new ArrayList<>()    ;
    }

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
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // These four translation keys are shown in the evolution menu. They describe the EP
        // requirement, the two mastery requirements and a note that the values are configurable;
        // they are not read from the config values used in getEvolutionPercentage.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.light_domination.mastery"));
        list.add(Component.m_237115_("trmysticism.evolution.dragon_skin.mastery"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }
}
