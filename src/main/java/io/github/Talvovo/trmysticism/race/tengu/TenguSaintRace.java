/*
 * Defines the middle Tengu stage, which replaces TenguRace's stats with higher values and marks
 * itself as spiritual. It can be reached from TENGU or ARCHANGEL and leads to DIVINE_TENGU through
 * awakening and the next-evolution list. Progress is split evenly between base EP and boss kills,
 * each measured against its own config threshold. Movement speed, harvest-festival evolution and
 * triggerEvolutionRewards are inherited from TenguRace, so the health written on evolution is this
 * class's 1500.
 */
package io.github.Talvovo.trmysticism.race.tengu;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.TensuraStats;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class TenguSaintRace extends TenguRace{
    @Override
    public double getBaseHealth() {
        // The inherited TenguRace.triggerEvolutionRewards reads this value when an evolution ends
        // in this race.
        return 1500.0;
    }



    @Override
    public float getPlayerSize() {
        return 2.0f;
    }

    @Override
    public double getBaseAttackDamage() {
        return 6.0D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.0D;
    }

    @Override
    public double getKnockbackResistance() {
        return 2.0;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer();
    }


    @Override
    public double getSprintSpeed() {
        return 0.8f;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 40;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3.0;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(800000.0, 900000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(800000.0, 900000.0);
    }

    @Override
    public boolean isSpiritual() {
        // This turns on the spiritual flag that TenguRace keeps off.
        return true;
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        // Only awakening is redirected to DIVINE_TENGU, while getHarvestFestivalEvolution keeps
        // TenguRace's version.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_TENGU);

    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.TENGU));
        // Each lookup is a separate registry query, so the list always holds two entries in this
        // order.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARCHANGEL));
        return list;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_TENGU));
        return list;
    }
    // EP and boss kills each contribute up to half of the progress
    @Override
    public double getEvolutionPercentage(Player player) {
        // Each term is capped at 50 separately, so the total stays between 0 and 100 for
        // non-negative inputs. Example: with epToSaint at 400,000 and a base EP of 200,000, the EP
        // term is 25. With bossForSaint at 6 and 3 kills, the boss term is 25, for a total of 50.
        double ep = Math.min(TensuraPlayerCapability.getBaseEP(player)*50.0/TensuraConfig.INSTANCE.racesConfig.epToSaint.get(), 50.0);
        // The cast makes the division floating-point, so 1 kill out of 3 counts as about 16.67
        // rather than a truncated whole number.
        double boss = Math.min((double) TensuraStats.getBossKilled(player)*50/TensuraConfig.INSTANCE.racesConfig.bossForSaint.get(), 50);
        return ep + boss;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        // The two keys match the two terms summed in getEvolutionPercentage.
        list.add(Component.m_237115_("tensura.evolution_menu.boss_kill_requirement"));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(IntrinsicSkills.BEAST_TRANSFORMATION.get());
        list.add(ExtraSkills.ULTRASPEED_REGENERATION.get());
        list.add(ExtraSkills.ULTRA_INSTINCT.get());
        return list;
    }

    // Toggles flight unless the player is crouching or sprinting.
    @Override
    public void raceAbility(Player entity) {
        // The steps are the same as in TenguRace.raceAbility: f_35936_ picks the branch, and both
        // flags are then set to the opposite value.
        if (!entity.m_6047_() && ! entity.m_20142_()) {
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

    @Override
    public boolean hasGuaranteeElemental() {
        return true;
    }
    @Override
    public double getElementalSpiritsChance(MagicElemental element, SpiritualMagic.SpiritLevel spiritLevel) {
        if (!element.equals(MagicElemental.LIGHT))
            return super.getElementalSpiritsChance(element, spiritLevel);
        // MEDIUM is the light spirit level this stage guarantees.
        if (spiritLevel.equals(SpiritualMagic.SpiritLevel.MEDIUM)) {
            return 100.0;
        }
        // Here super is TenguRace, so LIGHT with LESSER returns 100 times 2, which is 200. LIGHT
        // with GREATER is Race's chance doubled twice, which is four times Race's value.
        return super.getElementalSpiritsChance(element, spiritLevel)*2;
    }
}
