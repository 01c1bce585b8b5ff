/*
 * Defines the final Tengu stage, which replaces TenguRace's stats with larger values, reports
 * itself as divine and ends the evolution chain. It returns an empty next-evolution list and null
 * default, awakening and harvest-festival evolutions. Its only predecessor is the race registered
 * under MysticismRaces.TENGU_SAINT, looked up in TensuraRaces.RACE_REGISTRY on each call. Progress
 * toward this stage is measured by base EP alone. It keeps TenguRace's triggerEvolutionRewards, so
 * the health that method applies comes from this class's getBaseHealth.
 */
package io.github.Talvovo.trmysticism.race.tengu;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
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

public class DivineTenguRace extends TenguRace{
    @Override
    public double getBaseHealth() {
        // The inherited TenguRace.triggerEvolutionRewards reads this value, so evolving into this
        // race applies 8500 rather than the parent's 300.
        return 8500.0;
    }

    @Override
    public float getPlayerSize() {
        return 2.0f;
    }
    @Override
    public double getBaseAttackDamage() {
        return 10.0D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5.0D;
    }

    @Override
    public double getKnockbackResistance() {
        return 5.0;
    }

    @Override
    public double getJumpHeight() {
        // Passes 2.0 to JumpPowerHelper.defaultPlayer, where the other two Tengu stages call its
        // no-argument form.
        return JumpPowerHelper.defaultPlayer(2.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 1.0;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 6.0;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1500000.0, 2800000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
       return Pair.of(1500000.0, 2800000.0);
    }

    @Override
    public boolean isDivine() {
        return true;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // A new empty list is returned on each call, so no stage follows this one.
        return new ArrayList<>();
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        // Null here, together with the two null overrides below, means no evolution path leads out
        // of this race.
        return null;
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The registry is queried on every call, so the entry for TENGU_SAINT must be registered
        // before this runs.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.TENGU_SAINT));
        return list;
    }
    @Override
    public double getEvolutionPercentage(Player player) {
        // The result is not capped. For example, with epToDivine at 1,000,000, a base EP of
        // 250,000 gives 25.0, and 1,500,000 gives 150.0.
        return TensuraPlayerCapability.getBaseEP(player)*100/TensuraConfig.INSTANCE.racesConfig.epToDivine.get();
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // One requirement line is shown, matching the single EP term used in
        // getEvolutionPercentage.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        // The first three entries match TenguSaintRace's list, and the last three are added only
        // at this stage.
        list.add(IntrinsicSkills.BEAST_TRANSFORMATION.get());
        list.add(ExtraSkills.ULTRASPEED_REGENERATION.get());
        list.add(ExtraSkills.ULTRA_INSTINCT.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(ResistanceSkills.HOLY_ATTACK_RESISTANCE.get());
        return list;
    }

    // Toggles flight unless the player is crouching or sprinting.
    @Override
    public void raceAbility(Player entity) {
        // This is the same logic as in TenguRace. Both flags are set to the same value here, but
        // landing clears f_35935_ alone, so f_35936_ picks the branch. m_6885_ runs after every
        // change, and the sound is identical either way.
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
        // Every non-LIGHT element defers to TenguRace, which in turn defers to Race for those
        // elements.
        if (!element.equals(MagicElemental.LIGHT))
            return super.getElementalSpiritsChance(element, spiritLevel);
        if (spiritLevel.equals(SpiritualMagic.SpiritLevel.GREATER)) {
            // GREATER is the light spirit level this stage guarantees, where TenguRace guarantees
            // LESSER and TenguSaintRace guarantees MEDIUM.
            return 100.0;
        }
        // Here super is TenguRace, so the result stacks. LIGHT with LESSER gets 100 from TenguRace
        // and returns 200. LIGHT with MEDIUM gets Race's chance doubled by TenguRace, then doubled
        // again here, for four times Race's value.
        return super.getElementalSpiritsChance(element, spiritLevel)*2;
    }
}
