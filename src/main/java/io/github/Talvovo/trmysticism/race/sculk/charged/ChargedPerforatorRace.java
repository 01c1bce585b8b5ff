/*
 * Defines the lightning branch of the sculk worm line, which comes after SCULK_WORM and leads to
 * OVERLOADING_WORM or LIGHTNING_ABERRATION. It inherits attack speed, movement speed, majin status
 * and difficulty from SculkWormRace while raising health, damage, size and spiritual health.
 * Evolution progress combines two sources, each measured against a config value: the
 * lightning-strike count stored in the mod's player capability and the player's base EP. The
 * intrinsic skill list extends the parent's list, and raceTick is emptied so the parent's blinding
 * no longer applies.
 */
package io.github.Talvovo.trmysticism.race.sculk.charged;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.capability.race.IMysticismPlayerCapability;
import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.sculk.SculkWormRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ChargedPerforatorRace extends SculkWormRace {

    @Override
    public double getBaseHealth() {
        return 75;
    }

    @Override
    public double getBaseAttackDamage() {
        return 5;
    }

    @Override
    public float getPlayerSize() {
        return 1F;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.2;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2);
    }

    @Override
    public double getSprintSpeed() {
        return 0.5;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 35;
    }

    @Override
    public @NotNull Pair<Double, Double> getBaseAuraRange() {
        return Pair.of((double) 10000, (double) 10000);
    }

    @Override
    public @NotNull Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of((double) 10000, (double) 10000);
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // A player without the capability makes this method throw IllegalStateException instead of
        // reporting any progress.
        IMysticismPlayerCapability cap = player.getCapability(MysticismPlayerCapability.CAPABILITY)
                .orElseThrow(() -> new IllegalStateException("LightningStrike capability not found!"));

        // Get config values
        double requiredStrikes = MysticismConfig.INSTANCE.racesConfig.lightningStrikesForChargedPerforator.get().doubleValue();
        double currentStrikes = cap.getLightningStrikes();

        double currentEP = TensuraPlayerCapability.getBaseEP(player);
        double requiredEP = MysticismConfig.INSTANCE.racesConfig.epToChargedPerforator.get();

        // Calculate percentages
        double strikeRatio = Math.min(1.0, currentStrikes / requiredStrikes);
        // Each ratio is capped at 1, so a surplus in one source cannot make up for a lack in the
        // other. For example, 5 of 10 strikes and 3000 EP against 2000 required give ratios of 0.5
        // and 1.0, so the result is (0.5 + 1.0) / 2 × 100 = 75. A required value of 0 yields
        // infinity, which is capped to 1, when the current value is positive, and NaN when the
        // current value is also 0.
        double epRatio = Math.min(1.0, currentEP / requiredEP);

        // 50/50 average
        double percentage = ((strikeRatio + epRatio) / 2.0) * 100.0;

        return percentage;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The parent returns a fresh ArrayList, so appending here yields five skills: soundwave
        // sensing and burrow first, then the three added below.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ExtraSkills.LIGHTNING_MANIPULATION.get());
        list.add(ResistanceSkills.ELECTRICITY_RESISTANCE.get());
        list.add(ResistanceSkills.HEAT_RESISTANCE.get());
        return list;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.OVERLOADING_WORM);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LIGHTNING_ABERRATION);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.OVERLOADING_WORM));
        return list;
    }

    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.OVERLOADING_WORM);
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SCULK_WORM));
        return list;
    }

    /**
     * This empty body replaces SculkWormRace.raceTick, so this form never receives the blindness
     * effects, whatever its presence-sense state.
     */
    @Override
    public void raceTick(Player player) {

    }

    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // The three translation keys are fixed. The numbers the player must reach come from the
        // config values read in getEvolutionPercentage, not from this list.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution_menu.lightning_strike.requirement"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }
}
