/*
 * Defines Divine Deathstalker Scorpion, the last stage of the deathstalker line. It has no
 * default, awakening or next evolution, and both Saint and Corrosion Soul Insect name it as their
 * successor. It extends the saint class, so it inherits the null harvest festival result and the
 * intrinsic skills built up the chain, and it adds Divine Ki Release. Progress is base EP alone,
 * uncapped, against a threshold that the INSECT_EP_SPLIT game rule selects.
 */
package io.github.Talvovo.trmysticism.race.insect.scorpion.deathstalker;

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

public class DivineDeathstalkerScorpionRace extends DeathstalkerScorpionSaintRace {
    @Override
    public double getBaseHealth() {
        return 5000;
    }

    @Override
    public double getBaseAttackDamage() {
        return 10;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5;
    }

    @Override
    public double getKnockbackResistance() {
        // A knockback resistance of 1 is the highest in the line, up from 0.8 at Saint.
        return 1;
    }

    @Override
    public float getPlayerSize() {
        return 0.75F;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2);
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
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1000000.0, 1000000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1000000.0, 1000000.0);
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
     * Returns true, as CorrosionSoulInsectRace does; isDivine below adds a second flag that this
     * stage alone sets.
     */
    public boolean isSpiritual() {
        return true;
    }

    public boolean isDivine() {
        return true;
    }

    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        // A null result here and in getAwakeningEvolution, together with the empty list from
        // getNextEvolutions, ends the chain at this stage.
        return null;
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // Each call returns a new empty list.
        return new ArrayList<>();
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        // Two predecessors, one for each of the branches that split at Insectar.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DEATHSTALKER_SCORPION_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.CORROSION_SOUL_INSECT));
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // Only the EP line is shown, because this stage's progress drops the boss kill half that
        // Saint uses.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Builds on the Saint's inherited list, which comes from DeathstalkerScorpionRace. This
        // stage therefore holds Corrosion, Strength and Divine Ki Release, but not the two skills
        // Corrosion Soul Insect adds.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }
    @Override
    public double getEvolutionPercentage(Player player) {
        // Unlike the Saint's capped halves, this returns EP * 100 / threshold with no cap, so
        // 500000 EP against a threshold of 1000000 gives 50.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToDivineDeathstalkerScorpion.get();
        } else {
            return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToDivineInsect.get();
        }
    }
}
