/*
 * Defines the final stage of the yellow centipede line: fixed stat values, spiritual and divine
 * flags, and a skill list built on top of the saint stage's list. It offers no further evolution.
 * It names both the saint and the paralysis soul insect as stages that lead into it. Progress
 * toward it is the player's base EP as a percentage of a configured threshold, and a gamerule
 * chooses between a per-species threshold and one shared by all divine insects.
 */
package io.github.Talvovo.trmysticism.race.insect.centipede.yellow;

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

public class DivineYellowCentipedeRace extends YellowCentipedeSaintRace {

    public double getBaseHealth() {
        return 3750D;
    }

    public double getBaseAttackDamage() {
        return 8D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 10D;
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
        return JumpPowerHelper.defaultPlayer(2D);
    }

    @Override
    public double getMovementSpeed() {
        return 0.5;
    }

    @Override
    public double getSprintSpeed() {
        return 1.5;
    }

    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1000000D, 1000000D);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1000000D, 1000000D);
    }

    public boolean isMajin() {return true;}

    @Override
    public double getSpiritualHealthMultiplier() {
        return 6D;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 50D;
    }

    public boolean isSpiritual() {return true;}

    public boolean isDivine() {return true;}

    /**
     * Null default and awakening evolutions, together with the empty list from getNextEvolutions,
     * make this race the end of the line.
     */
    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        return list;
    }

    /**
     * Two entries, since both the saint and the paralysis soul insect evolve into this race.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.YELLOW_CENTIPEDE_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.PARALYSIS_SOUL_INSECT));
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Starts from the list that YellowCentipedeSaintRace returns and appends Divine Ki
        // Release, so this race carries the parent's intrinsic skills as well.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add((TensuraSkill) IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // The split gamerule picks the divisor, and the result is not capped: 1,500,000 base EP
        // against a 1,000,000 threshold returns 150. A threshold of 0 yields Infinity, or NaN at
        // zero EP, because double division throws nothing.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return TensuraPlayerCapability.getBaseEP(player) * 100.0D / ((Double) MysticismConfig.INSTANCE.racesConfig.epToDivineYellowCentipede.get()).doubleValue();
        } else {
            return TensuraPlayerCapability.getBaseEP(player) * 100.0D / ((Double)MysticismConfig.INSTANCE.racesConfig.epToDivineInsect.get()).doubleValue(); }
    }
}
