/*
 * Defines Scorchtalon Wyvern, the last stage of this line, extending ScorchtailSalamanderRace with
 * higher stats, two more intrinsic skills, flight and a race ability that pushes the player.
 * Evolution progress uses the same three-share formula as the parent but reads its own config
 * keys. The stage returns no next, default or awakening evolution, so nothing follows it. The race
 * is also flagged divine, alongside the majin flag inherited from the parent.
 */
package io.github.Talvovo.trmysticism.race.wyrm.pyre.scorch;

import com.github.manasmods.manascore.api.skills.ManasSkill;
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
import net.minecraftforge.registries.IForgeRegistry;

import org.jetbrains.annotations.Nullable;

public class ScorchtalonWyvernRace extends ScorchtailSalamanderRace {
    public double getBaseHealth() {
        return 5000.0d;
    }
    public double getBaseAttackDamage() {
        return 9d;
    }

    public float getPlayerSize() {
        return 3.0F;
    }
    public double getBaseAttackSpeed() {
        return 6.0d;
    }
    public double getKnockbackResistance() {
        return 3.5d;
    }
    public double getSprintSpeed() {
        return 1.11d;
    }
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(4.0d);
    }

    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(500000d, 500000d);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1500000d, 1500000d);
    }
    /**
     * Same formula as the parent with this stage's config entries: an EP share capped at 33.4,
     * plus 33.33 for each skill whose mastery meets its threshold, for at most 100.06.
     */
    public double getEvolutionPercentage(Player player) {
        double baseEP = Math.min(TensuraPlayerCapability.getBaseEP(player) * 33.4D / ((Double)MysticismConfig.INSTANCE.racesConfig.epToScorchtalonWyvern
                .get()).doubleValue(), 33.4D);
        double skillContribution1 = calculateSkillContribution(new ResourceLocation((String)MysticismConfig.INSTANCE.racesConfig.firstSkillforScorchtalonWyvern
                .get()), ((Integer)MysticismConfig.INSTANCE.racesConfig.
                firstskillMasteryForScorchtalonWyvern
                .get()).intValue(), player);
        double skillContribution2 = calculateSkillContribution(new ResourceLocation((String)MysticismConfig.INSTANCE.racesConfig.secondSkillforScorchtalonWyvern
                .get()), ((Integer)MysticismConfig.INSTANCE.racesConfig.
                secondskillMasteryForScorchtalonWyvern
                .get()).intValue(), player);

        return baseEP + skillContribution1 + skillContribution2;
    }

    /**
     * Redeclared here because the parent's copy is private and not visible; it returns 33.33 when
     * the player holds the configured skill at or above the threshold, and 0 otherwise.
     */
    private double calculateSkillContribution(ResourceLocation skillLocation, int masteryThreshold, Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill((ManasSkill)SkillAPI.getSkillRegistry().getValue(skillLocation));

        if (optionalSkill.isPresent()) {
            ManasSkillInstance instance = optionalSkill.get();
            if (instance.getMastery() >= masteryThreshold) {
                return 33.33D;
            }
        }

        return 0.0D;
    }
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.SCORCHTAIL_SALAMANDER));
        return list;
    }
    public boolean isDivine() {
        return true;
    }
    /**
     * Extends the inherited list, which already carries the Scorchtail Salamander skills, with two
     * more.
     */
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.DRAGON_MODE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }




    /**
     * Gives the motion vector a lift only while m_20096_ is true, then applies riptidePush with
     * strength 0.75 in every case, sets two flags and calls m_36320_.
     */
    public void raceAbility(Player player) {
        if (player.m_20096_()) {
            Vec3 delta = player.m_20184_();
            // A non-positive f_82480_ is replaced by 0.5 and a positive one is raised by 0.5, so
            // the new value is at least 0.5: 0.2 becomes 0.7 and -0.3 becomes 0.5.
            double dy = delta.f_82480_ <= 0.0D ? 0.5D : (delta.f_82480_ + 0.5D);
            // The other two components are carried over unchanged.
            player.m_20256_(new Vec3(delta.m_7096_(), dy, delta.m_7094_()));
        }
        SkillHelper.riptidePush(player, 0.75F);
        player.f_19864_ = true;
        player.f_19812_ = true;
        player.m_36320_();
    }
    public boolean canFly() {
        return true;
    }

    /**
     * The empty list here and the null evolutions below mark this stage as the end of the line.
     */
    public List<Race> getNextEvolutions(Player player) {
        return new ArrayList<>();
    }

    public Race getDefaultEvolution(Player player) {
        return null;
    }
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    /**
     * Fixed keys for the EP target and two masteries; the skills actually checked come from the
     * config entries read in getEvolutionPercentage.
     */
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.flame_domination.mastery"));
        list.add(Component.m_237115_("trmysticism.evolution.dragon_skin.mastery"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }
}
