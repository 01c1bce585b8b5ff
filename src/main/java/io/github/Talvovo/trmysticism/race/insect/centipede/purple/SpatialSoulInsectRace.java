/*
 * Defines the awakening branch of the purple centipede line, a spiritual tier between the insectar
 * and the divine purple centipede. It inherits from the insectar, so its intrinsic skills are the
 * insectar's list with space transform and physical attack resistance added. Evolution progress is
 * split into two halves of 50. One half comes from base EP against a configured threshold, and the
 * other is granted in full when the player holds a skill whose id is read from config. The two
 * requirement lines shown in the menu match those two halves.
 */
package io.github.Talvovo.trmysticism.race.insect.centipede.purple;

import com.github.manasmods.manascore.api.skills.SkillAPI;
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

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class SpatialSoulInsectRace extends PurpleCentipedeInsectarRace{

    @Override
    public double getBaseHealth() {
        return 1750D;
    }

    @Override
    public double getBaseAttackDamage() {
        return 4D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 8D;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.6D;
    }

    @Override
    public float getPlayerSize() {
        return 1.5F;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2D);
    }

    @Override
    public double getMovementSpeed() {
        return 0.5D;
    }

    @Override
    public double getSprintSpeed() {
        return 1D;
    }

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
        return 5D;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 40D;
    }

    public boolean isSpiritual() {
        return true;
    }

    /**
     * Builds on the insectar list, which already carries gravity manipulation, so this race ends
     * up with that skill plus the two added here.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.SPACE_TRANSFORM.get());
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        return list;
    }

    /**
     * The default evolution, the awakening evolution and the next-evolution list all point to the
     * one divine race, so this tier has no branch.
     */
    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_PURPLE_CENTIPEDE);
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_PURPLE_CENTIPEDE);
    }


    @Override
    public List<Race> getNextEvolutions(Player player) {
        var list = new ArrayList<Race>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_PURPLE_CENTIPEDE));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        var list = new ArrayList<Race>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.PURPLE_CENTIPEDE_INSECTAR));
        return list;
    }



    /**
     * Two lines are shown because progress comes from two sources, the EP half and the skill half
     * computed in getEvolutionPercentage.
     */
    public List<Component> getRequirementsForRendering(Player player) {
        var list = new ArrayList<Component>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.have_spatial_manipulation"));
        return list;
    }

    /**
     * Each EP half is capped at 50 before the skill half is added, so the total tops out at 100.
     * For example, a base EP of 300,000 against a threshold of 400,000 gives 300,000*50/400,000 =
     * 37.5, and holding the configured skill adds 50 for a total of 87.5. Without the skill, even
     * unlimited EP stops at 50.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        double ep;
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            ep = Math.min(TensuraPlayerCapability.getBaseEP(player) * 50 / MysticismConfig.INSTANCE.racesConfig.epToSpatialSoulInsect.get(), 50);
        } else {
            ep = Math.min(TensuraPlayerCapability.getBaseEP(player) * 50 / MysticismConfig.INSTANCE.racesConfig.epToSoulInsect.get(), 50);
        }
        // The skill id is parsed from the config string again on each call instead of being
        // stored.
        var skill = calculateSkillContribution(
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForSpatialSoulInsect.get()),
                player);
        return ep + skill;
    }

    // Having the configured skill grants the other half of the evolution progress
    private double calculateSkillContribution(ResourceLocation skillLocation, Player player) {
        var skillStorage = SkillAPI.getSkillsFrom(player);
        var skillOptional = skillStorage.getSkill(SkillAPI.getSkillRegistry().getValue(skillLocation));
        return skillOptional.isPresent() ? 50 : 0;
    }
}
