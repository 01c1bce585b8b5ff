/*
 * Defines the fixed stats, evolution links and evolution progress of a wolf race that extends the
 * brown fang race and evolves into the divine wolf. Progress has two halves. Up to 50 comes from
 * base EP against a configured target, and a flat 50 is added once one configured skill has enough
 * mastery. The target, skill id and mastery level are read from the config on every call, and the
 * class holds no state, so new config values take effect on the next calculation.
 */
package io.github.Talvovo.trmysticism.race.direwolf.earth;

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

public class MysticBrownFangRace extends BrownFangRace  {

    /**
     * The base stats below are constants that override the inherited values. Knockback resistance
     * is 0.4 here.
     */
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

    /**
     * The default, awakening and next evolutions all point to the divine wolf, and each call
     * fetches it from the race registry again.
     */
    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> races = new ArrayList<>();
        races.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF));
        return races;
    }

    /**
     * The only listed predecessor is the brown fang race that this class extends.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> races = new ArrayList<>();
        races.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BROWN_FANG));
        return races;
    }
    /**
     * Builds a new list instead of calling the parent's override, so this race reports only the
     * one skill added below.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> skills = new ArrayList<>();
        skills.add(ExtraSkills.GODWOLF_SENSE.get());


        return skills;
    }
    /**
     * One component per key: the EP line, the earth mastery line, then the configurable line, in
     * that display order.
     */
    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> components = new ArrayList<>();
        components.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        components.add(Component.m_237115_("trmysticism.earth_manipulation.mastery"));
        components.add(Component.m_237115_("trmysticism.configurable"));
        return components;
    }
    /**
     * EP counts up to 50 through baseEP*50/target, and the skill adds either 0 or 50. With a
     * target of 50000 and a base EP of 10000, EP gives 10000*50/50000 = 10, and meeting the
     * mastery makes it 60. Once EP reaches the target it stays at 50, so the full sum is 100.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        // Calculate EP contribution (clamped to a maximum of 50%)
        double epContribution = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50.0) / MysticismConfig.INSTANCE.racesConfig.epToMysticBrownFang.get(), 50.0);

        // Get skill mastery for the specified skill
        SkillStorage skillStorage = SkillAPI.getSkillsFrom(player);
        // The configured id is turned into a resource location, looked up in the skill registry,
        // then looked for in the player's own skill storage.
        Optional<ManasSkillInstance> skill = skillStorage.getSkill(SkillAPI.getSkillRegistry().getValue(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForMysticBrownFang.get())));

        if (skill.isPresent()) {
            ManasSkillInstance skillInstance = skill.get();
            // The comparison below is inclusive, so mastery exactly at the configured value
            // already earns the 50.
            int requiredMastery = MysticismConfig.INSTANCE.racesConfig.masteryForMysticBrownFang.get();
            double skillContribution = 0.0;

            if (skillInstance.getMastery() >= requiredMastery) {
                skillContribution = 50.0; // Full skill contribution if mastery requirement is met
            }

            return epContribution + skillContribution;
        }

        return epContribution; // Return the EP contribution if the skill isn't present
    }


}
