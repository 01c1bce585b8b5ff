/*
 * Defines a race built on GreaterGlacierWyrmRace with its own fixed stats, four extra intrinsic
 * skills and a progress formula for its next evolution. getEvolutionPercentage adds a capped share
 * from base EP to two all-or-nothing shares from calculateSkillContribution. It reads every
 * threshold and skill id from MysticismConfig on each call, so config changes apply without
 * rebuilding anything. The evolution methods link back to Greater Glacier Wyrm and forward to
 * Frostwrought Leviathan only.
 */
package io.github.Talvovo.trmysticism.race.wyrm.glacier.serpent;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.wyrm.glacier.GreaterGlacierWyrmRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class FrostcoilSeaSerpentRace extends GreaterGlacierWyrmRace {

    @Override
    public double getBaseHealth() {
        return 460.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 8.0;
    }

    @Override
    public float getPlayerSize() {
        return 3.0f;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5D;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1.5D);
    }

    @Override
    public double getSprintSpeed() {
        return 1D;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // The two values are equal, so the range collapses to a single number.
        return Pair.of(200000D, 200000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(150000D, 150000D);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Appends to the list the parent returns, so the parent's intrinsic skills are kept and
        // these four follow them.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(CommonSkills.HYDRAULIC_PROPULSION.get());
        list.add(IntrinsicSkills.ULTRASONIC_WAVES.get());
        list.add(IntrinsicSkills.DRAGON_EAR.get());
        list.add(IntrinsicSkills.DRAGON_SKIN.get());
        return list;
    }



    @Override
    public double getEvolutionPercentage(Player player) {
        // The EP share grows linearly with base EP and stops at 33.4. With a configured threshold
        // of 1,000,000 and base EP of 500,000, it gives 500,000 × 33.4 / 1,000,000 = 16.7. Any EP
        // at or above the threshold gives 33.4.
        double baseEP = Math.min(TensuraPlayerCapability.getBaseEP(player) * 33.4 / MysticismConfig.INSTANCE.racesConfig.epToFrostcoilSeaSerpent.get(), 33.4);

        double skillContribution1 = calculateSkillContribution(
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.firstSkillforFrostcoilSeaSerpent.get()),
                MysticismConfig.INSTANCE.racesConfig.firstskillMasteryForFrostcoilSeaSerpent.get(),
                player
        );

        double skillContribution2 = calculateSkillContribution(
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.secondSkillforFrostcoilSeaSerpent.get()),
                MysticismConfig.INSTANCE.racesConfig.secondskillMasteryForFrostcoilSeaSerpent.get(),
                player
        );

        // Each skill adds either 0 or 33.33, so the total tops out at 33.4 + 33.33 + 33.33 =
        // 100.06. EP alone can reach only 33.4.
        return baseEP + skillContribution1 + skillContribution2;
    }

    /**
     * Resolves the configured id through the skill registry, then asks the player's skill storage
     * for that skill. A skill the player does not have yields an empty Optional and scores 0.0.
     * The method is private, so subclasses do not inherit it and must supply their own.
     */
    private double calculateSkillContribution(ResourceLocation skillLocation, int masteryThreshold, Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(SkillAPI.getSkillRegistry().getValue(skillLocation));

        if (optionalSkill.isPresent()) {
            ManasSkillInstance instance = optionalSkill.get();
            // Mastery exactly equal to the threshold already counts. Below it, the skill gives
            // nothing, with no partial credit.
            if (instance.getMastery() >= masteryThreshold) {
                return 33.33;
            }
        }

        return 0.0;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        // A new list is built on every call. Its lines are translation keys rather than the live
        // config values, and the last entry notes that the requirements are configurable.
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.water_manipulation.mastery"));
        list.add(Component.m_237115_("trmysticism.evolution.cryogenic_cessation.mastery"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }

    public boolean isSpiritual() {
        return true;
    }

    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The single previous stage is looked up by id in the race registry at call time.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_GLACIER_WYRM));
        return list;
    }

    @Nullable
    public Race getDefaultEvolution(Player player) {
        // Default and awakening evolution resolve to the same race, which is also the only entry
        // in getNextEvolutions.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FROSTWROUGHT_LEVIATHAN);
    }
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FROSTWROUGHT_LEVIATHAN);
    }

    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FROSTWROUGHT_LEVIATHAN));
        return list;
    }

}
