/*
 * Defines the final tier of the purple centipede line. It has fixed stats larger than those of
 * every other tier shown, an intrinsic skill list extended from the saint tier it inherits from,
 * and no further evolutions. Its predecessors are both the saint and the spatial soul insect, but
 * only the saint tier is its superclass, so its inherited skills come down the saint chain.
 * Evolution progress is base EP alone, measured against one of two config thresholds chosen by a
 * game rule that the other insect races also read.
 */
package io.github.Talvovo.trmysticism.race.insect.centipede.purple;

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

public class DivinePurpleCentipedeRace extends PurpleCentipedeSaintRace{
    @Override
    public double getBaseHealth() {
        return 3750D;
    }

    @Override
    public double getBaseAttackDamage() {
        return 8D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 10D;
    }

    @Override
    public double getKnockbackResistance() {
        return 1D;
    }

    @Override
    public float getPlayerSize() {
        return 1.5F;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2);
    }

    @Override
    public double getMovementSpeed() {
        return 0.5D;
    }

    @Override
    public double getSprintSpeed() {
        return 1.5D;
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
        return 6.0D;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 50.0D;
    }

    public boolean isSpiritual() {
        return true;
    }

    public boolean isDivine() {
        return true;
    }

    /**
     * Returning null for both the default and the awakening evolution, together with the empty
     * next list below, makes this race a dead end in the evolution tree.
     */
    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        return null;
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        return new ArrayList<>();
    }

    /**
     * Both predecessors are listed because the spatial soul insect names this race as its only
     * next step, and this class also extends the saint tier.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        var list = new ArrayList<Race>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.PURPLE_CENTIPEDE_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPATIAL_SOUL_INSECT));
        return list;
    }



    /**
     * Only the EP line is shown, which matches getEvolutionPercentage looking at nothing but base
     * EP.
     */
    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        var list = new ArrayList<Component>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    /**
     * Starts from the list the saint tier returns and appends Divine Ki Release, so the superclass
     * must hand back a list that accepts additions.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }

    /**
     * With the INSECT_EP_SPLIT rule on, the race-specific threshold is used, otherwise the shared
     * divine-insect one. The result is not capped: a base EP of 1,500,000 against a threshold of
     * 1,000,000 gives 150.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT))
            return TensuraPlayerCapability.getBaseEP(player)*100/MysticismConfig.INSTANCE.racesConfig.epToDivinePurpleCentipede.get();
        return TensuraPlayerCapability.getBaseEP(player)*100/ MysticismConfig.INSTANCE.racesConfig.epToDivineInsect.get();
    }


}
