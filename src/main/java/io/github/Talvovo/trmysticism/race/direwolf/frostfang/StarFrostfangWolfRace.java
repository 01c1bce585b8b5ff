/*
 * Defines a dire-wolf race built on FrostfangWolfRace with fixed stats, a larger player size and
 * two intrinsic skills appended to the inherited ones. Its evolutions point forward to DIVINE_WOLF
 * and back to FROSTFANG_WOLF. Evolution progress adds a capped EP share to three separate skill
 * checks. Each skill id and mastery threshold comes from MysticismConfig, and
 * calculateSkillContribution evaluates each pair independently.
 */
package io.github.Talvovo.trmysticism.race.direwolf.frostfang;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class StarFrostfangWolfRace extends FrostfangWolfRace{

    @Override
    public double getBaseHealth() {
        return 600d;
    }

    @Override
    public double getBaseAttackDamage() {
        return 9.0d;
    }

    public double getBaseAttackSpeed() {
        return 4.3d;
    }

    public double getKnockbackResistance() {
        return 0.4;

    }

    public float getPlayerSize() {
        return 1.5F;
    }

    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1D);
    }

    public double getSprintSpeed() {
        return 1.2D;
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
        return Pair.of(31334d, 33334d);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(14667d, 16667d);
    }

    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ExtraSkills.CRYOGENIC_CESSATION.get());
        // Written fully qualified because the imported ExtraSkills is the mod's own registry,
        // which supplies CRYOGENIC_CESSATION, while GODWOLF_SENSE lives in Tensura's class of the
        // same name.
        list.add(com.github.manasmods.tensura.registry.skill.ExtraSkills.GODWOLF_SENSE.get());
        return list;
    }

    @Nullable
    public Race getDefaultEvolution(Player player) {
        // Default and awakening evolution both resolve DIVINE_WOLF and agree with the single entry
        // returned by getNextEvolutions.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF);
    }

    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF);
    }

    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF));
        return list;
    }

    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FROSTFANG_WOLF));
        return list;
    }

    public double getEvolutionPercentage(Player player) {
        // The EP share is capped at 50; reaching the configured epToStarFrostfangWolf value gives
        // the full 50, and half of it gives 25.
        double baseEP = Math.min(TensuraPlayerCapability.getBaseEP(player) * 50.0 / MysticismConfig.INSTANCE.racesConfig.epToStarFrostfangWolf.get(), 50.0);

        // Calculate skill contributions
        double skillContribution1 = calculateSkillContribution(
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.firstSkillForStarFrostfangWolf.get()),
                MysticismConfig.INSTANCE.racesConfig.masteryForFirstStarFrostfangWolfSkill.get(), player
        );
        double skillContribution2 = calculateSkillContribution(
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.secondSkillForStarFrostfangWolf.get()),
                MysticismConfig.INSTANCE.racesConfig.masteryForSecondStarFrostfangWolfSkill.get(), player
        );
        double skillContribution3 = calculateSkillContribution(
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.thirdSkillForStarFrostfangWolf.get()),
                MysticismConfig.INSTANCE.racesConfig.masteryForThirdStarFrostfangWolfSkill.get(), player
        );

        // Each mastered skill adds 16.68, so all three give 50.04; together with a full EP share
        // the total reaches 100.04, while two mastered skills and full EP give 83.36.
        return baseEP + skillContribution1 + skillContribution2 + skillContribution3;
    }

    /**
     * Returns 16.68 when the player has the skill at or above the threshold, and 0 otherwise. The
     * skill storage and registry are queried separately on each of the three calls.
     */
    private double calculateSkillContribution(ResourceLocation skillLocation, int masteryThreshold, Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(SkillAPI.getSkillRegistry().getValue(skillLocation));

        if (optionalSkill.isPresent()) {
            ManasSkillInstance instance = optionalSkill.get();
            // Each mastered skill adds about a third of the skill share
            if (instance.getMastery() >= masteryThreshold) {
                return 16.68;
            } else {
                return 0;
            }
        }
        // A skill the player has not learned contributes nothing, with no partial credit for an
        // unlearned skill.
        return 0.0;
    }

    public List<Component> getRequirementsForRendering(Player player) {
        // The three mastery lines are fixed keys and do not read the configured skill ids, so they
        // describe the default requirements even if the config names other skills.
        List<Component> list = new ArrayList();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.water_manipulation.mastery"));
        list.add(Component.m_237115_("trmysticism.wind_manipulation.mastery"));
        list.add(Component.m_237115_("trmysticism.ice_manipulation.mastery"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }

}
