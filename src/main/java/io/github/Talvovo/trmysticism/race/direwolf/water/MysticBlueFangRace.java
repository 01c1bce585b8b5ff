/*
 * Defines the mystic blue fang stage: fixed stats, DIVINE_WOLF as its only onward evolution and
 * BLUE_FANG as its only predecessor. getEvolutionPercentage splits the bar evenly between a capped
 * base-EP share and one all-or-nothing skill check. The EP target, skill id and mastery threshold
 * are all read from the races config on each call, and getRequirementsForRendering shows one label
 * for each part.
 */
package io.github.Talvovo.trmysticism.race.direwolf.water;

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
 * Next stage of the blue fang line. Base EP and one configured skill each supply half of the
 * evolution bar.
 */
public class MysticBlueFangRace extends BlueFangRace{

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

    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1.0);
    }

    public double getSprintSpeed() {
        return 1.2d;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 4;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(31334d, 33334d);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(14667d, 16667d);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // GODWOLF_SENSE is added to the parent's list in place, so the skills BlueFangRace grants
        // are kept. This requires that list to be mutable.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ExtraSkills.GODWOLF_SENSE.get());
        return list;
    }


    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF);
    }

    /**
     * Returns the same race as the default evolution, so awakening leads to no different outcome
     * at this stage.
     */
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF);
    }

    public List<Race> getNextEvolutions(Player player) {
        // A fresh list is built on each call, so a caller can change it without affecting later
        // calls.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_WOLF));
        return list;
    }

    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BLUE_FANG));
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        // This label names water manipulation as fixed text, but the skill actually checked comes
        // from skillForMysticBlueFang and can be changed in config.
        list.add(Component.m_237115_("trmysticism.water_manipulation.mastery"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }

    /**
     * Example: with an EP target of 100000 and a base EP of 40000, the EP share is 40000 × 50 /
     * 100000 = 20. If the skill's mastery is at or above the threshold the result is 70, otherwise
     * 20. Base EP at or past the target gives the full 50.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        double epContribution = Math.min(TensuraPlayerCapability.getBaseEP(player) * 50.0 / MysticismConfig.INSTANCE.racesConfig.epToMysticBlueFang.get(), 50.0);

        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(SkillAPI.getSkillRegistry()
                .getValue(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForMysticBlueFang.get())));
        if (optionalSkill.isPresent()) {
            ManasSkillInstance instance = optionalSkill.get();
            int masteryThreshold = MysticismConfig.INSTANCE.racesConfig.masteryForMysticBlueFang.get();
            double skillContribution = 0.0;

            if (instance.getMastery() >= masteryThreshold) {
                skillContribution = 50.0;
            }
            return epContribution + skillContribution;
        }
        // A skill the player has not learned ends here with only the EP share, which is the same
        // result as a learned skill below its threshold.
        return epContribution;
    }
}
