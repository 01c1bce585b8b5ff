/*
 * Defines the final stage of the serpent line, a subclass of FrostcoilSeaSerpentRace with higher
 * stats and three more intrinsic skills. It also has a race ability that switches flight on or
 * off. Progress toward this race uses the same formula as its parent but reads Leviathan-specific
 * thresholds and skill ids from MysticismConfig. The next, default and awakening evolutions are
 * all empty or null, so the chain ends here, and the previous stage is Frostcoil Sea Serpent.
 */
package io.github.Talvovo.trmysticism.race.wyrm.glacier.serpent;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class FrostwroughtLeviathanRace extends FrostcoilSeaSerpentRace{

    @Override
    public double getBaseHealth() {
        return 5600.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 15.0;
    }

    @Override
    public float getPlayerSize() {
        return 3.2f;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 6.5D;
    }

    @Override
    public double getKnockbackResistance() {
        return 3.5D;
    }

    @Override
    public double getSprintSpeed() {
        return 1.2D;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3.5D);
    }


    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1200000D, 1200000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(800000D, 800000D);
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // The formula matches the parent's but uses this race's EP threshold. A threshold of
        // 5,000,000 with base EP of 2,500,000 gives 16.7, and EP at or above the threshold caps at
        // 33.4.
        double baseEP = Math.min(TensuraPlayerCapability.getBaseEP(player) * 33.4 / MysticismConfig.INSTANCE.racesConfig.epToFrostwroughtLeviathan.get(), 33.4);

        double skillContribution1 = calculateSkillContribution(
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.firstSkillforFrostwroughtLeviathan.get()),
                MysticismConfig.INSTANCE.racesConfig.firstskillMasteryForFrostwroughtLeviathan.get(),
                player
        );

        double skillContribution2 = calculateSkillContribution(
                new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.secondSkillforFrostwroughtLeviathan.get()),
                MysticismConfig.INSTANCE.racesConfig.secondskillMasteryForFrostwroughtLeviathan.get(),
                player
        );

        return baseEP + skillContribution1 + skillContribution2;
    }

    /**
     * This is a separate copy of the parent's helper, because the parent's version is private and
     * not visible here. It returns 33.33 when the player holds the skill at or above the mastery
     * threshold, and 0.0 otherwise, including when the player lacks the skill.
     */
    private double calculateSkillContribution(ResourceLocation skillLocation, int masteryThreshold, Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(SkillAPI.getSkillRegistry().getValue(skillLocation));

        if (optionalSkill.isPresent()) {
            ManasSkillInstance instance = optionalSkill.get();
            if (instance.getMastery() >= masteryThreshold) {
                return 33.33;
            }
        }

        return 0.0;
    }


    /**
     * Replaces the parent's list, so only Frostcoil Sea Serpent is reported as the previous stage.
     */
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FROSTCOIL_SEA_SERPENT));
        return list;
    }

    public boolean isDivine() {
        return true;
    }

    /**
     * The call to super runs FrostcoilSeaSerpentRace's version, which already adds four skills to
     * the grandparent's list. The result therefore holds the grandparent's skills, then those
     * four, then these three.
     */
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ExtraSkills.SOUND_MANIPULATION.get());
        list.add(IntrinsicSkills.DRAGON_MODE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }

    // Toggles flight for players outside spectator and creative mode.
    public void raceAbility(Player entity) {
        if (!entity.m_5833_() && !entity.m_7500_()) {
            Level level = entity.m_9236_();
            // The current value of the first flag picks the branch, and both flags are then
            // written with the same value so they stay in step. Calling the method again reverses
            // the previous call.
            if (entity.m_150110_().f_35936_) {
                entity.m_150110_().f_35936_ = false;
                entity.m_150110_().f_35935_ = false;
                // The same 0.075 value is applied in both branches, so toggling never leaves a
                // different speed behind.
                entity.m_150110_().m_35943_(0.075F);
                // Called after the fields change in each branch, so the update covers the new flag
                // values.
                entity.m_6885_();
                // Both branches play the same sound at the player's position with volume and pitch
                // 1.0, so on and off sound alike.
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                entity.m_150110_().f_35936_ = true;
                entity.m_150110_().f_35935_ = true;
                entity.m_150110_().m_35943_(0.075F);
                entity.m_6885_();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
    }

    /**
     * An empty list marks this as the last stage of the line.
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

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        // Keeps the same layout as the parent's list but swaps in the two mastery keys that apply
        // to this stage.
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.water_domination.mastery"));
        list.add(Component.m_237115_("trmysticism.evolution.dragon_ear.mastery"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }
}
