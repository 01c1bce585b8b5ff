/*
 * Defines the last tier of the fallen chain, built on FallenLordRace with the largest stats and a
 * divine flag. Every forward evolution getter returns an empty list or null, so no further race is
 * reachable, and FALLEN_LORD is listed as the previous tier. Progress is all or nothing: it reads
 * 100 once the player is either a true demon lord or a true hero, and the menu shows one awaken
 * requirement naming both. Spiritual status and the additional spiritual health of 150.0 are
 * inherited from FallenLordRace.
 */
package io.github.Talvovo.trmysticism.race.fallen;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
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

public class FallenRace extends FallenLordRace {
    @Override
    public double getBaseHealth() {
        return 7000.0;
    }

    @Override
    public float getPlayerSize() {
        return  2.0F;
    }

    @Override
    public double getBaseAttackDamage() {
        return 6.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5.0;
    }

    @Override
    public double getKnockbackResistance() {
        // Knockback resistance rises to 1.0 from 0.8 in FallenLordRace.
        return 1.0;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2.0);
    }

    @Override
    public double getSprintSpeed() {
        return 1.0;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both bounds are equal, so this pair fixes the value at one million instead of spanning
        // two values.
        return Pair.of(1.0E6, 1.0E6);
    }


    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        // Unlike the aura pair, these bounds differ, running from 1.5 to 1.8 million.
        return Pair.of(1.5E6, 1.8E6);
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        // This doubles the 3.0 that FallenLordRace inherits, while its additional spiritual health
        // of 150.0 is not overridden here.
        return 6.0;
    }

    public boolean isDivine(){
        return true;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // The empty list, together with the null results below, leaves no forward evolution from
        // this race.
        return new ArrayList<>();
    }

    @Override
    public @org.jetbrains.annotations.Nullable Race getDefaultEvolution(Player player) {
        return null;
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    public @org.jetbrains.annotations.Nullable Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_LORD));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        // Divine ki release, spiritual attack resistance and darkness domination replace
        // FallenLordRace's manipulation and two resistances. Only darkness transform is kept.
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(ExtraSkills.DARKNESS_DOMINATION.get());
        list.add(IntrinsicSkills.DARKNESS_TRANSFORM.get());
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // This one requirement line takes the true demon lord and true hero names as its two
        // arguments, styled with ChatFormatting.DARK_PURPLE and GOLD. This matches the either-or
        // check in getEvolutionPercentage.
        list.add(Component.m_237110_("tensura.evolution_menu.awaken_requirement", Component.m_237115_("tensura.attribute.true_demon_lord.name").m_130940_(ChatFormatting.DARK_PURPLE), Component.m_237115_("tensura.attribute.true_hero.name").m_130940_(ChatFormatting.GOLD)));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        double percentage = 0;

        // Either status alone gives the full 100, and with neither the result stays 0, so no
        // partial progress is ever reported.
        if(TensuraPlayerCapability.isTrueDemonLord(player) || TensuraPlayerCapability.isTrueHero(player)) percentage = percentage + 100.0;
        return percentage;
    }


    // Toggles flight unless the player is crouching or sprinting
    @Override
    public void raceAbility(Player entity) {
        if (!entity.m_6047_() && !entity.m_20142_()) {
            Level level = entity.m_9236_();
            // Both flags move together here, but landing clears f_35935_ alone, so f_35936_
            // decides whether flight is switched on or off. The same sound plays in both branches.
            if (entity.m_150110_().f_35936_) {
                entity.m_150110_().f_35935_ = false;
                entity.m_150110_().f_35936_ = false;
                entity.m_6885_();
                level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                entity.m_150110_().f_35935_ = true;
                entity.m_150110_().f_35936_ = true;
                entity.m_6885_();
                level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }

        }

    }

    @Override
    public double getElementalSpiritsChance(MagicElemental element, SpiritualMagic.SpiritLevel spiritLevel) {
        if(element.equals(MagicElemental.LIGHT)) return 0.0;
        // Light is set to zero first. Any other element goes to FallenLordRace, which repeats the
        // same check.
        return super.getElementalSpiritsChance(element, spiritLevel);
    }

}
