/*
 * Defines the fallen seraphim, the last stage of the fallen angel line. It extends
 * FallenCherubRace, replaces its stats with much larger values, and returns no next, default,
 * awakening or harvest festival evolution. Predecessors are the fallen cherub and the seraphim.
 * Progress is all or nothing: 100 if the player is a true demon lord or true hero, otherwise 0.
 * getRequirementsForRendering shows that same either-or condition. It grants three intrinsic
 * skills and repeats the f_35936_/f_35935_ toggle used by the lesser fallen angel.
 */
package io.github.Talvovo.trmysticism.race.fallenAngel;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class FallenSeraphimRace extends FallenCherubRace {
    /**
     * Values not overridden here, such as movement speed, additional spiritual health and
     * triggerEvolutionRewards, come from FallenCherubRace.
     */
    @Override
    public double getBaseHealth() {
        return 6800;
    }

    @Override
    public float getPlayerSize() {
        return 2;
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
        return 1;
    }

    @Override
    public double getJumpHeight() {
        // Passes 2.0 to JumpPowerHelper.defaultPlayer, where the lesser angel uses the no-argument
        // form.
        return JumpPowerHelper.defaultPlayer(2.0);
    }

    @Override
    public double getSprintSpeed() {
        return 1;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both ends of each pair are equal, so aura and magicule start at exactly 1,000,000 with
        // no spread.
        return Pair.of(1000000.0, 1000000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1000000.0, 1000000.0);
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 6;
    }

    public boolean isDivine(){return true;}

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // This empty list, together with the null evolutions below, makes this the final stage.
        return new ArrayList<>();
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return null;
    }
    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return null;
    }


    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        // Two entries, so this stage is reachable from the fallen line through FALLEN_CHERUB or
        // directly from SERAPHIM.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_CHERUB));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SERAPHIM));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // A new list holding only these three skills; super is not called, so FallenCherubRace's
        // intrinsic skills are not carried over.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(ExtraSkills.LIGHT_DOMINATION.get());
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // One line of text: the awaken_requirement key with two arguments, the true demon lord
        // name in dark purple and the true hero name in gold.
        list.add(Component.m_237110_("tensura.evolution_menu.awaken_requirement", Component.m_237115_("tensura.attribute.true_demon_lord.name").m_130940_(ChatFormatting.DARK_PURPLE),  Component.m_237115_("tensura.attribute.true_hero.name").m_130940_(ChatFormatting.GOLD)));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // Either status alone gives 100; holding both still gives 100 because the OR adds only
        // once; neither gives 0.
        double percentage = 0;
        if (TensuraPlayerCapability.isTrueDemonLord(player) || TensuraPlayerCapability.isTrueHero(player))
            percentage += 100;
        return percentage;
    }

    @Override
    public void raceAbility(Player entity) {
        // Same toggle as the lesser fallen angel. Nothing happens while m_6047_ or m_20142_ is
        // true. Otherwise f_35936_ flips, f_35935_ is set to match it, and then m_6885_ and the
        // sound run.
        if (entity.m_6047_() || entity.m_20142_())
            return;
        else {

            Level level = entity.m_9236_();
            if (entity.m_150110_().f_35936_) {
                entity.m_150110_().f_35935_ = false;
                entity.m_150110_().f_35936_ = false;
                entity.m_6885_();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                entity.m_150110_().f_35935_ = true;
                entity.m_150110_().f_35936_ = true;
                entity.m_6885_();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
    }
}
