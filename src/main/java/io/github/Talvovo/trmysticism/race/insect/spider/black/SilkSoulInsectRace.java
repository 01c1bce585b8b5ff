/*
 * Defines the Silk Soul Insect stage, the awakening branch out of Black Spider Insectar, with its
 * own stats, an extra intrinsic resistance and a single onward evolution to Divine Black Spider.
 * Evolution progress is split in two. getEvolutionPercentage takes up to 50 from base EP, then
 * adds the result of calculateSkillContribution, which gives the other 50 only when the player
 * owns a skill whose id comes from config.
 */
package io.github.Talvovo.trmysticism.race.insect.spider.black;

import com.github.manasmods.manascore.api.skills.ManasSkill;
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

public class SilkSoulInsectRace extends BlackSpiderInsectarRace{

    @Override
    public double getBaseHealth() {
        return 1250.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 2.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.5;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.2;
    }

    @Override
    public double getSprintSpeed() {
        return 0.45;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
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
        return 5.0;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 420.0;
    }

    public boolean isSpiritual() {
        return true;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Relies on the list returned by the parent chain being mutable;
        // PHYSICAL_ATTACK_RESISTANCE is appended after the inherited skills.
        List<TensuraSkill> intrinsic = super.getIntrinsicSkills(player);
        intrinsic.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        return intrinsic;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        // Default and awakening evolution are the same race, so either route ends at Divine Black
        // Spider.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_BLACK_SPIDER);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_BLACK_SPIDER);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> next = new ArrayList<>();
        next.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_BLACK_SPIDER));
        return next;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> next = new ArrayList<>();
        // Only the Insectar stage leads here, mirroring that stage's getAwakeningEvolution.
        next.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BLACK_SPIDER_INSECTAR));
        return next;
    }

    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> requirements = new ArrayList<>();
        requirements.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        requirements.add(Component.m_237115_("trmysticism.evolution.have_ranged_barrier"));
        return requirements;
    }

    // Up to 50% from EP, the other 50% from owning the configured skill
    @Override
    public double getEvolutionPercentage(Player player) {
        double progress;
        // Math.min caps the EP half at 50. The INSECT_EP_SPLIT rule picks this race's threshold,
        // otherwise the shared soul-insect one. With 200000 EP and a threshold of 400000 this
        // gives 25; with 900000 EP it stops at 50.
        if(player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) progress = Math.min(TensuraPlayerCapability.getBaseEP(player)*50 / MysticismConfig.INSTANCE.racesConfig.epToSilkSoulInsect.get(), 50);
        else progress = Math.min(TensuraPlayerCapability.getBaseEP(player)*50 / MysticismConfig.INSTANCE.racesConfig.epToSoulInsect.get(), 50);

        // The config string is parsed as a ResourceLocation on each call, so a malformed id string
        // throws here. Adding the skill half gives a total from 0 to 100, for example 25 + 50 =
        // 75.
        progress += calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForSilkSoulInsect.get()), player);
        return progress;
    }

    private double calculateSkillContribution(ResourceLocation skill, Player player){
        // All-or-nothing: any instance of the skill in the player's storage gives the full 50,
        // with no partial credit.
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        // The registry lookup is cast to ManasSkill so it can be passed to the storage query; the
        // Optional comes back empty when the player lacks the skill.
        Optional<ManasSkillInstance> optional = storage.getSkill((ManasSkill) SkillAPI.getSkillRegistry().getValue(skill));
        if (optional.isPresent()) return  50;
        return 0;
    }
}
