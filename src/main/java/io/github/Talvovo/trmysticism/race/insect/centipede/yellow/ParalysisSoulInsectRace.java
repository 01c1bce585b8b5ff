/*
 * Defines the awakened branch between the yellow centipede insectar and the divine yellow
 * centipede, and reuses the saint stage as its parent class. Stats are fixed constants, and the
 * intrinsic skills extend the parent's list. Evolution progress comes in two halves. Up to 50
 * comes from base EP against a threshold that a gamerule chooses. A flat 50 is added once the
 * player owns a skill named in the config, so both halves are needed to reach 100.
 */
package io.github.Talvovo.trmysticism.race.insect.centipede.yellow;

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

public class ParalysisSoulInsectRace extends YellowCentipedeSaintRace {

    public double getBaseHealth() { return 1750D; }

    public double getBaseAttackDamage() { return 4D; }

    @Override
    public double getBaseAttackSpeed() {
        return 8D;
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
        return JumpPowerHelper.defaultPlayer(2D);
    }

    @Override
    public double getMovementSpeed() {
        return 0.5;
    }

    @Override
    public double getSprintSpeed() {
        return 1;
    }

    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(400000D, 400000D);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(400000D, 400000D);
    }

    public boolean isMajin() {return true;}

    @Override
    public double getSpiritualHealthMultiplier() {
        return 5D;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 40D;
    }

    public boolean isSpiritual() {return true;}

    /**
     * Adds Paralysis Transform from this mod's own skill registry and Physical Attack Resistance
     * to the saint stage's list.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.PARALYSIS_TRANSFORM.get());
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        return list;
    }

    /**
     * Both the default and the awakening evolution return the divine yellow centipede, which is
     * also the only entry in getNextEvolutions.
     */
    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_YELLOW_CENTIPEDE);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_YELLOW_CENTIPEDE);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_YELLOW_CENTIPEDE));
        return list;
    }

    /**
     * Lists only the insectar as a predecessor, even though the class inherits from the saint
     * stage.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.YELLOW_CENTIPEDE_INSECTAR));
        return list;
    }

    /**
     * These keys only produce requirement text; getEvolutionPercentage checks the skill named by
     * the config, not the second key here.
     */
    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.have_ranged_barrier"));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        double ep;
        // Scaling by 50 and capping at 50 keep the EP half within its share: 200,000 base EP
        // against a 400,000 threshold gives 25, and 800,000 still gives 50.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            ep = Math.min(TensuraPlayerCapability.getBaseEP(player) * 50.0 / ((Double) MysticismConfig.INSTANCE.racesConfig.epToParalysisSoulInsect.get()).doubleValue(), 50.0);
        } else {
            ep = Math.min(TensuraPlayerCapability.getBaseEP(player) * 50.0 / ((Double) MysticismConfig.INSTANCE.racesConfig.epToSoulInsect.get()).doubleValue(), 50.0);
        }
        // With the skill owned, the 25 from the example above becomes 75, and an EP half at its
        // cap becomes 100.
        double skill = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForParalysisSoulInsect.get()), player);
        return ep + skill;
    }

    /** Half of the evolution progress, granted when the player owns the given skill. */
    private double calculateSkillContribution(ResourceLocation skillLocation, Player player) {
        // Only presence in the player's skill storage counts; the state of the found instance is
        // not examined.
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(SkillAPI.getSkillRegistry().getValue(skillLocation));
        if (optionalSkill.isPresent()) {
            return 50.0;
        }
        return 0.0;
    }
}
