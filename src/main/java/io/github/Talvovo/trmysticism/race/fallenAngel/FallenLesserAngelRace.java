/*
 * Defines the fallen lesser angel stage: fixed stat values, aura and magicule ranges, a spiritual
 * majin flag, and evolution links looked up in the race registry by MysticismRaces keys. The
 * default, harvest festival and listed next evolutions all point to the fallen greater angel,
 * while awakening points to the fallen archangel, and LESSER_ANGEL is the only listed predecessor.
 * raceAbility toggles the two f_ flags on m_150110_ and plays a sound. triggerEvolutionRewards
 * adjusts base magicule and aura, removes two intrinsic skills, then syncs the capability.
 */
package io.github.Talvovo.trmysticism.race.fallenAngel;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class FallenLesserAngelRace extends Race {
    public FallenLesserAngelRace() {
        // Passes EASY to the Race constructor; no other state is set up here.
        super(Difficulty.EASY);
    }

    @Override
    public double getBaseHealth() {
        return 40;
    }

    @Override
    public float getPlayerSize() {
        return 2;
    }

    @Override
    public double getBaseAttackDamage() {
        return 1.4;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 3.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.1;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer();
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.2;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Aura and magicule are low/high pairs: aura spans 5500 to 6500 and magicule 5500 to 8300,
        // so magicule has the wider spread.
        return Pair.of(5500.0, 6500.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(5500.0, 8300.0);
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 20;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 2.5;
    }

    public boolean isSpiritual(){
        return true;
    }

    @Override
    public boolean isMajin(){
        return true;
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        // Resolved from the race registry on each call with no caching; default and harvest
        // festival both lead to FALLEN_GREATER_ANGEL.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_GREATER_ANGEL);
    }

    @Override
    public Race getAwakeningEvolution(Player player) {
        // Awakening leads to FALLEN_ARCHANGEL, which getNextEvolutions does not include.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_ARCHANGEL);
    }

    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_GREATER_ANGEL);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {

        // A fresh list is built on each call, so a caller can change it without affecting later
        // calls.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_GREATER_ANGEL));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_ANGEL));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // No intrinsic skills are granted at this stage; the result is a new, empty list.
        List<TensuraSkill> list = new ArrayList<>();

        return list;
    }

    @Override
    public void raceAbility(Player entity) {
        // The whole toggle is skipped when either m_6047_ or m_20142_ returns true.
        if (entity.m_6047_() || entity.m_20142_())
            return;
        else {

            Level level = entity.m_9236_();
            // f_35936_ is flipped and f_35935_ is set to the same new value, so the two always end
            // up equal. m_6885_ and the same sound follow in either branch.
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

    @Override
    public void triggerEvolutionRewards(Player player) {
        // If the capability is absent the lambda does nothing, but the sync after it still runs.
        TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
            // A positive mana reward is added to the current base; the minimum is applied only
            // when there is no positive reward. Example: a reward of 300 on a base of 4000 gives
            // 4300 even if the minimum is 5500, while a reward of 0 on 4000 with a minimum of 5500
            // gives 5500.
            if (this.getManaEvolutionReward() > (double) 0.0) {
                cap.setBaseMagicule(cap.getBaseMagicule() + this.getManaEvolutionReward(), player);
            } else if (cap.getBaseMagicule() < this.getMinBaseMagicule()) {
                cap.setBaseMagicule(this.getMinBaseMagicule(), player);
            }

            // Aura follows the same rule: a positive reward is added, otherwise a base below
            // getMinBaseAura is raised to it.
            if (this.getAuraEvolutionReward() > 0.0) {
                cap.setBaseAura(cap.getBaseAura() + this.getAuraEvolutionReward(), player);
            }  else if (cap.getBaseAura() < this.getMinBaseAura()) {
                cap.setBaseAura(this.getMinBaseAura(), player);
            }
            // These skills are forgotten rather than granted, so POSSESSION and LIGHT_TRANSFORM
            // are taken from the player on this evolution.
            List<TensuraSkill> list = new ArrayList<>();

            list.add(IntrinsicSkills.POSSESSION.get());
            list.add(IntrinsicSkills.LIGHT_TRANSFORM.get());
            list.forEach((skill) -> {
                SkillAPI.getSkillsFrom(player).forgetSkill(skill);
            });
        });
        // Runs after the capability changes so the new base values are sent out; being outside
        // ifPresent, it runs either way.
        TensuraPlayerCapability.sync(player);
    }

}
