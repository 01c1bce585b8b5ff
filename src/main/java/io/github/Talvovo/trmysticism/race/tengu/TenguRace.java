/*
 * Defines the base Tengu race, created at EASY difficulty. It is reached from GREATER_ANGEL and
 * leads to TENGU_SAINT through awakening, harvest festival and the next-evolution list. When an
 * evolution ends here, triggerEvolutionRewards raises the player's magicule and aura, makes the
 * player forget two skills, writes getBaseHealth into the health values and then syncs the
 * capability. raceAbility flips a pair of flags and plays a sound. TenguSaintRace and
 * DivineTenguRace extend this class and inherit both the constructor's difficulty and the reward
 * logic.
 */
package io.github.Talvovo.trmysticism.race.tengu;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class TenguRace extends Race {
    public TenguRace() {
        // Neither subclass declares a constructor, so both reach this one through the implicit
        // super() and are also EASY.
        super(Difficulty.EASY);
    }

    @Override
    public double getBaseHealth() {
        // triggerEvolutionRewards writes this value into the player's health at the end of an
        // evolution.
        return 300.0;
    }

    @Override
    public float getPlayerSize() {
        return 2.0f;
    }

    @Override
    public double getBaseAttackDamage() {
        return 3.0D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 3.5D;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.2;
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
        return 0.5;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 30;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 2.5;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(100000.0, 150000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(100000.0, 150000.0);
    }

    @Override
    public boolean isSpiritual() {
        // TenguSaintRace overrides this to return true. DivineTenguRace does not override it, so
        // it inherits false from here.
        return false;
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        // Awakening and harvest festival both return the same registry entry, so either path leads
        // to TENGU_SAINT.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.TENGU_SAINT);

    }
    @Override
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.TENGU_SAINT);
    }
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_ANGEL));
        return list;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // This list and the two single-race getters above all point to TENGU_SAINT.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.TENGU_SAINT));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(IntrinsicSkills.BEAST_TRANSFORMATION.get());
        list.add(CommonSkills.SELF_REGENERATION.get());
        return list;
    }

    @Override
    public void triggerEvolutionRewards(Player player) {
        // The magicule, aura and skill steps run only when the player has the capability.
        TensuraPlayerCapability.getFrom(player).ifPresent((cap) -> {
            // A reward above 10 is always added on top of the current value, even if the result
            // stays below the minimum. Otherwise the value is only raised to getMinBaseMagicule.
            // For example, with a reward of 5, a base of 100 and a minimum of 1000, the base
            // becomes 1000. With a reward of 5000, the base becomes 5100. A reward of exactly 10
            // takes the minimum branch.
            if (this.getManaEvolutionReward() > 10.0) {
                cap.setBaseMagicule(cap.getBaseMagicule() + this.getManaEvolutionReward(), player);
            } else if (cap.getBaseMagicule() < this.getMinBaseMagicule()) {
                cap.setBaseMagicule(this.getMinBaseMagicule(), player);
            }

            // Uses the same rule as the magicule block above, applied to aura with
            // getAuraEvolutionReward and getMinBaseAura.
            if (this.getAuraEvolutionReward() > 10.0) {
                cap.setBaseAura(cap.getBaseAura() + this.getAuraEvolutionReward(), player);
            } else if (cap.getBaseAura() < this.getMinBaseAura()) {
                cap.setBaseAura(this.getMinBaseAura(), player);
            }
            // Skills from the previous race that the Tengu loses
            List<TensuraSkill> list = new ArrayList<>();
            list.add(IntrinsicSkills.POSSESSION.get());
            list.add(IntrinsicSkills.LIGHT_TRANSFORM.get());
            // forgetSkill is called for both skills without first checking whether the player
            // holds them.
            list.forEach((skill) -> {
                SkillAPI.getSkillsFrom(player).forgetSkill(skill);
            });

        });
        // This runs outside the capability callback, so it happens on every call. The value is
        // getBaseHealth(), so subclasses that don't override this method use their own base health.
        player.m_21051_(Attributes.f_22276_).m_22100_(this.getBaseHealth());
        // m_21153_ receives the same getBaseHealth value, narrowed to float.
        player.m_21153_((float) this.getBaseHealth());
        // sync comes last, after the capability changes and both health writes.
        TensuraPlayerCapability.sync(player);
    }

    // Toggles flight unless the player is crouching or sprinting.
    @Override
    public void raceAbility(Player entity) {
        // Both flags are set together here, but landing clears f_35935_ alone, so f_35936_ decides
        // whether this turns them off or on. The same sound plays in both branches.
        if (!entity.m_6047_() && ! entity.m_20142_()) {
            Level level = entity.m_9236_();
            // Example: if f_35936_ is true, both flags become false. If it is false, both become
            // true, even when f_35935_ was already true.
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
    public boolean hasGuaranteeElemental() {
        return true;
    }
    @Override
    public double getElementalSpiritsChance(MagicElemental element, SpiritualMagic.SpiritLevel spiritLevel) {
        if (!element.equals(MagicElemental.LIGHT))
            return super.getElementalSpiritsChance(element, spiritLevel);
        // For LIGHT, LESSER returns a flat 100 and every other level returns Race's chance
        // doubled. Subclasses that call super here inherit this result, so LIGHT with LESSER comes
        // out at 200 in both of them.
        if (spiritLevel.equals(SpiritualMagic.SpiritLevel.LESSER)) {
            return 100.0;
        }
        return super.getElementalSpiritsChance(element, spiritLevel)*2;
    }
}
