/*
 * Defines a playable race with constant base stats, evolution links, a toggle ability and an
 * evolution reward step, all read by the Tensura framework through overrides of Race. The
 * evolution getters look target races up in the race registry on every call, so they rely on the
 * MysticismRaces keys being registered. triggerEvolutionRewards adjusts the player's capability
 * values, makes the player forget a fixed set of eleven skills and spiritual magics, then syncs.
 * raceAbility flips two flags on the player each time it runs, and getElementalSpiritsChance
 * blocks one element.
 */
package io.github.Talvovo.trmysticism.race.fallen;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.magic.SpiritualMagics;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Passes Difficulty.EASY to Race and declares no fields, so every getter returns the same value
 * for any player.
 */
public class LesserFallenRace extends Race {
    public LesserFallenRace() {
        super(Difficulty.EASY);
    }

    @Override
    public double getBaseHealth() {
        return 50;
    }
    @Override
    public float getPlayerSize() {
        return 2.0F;
    }
    public double getBaseAttackDamage() {
        return 2.0;
    }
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
        // The first value of each range pair is the smaller one: 5500 then 6500 here, and 11000
        // then 15000 for magicules below.
        return Pair.of(5500D, 6500D);
    }
    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(11000D, 15000D);
    }
    @Override
    public double getAdditionalSpiritualHealth() {
        return 20D;
    }
    @Override
    public double getSpiritualHealthMultiplier() {
        // The float literal 3.0f widens exactly to the double 3.0.
        return 3.0f;
    }
    @Override
    public boolean isSpiritual() {
        return false;
    }
    @Override
    public boolean isMajin(){
        return true;
    }





    /**
     * The default route, the harvest-festival route and the next-evolution list all lead to
     * GREATER_FALLEN; only the awakening route below leads to ARCHFALLEN.
     */
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_FALLEN);
    }





    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARCHFALLEN);
    }


    public Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_FALLEN);
    }

    /**
     * Builds a new ArrayList on each call, so a caller can change the returned list without
     * affecting later calls.
     */
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_FALLEN));
        return list;
    }

    /**
     * Names a single predecessor, FALLEN_LESSER_ANGEL, looked up the same way as the evolution
     * targets.
     */
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_LESSER_ANGEL));
        return list;
    }




    /**
     * Two skills are intrinsic to this race; the list is rebuilt on every call.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ExtraSkills.DARKNESS_MANIPULATION.get());
        list.add(IntrinsicSkills.DARKNESS_TRANSFORM.get());
        return list;
    }

    @Override
    public void raceAbility(Player entity) {
        // The toggle runs only when both m_6047_() and m_20142_() return false; in any other case
        // the call changes nothing and plays no sound.
        if(!entity.m_6047_() && !entity.m_20142_()) {
            Level level = entity.m_9236_();
            // Toggle step. f_35935_ and f_35936_ are always written with the same value: cleared
            // if f_35936_ is set, set otherwise. m_6885_ runs after the write and before the
            // sound, and the same sound plays in both directions.
            if (entity.m_150110_().f_35936_) {
                entity.m_150110_().f_35935_ = false;
                entity.m_150110_().f_35936_ = false;
                entity.m_6885_();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(),
                        entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                entity.m_150110_().f_35935_ = true;
                entity.m_150110_().f_35936_ = true;
                entity.m_6885_();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(),
                        entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
    }



    @Override
    public void triggerEvolutionRewards(Player player) {
        // The update runs only if the player has a TensuraPlayerCapability, but the sync after the
        // lambda is called either way.
        TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
            // A positive mana reward is added to the current base. When the reward is zero or
            // negative, a base below getMinBaseMagicule() is raised to it. Example: with reward 0
            // and minimum 11000, a base of 9000 becomes 11000 and a base of 12000 is kept. A
            // positive reward is added even if the total stays under the minimum.
            if (this.getManaEvolutionReward() > 0.0D) {
                cap.setBaseMagicule(cap.getBaseMagicule() + this.getManaEvolutionReward(), player);
            } else if (cap.getBaseMagicule() < this.getMinBaseMagicule()) {
                cap.setBaseMagicule(this.getMinBaseMagicule(), player);
            }

            // Aura follows the same rule, checked against getMinBaseAura().
            if (this.getAuraEvolutionReward() > 0.0D) {
                cap.setBaseAura(cap.getBaseAura() + this.getAuraEvolutionReward(), player);
            } else if (cap.getBaseAura() < this.getMinBaseAura()) {
                cap.setBaseAura(this.getMinBaseAura(), player);
            }
            // The eleven listed skills and spiritual magics are forgotten one at a time through
            // SkillAPI, after both base values are updated.
            List<TensuraSkill> list = new ArrayList<>();
            list.add(IntrinsicSkills.POSSESSION.get());
            list.add(IntrinsicSkills.LIGHT_TRANSFORM.get());
            list.add(ExtraSkills.LIGHT_MANIPULATION.get());
            list.add(com.github.manasmods.tensura.registry.skill.ExtraSkills.MAGIC_LIGHT_TRANSFORM.get());
            list.add(ResistanceSkills.HOLY_ATTACK_RESISTANCE.get());
            list.add(ResistanceSkills.HOLY_ATTACK_NULLIFICATION.get());
            list.add(SpiritualMagics.LIGHT.get());
            list.add(SpiritualMagics.SOLAR_BEAM.get());
            list.add(SpiritualMagics.SOLAR_WAVE.get());
            list.add(SpiritualMagics.SOLAR_FLARE.get());
            list.add(SpiritualMagics.SOLAR_RAIN.get());
            list.forEach(skill -> SkillAPI.getSkillsFrom(player).forgetSkill(skill));

        });
        // Called after the lambda so the magicule and aura changes made above are sent.
        TensuraPlayerCapability.sync(player);
    }

    @Override
    public double getElementalSpiritsChance(MagicElemental elemental, SpiritualMagic.SpiritLevel spiritLevel) {
        // LIGHT always gives 0; every other element falls through to the Race default with the
        // same arguments.
        if (elemental.equals(MagicElemental.LIGHT))
            return 0;
        return super.getElementalSpiritsChance(elemental, spiritLevel);
    }
}
