/*
 * Defines the final, divine stage of the blue centipede line: fixed stats, majin, spiritual and
 * divine flags, and an intrinsic skill list that extends the one inherited from
 * BlueCentipedeSaintRace. Both earlier branches, BLUE_CENTIPEDE_SAINT and WATER_SOUL_INSECT, are
 * listed as predecessors, so either path ends here. With no default, awakening or next evolution,
 * this is the end of the line. Its progress figure, like its single requirement line, comes from
 * base EP alone.
 */
package io.github.Talvovo.trmysticism.race.insect.centipede.blue;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DivineBlueCentipedeRace extends BlueCentipedeSaintRace{
    @Override
    public double getBaseHealth() {
        return 3750;
    }

    @Override
    public double getBaseAttackDamage() {
        return 8;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 10;
    }

    @Override
    public double getKnockbackResistance() {
        return 1;
    }

    @Override
    public float getPlayerSize() {
        return 1.5f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.5;
    }

    @Override
    public double getSprintSpeed() {
        return 1.5;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1000000D, 1000000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1000000D, 1000000D);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 6;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 50;
    }


    /**
     * Both flags are set true here, whereas WaterSoulInsectRace sets only the spiritual one.
     */
    public boolean isSpiritual() {
        return true;
    }

    public boolean isDivine() {
        return true;
    }


    /**
     * This null, together with the null and the empty list below, marks this race as having no
     * further evolution.
     */
    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        return new ArrayList<>();
    }

    /**
     * There are two predecessors because both branches leaving BlueCentipedeInsectarRace converge
     * on this race.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BLUE_CENTIPEDE_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WATER_SOUL_INSECT));
        return list;
    }


    /**
     * Only the EP line is listed, since getEvolutionPercentage checks nothing else.
     */
    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    /**
     * Appends to the list returned by the parent, so that list must accept additions. The divine
     * skill comes after whatever the parent supplies.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }

    /**
     * Uses the same uncapped EP ratio as the insectar stage, so values above 100 are possible.
     * Example: 500000 base EP against a threshold of 1000000 gives 500000 × 100 / 1000000 = 50.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        // When INSECT_EP_SPLIT is true, the divine blue centipede threshold is used; otherwise the
        // shared divine insect threshold applies.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return (TensuraPlayerCapability.getBaseEP(player) * 100) / MysticismConfig.INSTANCE.racesConfig.epToDivineBlueCentipede.get();
        }
        return (TensuraPlayerCapability.getBaseEP(player) * 100) / MysticismConfig.INSTANCE.racesConfig.epToDivineInsect.get();

    }
}
