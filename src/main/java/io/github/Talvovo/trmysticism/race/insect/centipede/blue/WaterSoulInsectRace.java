/*
 * Defines the water soul insect stage, which sits between BLUE_CENTIPEDE_INSECTAR and
 * DIVINE_BLUE_CENTIPEDE. It sets fixed stats and majin and spiritual flags, and adds two intrinsic
 * skills to the inherited list. Evolution progress is the sum of two capped halves: one from base
 * EP, and one that is all or nothing on whether the player owns a skill named in the config.
 * calculateSkillContribution resolves that config string through the skill registry and then the
 * player's skill storage. The requirement lines shown to the player mirror the same two checks.
 */
package io.github.Talvovo.trmysticism.race.insect.centipede.blue;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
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

public class WaterSoulInsectRace extends BlueCentipedeInsectarRace {

    @Override
    public double getBaseHealth() {
        return 1750;
    }

    @Override
    public double getBaseAttackDamage() {
        return 4;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 8;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.6;
    }

    @Override
    public float getPlayerSize() {
        return 1.5f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.5;
    }

    @Override
    public double getSprintSpeed() {
        return 1.0;
    }

    /**
     * Both values of each pair are equal, so the range collapses to a single amount.
     */
    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(400000D, 400000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(400000D, 400000D);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return  5;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 20;
    }

    /**
     * Marks this stage spiritual; unlike DivineBlueCentipedeRace, it does not set a divine flag.
     */
    public boolean isSpiritual() {
        return true;
    }

    /**
     * BlueCentipedeInsectarRace does not override this method, so super reaches further up the
     * hierarchy, and the returned list must accept additions. Water transform and physical attack
     * resistance are appended in that order.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.WATER_TRANSFORM.get());
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        return list;
    }


    /**
     * Default and awakening evolution both resolve to DIVINE_BLUE_CENTIPEDE, so the path taken
     * does not change the outcome for this race.
     */
    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_BLUE_CENTIPEDE);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_BLUE_CENTIPEDE);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_BLUE_CENTIPEDE));
        return list;
    }

    /**
     * Lists the insectar stage as predecessor, matching that stage's awakening evolution to
     * WATER_SOUL_INSECT.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BLUE_CENTIPEDE_INSECTAR));
        return list;
    }

    /**
     * The EP line comes first and the water-manipulation line second, matching the two halves
     * summed in getEvolutionPercentage.
     */
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.have_water_manipulation"));
        return list;
    }

    /**
     * The total runs from 0 to 100 for non-negative EP: up to 50 comes from EP, and exactly 0 or
     * 50 comes from the skill. Example: 100000 base EP against a 400000 threshold gives 12.5, and
     * owning the configured skill adds 50, for 62.5.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        // INSECT_EP_SPLIT changes only which EP threshold is used; the skill half reads the same
        // config entry in both branches.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            double ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50) / MysticismConfig.INSTANCE.racesConfig.epToWaterSoulInsect.get(), 50);
            // Building a ResourceLocation from the config string throws if the string is not a
            // valid resource location, so a malformed entry fails the whole calculation.
            double skill = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForWaterSoulInsect.get()), player);
            return ep + skill;
        }
        double ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50) / MysticismConfig.INSTANCE.racesConfig.epToSoulInsect.get(), 50);
        double skill = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForWaterSoulInsect.get()), player);
        return ep + skill;
    }

    /**
     * Returns 50 when the player's skill storage holds an instance of the skill registered under
     * skillLocation, and 0 otherwise. Only presence counts, not any property of the instance.
     */
    private double calculateSkillContribution(ResourceLocation skillLocation, Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        // The location is first mapped to the registered skill, and that skill is then looked up
        // in the player's storage.
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(SkillAPI.getSkillRegistry().getValue(skillLocation));

        if (optionalSkill.isPresent()) {
            return 50;
        }
        return 0;
    }
}
