/*
 * Defines the Rime Blight Hydra, the last stage of this line. It extends the Rimefang Drake class,
 * raises the stats, adds five skills and reports no further evolution. Its evolution percentage
 * sums three parts: up to 33.4 from base EP against a configured target, plus 33.33 for each of
 * two configured skills held at or above a configured mastery. raceAbility flips a pair of player
 * ability flags on each call and plays a sound at the player's position.
 */
package io.github.Talvovo.trmysticism.race.wyrm.glacier.drake;

import com.github.manasmods.manascore.api.skills.ManasSkill;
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

public class RimeBlightHydraRace extends RimefangDrakeRace {

    /**
     * Knockback resistance is not overridden here, so this race keeps the drake's 3.0.
     */
    public double getBaseHealth() {
        return 6000.0D;
    }

    public double getBaseAttackDamage() {
        return 10.0D;
    }

    public float getPlayerSize() {
        return 3.2F;
    }

    public double getBaseAttackSpeed() {
        return 5.5D;
    }

    public double getSprintSpeed() {
        return 1.2D;
    }

    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3.0D);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1.2E6, 1.2E6);
    }

    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(8.0E5, 8.0E5);
    }

    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Here super is RimefangDrakeRace, so the list already holds dragon skin, dragon eye and
        // every skill the glacier wyrm stages added.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ExtraSkills.INFINITE_REGENERATION.get());
        list.add(IntrinsicSkills.DRAGON_MODE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        list.add(IntrinsicSkills.PARALYSING_BREATH.get());
        list.add(IntrinsicSkills.POISONOUS_BREATH.get());
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // EP contributes in a straight line up to its cap. At half the configured EP this gives
        // 16.7; at or beyond the target it gives 33.4.
        double baseEP = Math.min(
                TensuraPlayerCapability.getBaseEP(player) * 33.4D / ((Double)MysticismConfig.INSTANCE.racesConfig.epToRimeblightHydra.get()).doubleValue(),
                33.4D
        );
        // Each configured skill counts all or nothing: below the mastery threshold it adds 0, and
        // at or above it adds 33.33.
        double skillContribution1 = calculateSkillContribution(
                new ResourceLocation((String)MysticismConfig.INSTANCE.racesConfig.firstSkillforRimeblightHydra.get()),
                ((Integer)MysticismConfig.INSTANCE.racesConfig.firstskillMasteryForRimeblightHydra.get()).intValue(),
                player
        );
        double skillContribution2 = calculateSkillContribution(
                new ResourceLocation((String)MysticismConfig.INSTANCE.racesConfig.secondSkillforRimeblightHydra.get()),
                ((Integer)MysticismConfig.INSTANCE.racesConfig.secondskillMasteryForRimeblightHydra.get()).intValue(),
                player
        );
        // With full EP and both skills the total is 33.4 + 33.33 + 33.33 = 100.06, slightly over
        // 100. Full EP with one skill gives 66.73.
        return baseEP + skillContribution1 + skillContribution2;
    }

    /**
     * This is the hydra's own private copy of the drake's helper. When the player's skill storage
     * holds no instance of the looked-up skill, the Optional is empty and the result is 0.
     */
    private double calculateSkillContribution(ResourceLocation skillLocation, int masteryThreshold, Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(
                (ManasSkill)SkillAPI.getSkillRegistry().getValue(skillLocation)
        );

        if (optionalSkill.isPresent()) {
            ManasSkillInstance instance = optionalSkill.get();
            if (instance.getMastery() >= masteryThreshold) {
                return 33.33D;
            }
        }
        return 0.0D;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // Although the class extends RimefangDrakeRace, the listed predecessor is the sea serpent,
        // not the drake.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FROSTCOIL_SEA_SERPENT));
        return list;
    }

    /**
     * isMajin is inherited from the drake as true, so this race reports both flags as true.
     */
    public boolean isDivine() {
        return true;
    }

    /**
     * The empty list, together with the null default and awakening evolutions, marks this race as
     * the end of the line.
     */
    public List<Race> getNextEvolutions(Player player) {
        return new ArrayList<>();
    }

    // Método herdado, mas sobrescrito para retornar null
    @Override
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.dragon_eye.mastery"));
        list.add(Component.m_237115_("trmysticism.evolution.ice_domination.mastery"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }

    /**
     * The guard skips any player for whom m_5833_ or m_7500_ is true. Both branches write the same
     * value to the two flags, set the speed to 0.075 and call m_6885_. They differ only in the
     * value written, so repeated calls alternate the flags between on and off.
     */
    public void raceAbility(Player entity) {
        if (!entity.m_5833_() && !entity.m_7500_()) {
            Level level = entity.m_9236_();
            if (entity.m_150110_().f_35936_) {
                entity.m_150110_().f_35936_ = false;
                entity.m_150110_().f_35935_ = false;
                entity.m_150110_().m_35943_(0.075F);
                entity.m_6885_();
                // The sound uses a null player argument and plays at the player's coordinates,
                // identically in both branches.
                level.m_6263_(null,
                        entity.m_20185_(),
                        entity.m_20186_(),
                        entity.m_20189_(),
                        SoundEvents.f_11887_,
                        SoundSource.PLAYERS,
                        1.0F,
                        1.0F);
            } else {
                entity.m_150110_().f_35936_ = true;
                entity.m_150110_().f_35935_ = true;
                entity.m_150110_().m_35943_(0.075F);
                entity.m_6885_();
                level.m_6263_(null,
                        entity.m_20185_(),
                        entity.m_20186_(),
                        entity.m_20189_(),
                        SoundEvents.f_11887_,
                        SoundSource.PLAYERS,
                        1.0F,
                        1.0F);
            }
        }
    }
}
