/*
 * Defines the Corrosion Soul Insect stage of the deathstalker scorpion line. It sets fixed stats,
 * adds two intrinsic skills and computes an evolution progress value. It is reached from
 * Deathstalker Scorpion Insectar, and every evolution path from here leads to Divine Deathstalker
 * Scorpion. Progress has two halves of up to 50 each. The first half is base EP measured against a
 * config threshold that the INSECT_EP_SPLIT game rule selects. The second is a flat 50 for owning
 * a skill whose id is read from config.
 */
package io.github.Talvovo.trmysticism.race.insect.scorpion.deathstalker;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Members not overridden here come from DeathstalkerScorpionInsectarRace, including
 * getHarvestFestivalEvolution, which returns null there.
 */
public class CorrosionSoulInsectRace extends DeathstalkerScorpionInsectarRace {
    @Override
    public double getBaseHealth() {
        return 1750;
    }

    @Override
    public double getBaseAttackDamage() {
        return 5;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.6;
    }

    @Override
    public float getPlayerSize() {
        return 0.75F;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.35;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both values of the pair are 400000, so the range has no spread; the magicule range below
        // is the same.
        return Pair.of(400000.0, 400000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(400000.0, 400000.0);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 5;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 40;
    }


    public boolean isSpiritual() {
        return true;
    }


    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Starts from the parent chain's list. Insectar adds no skills, so that list carries
        // Corrosion and Strength from DeathstalkerScorpionRace; the two skills of this stage are
        // then appended.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.CORROSION_TRANSFORM.get());
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        return list;
    }

    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        // Default and awakening evolutions resolve to the same registry entry, so the way the
        // player evolves does not change the result.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_DEATHSTALKER_SCORPION);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_DEATHSTALKER_SCORPION);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_DEATHSTALKER_SCORPION));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DEATHSTALKER_SCORPION_INSECTAR));
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        // This line is display text only; the check counted in getEvolutionPercentage is the skill
        // named in config.
        list.add(Component.m_237115_("trmysticism.evolution.have_ranged_barrier"));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {

        double ep;
        // The rule selects the threshold: a threshold for this race alone when it reads true, and
        // the shared soul insect threshold otherwise.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            // Example: base EP of 200000 against a threshold of 400000 gives 200000 * 50 / 400000
            // = 25; any EP at or above the threshold stops at 50.
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50)
                    / MysticismConfig.INSTANCE.racesConfig.epToCorrosionSoulInsect.get(), 50);
        } else {
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50)
                    / MysticismConfig.INSTANCE.racesConfig.epToSoulInsect.get(), 50);
        }
        // The config string must be a valid namespaced id, or the ResourceLocation constructor
        // throws. The result adds 0 or 50, so the total runs from 0 to 100.
        double skill = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForCorrosionSoulInsect.get()), player);

        return ep + skill;

    }

    /**
     * Gives all-or-nothing credit: only the presence of the skill in the player's storage counts,
     * not any other state of the instance.
     */
    private double calculateSkillContribution(ResourceLocation skillLocation, Player player) {
        // Retrieve SkillStorage for the specified player
        SkillStorage storage = SkillAPI.getSkillsFrom(player);

        // Retrieve the skill instance from the registry
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(SkillAPI.getSkillRegistry().getValue(skillLocation));

        // Check if the player has the skill
        if (optionalSkill.isPresent()) {
            return 50.0;
        } else {
            // The player doesn't have the skill
            return 0.0;
        }
    }
}
