/*
 * Defines a race whose only predecessor is STAG_BEETLE_INSECTAR and whose only next stage,
 * DIVINE_STAG_BEETLE, is returned as the default evolution, the awakening evolution and the sole
 * list entry. Stats are fixed constants, and intrinsic skills add PHYSICAL_ATTACK_RESISTANCE to
 * the parent's list. The evolution percentage is half base EP, capped at 50, and half ownership of
 * a skill set in config. The two rendered requirement lines mirror those halves.
 */
package io.github.Talvovo.trmysticism.race.insect.beetle.stag;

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
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class FantasySoulinsectRace extends StagBeetleInsectarRace {
    @Override
    public double getBaseHealth() {
        return 1250;
    }

    @Override
    public double getBaseAttackDamage() {
        return 16;
    }

    @Override
    public double getBaseAttackSpeed() {
       return 4.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.6;
    }

    @Override
    public float getPlayerSize() {
        return 2;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2);
    }

    @Override
    public double getMovementSpeed() {
        return .2;
    }

    @Override
    public double getSprintSpeed() {
        return 0.9;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both values are 400000, so the aura and magicule ranges are one fixed amount.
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
        return 20;
    }

    public boolean isSpiritual() {
        return true;
    }
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
       // Only PHYSICAL_ATTACK_RESISTANCE is appended to the list the parent returns.
       List<TensuraSkill> list = super.getIntrinsicSkills(player);
       list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
       return list;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        // Default and awakening evolution look up the same key, so both paths lead to
        // DIVINE_STAG_BEETLE.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_STAG_BEETLE);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_STAG_BEETLE);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
       List<Race> list = new ArrayList<>();
       list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_STAG_BEETLE));
       return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
       List<Race> list = new ArrayList<>();
       // Single predecessor; DivineStagBeetleRace in turn lists this race's key as one of its two
       // predecessors.
       list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAG_BEETLE_INSECTAR));
       return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        // Display text only; the skill actually checked is the id read from
        // skillForFantasySoulInsect.
        list.add(Component.m_237115_("trmysticism.evolution.have_magic_jamming"));
        return list;
    }
    @Override
    public double getEvolutionPercentage(Player player) {
        double ep;
        // The INSECT_EP_SPLIT check picks epToFantasySoulInsect, otherwise the shared
        // epToSoulInsect. EP earns at most 50 points: 100000 base EP against 400000 gives 100000 *
        // 50 / 400000 = 12.5, and any EP at or above the threshold gives 50.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50.0) / MysticismConfig.INSTANCE.racesConfig.epToFantasySoulInsect.get(), 50.0);
        } else {
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50.0) / MysticismConfig.INSTANCE.racesConfig.epToSoulInsect.get(), 50.0);
        }
        // The configured skill adds 50 more, so 12.5 becomes 62.5; without it the result never
        // exceeds 50.
        double skill = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForFantasySoulInsect.get()), player);
        return ep + skill;
    }
    /**
     * Resolves the id through the skill registry and asks the player's storage for that skill;
     * having it gives the full 50 and lacking it gives 0.
     */
    private double calculateSkillContribution(ResourceLocation skillLocation, Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill =  storage.getSkill(SkillAPI.getSkillRegistry().getValue(skillLocation));
        if (optionalSkill.isPresent()) {
            return 50.0;
        } else {
            return  0.0;
        }
    }

}
