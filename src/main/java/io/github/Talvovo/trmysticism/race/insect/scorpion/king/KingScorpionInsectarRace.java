/*
 * Defines the Insectar tier, where the scorpion line branches. The default evolution is
 * EmperorScorpionRace, the awakening evolution is PoisonSoulInsectRace, and getNextEvolutions
 * lists both. Neither of those subclasses overrides getHarvestFestivalEvolution, so both take its
 * null from here. Both also build their intrinsic skill lists on the list this class inherits
 * unchanged from KingScorpionRace. Progress comes from base EP alone, measured against one of two
 * thresholds chosen by the INSECT_EP_SPLIT gamerule.
 */
package io.github.Talvovo.trmysticism.race.insect.scorpion.king;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class KingScorpionInsectarRace extends KingScorpionRace {

    @Override
    public double getBaseHealth() {
        return 250.0D;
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
        return 0.4;
    }

    @Override
    public float getPlayerSize() {
        return 0.75f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1d);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1d;
    }

    @Override
    public double getSprintSpeed() {
        return 0.25;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(100000d, 100000d);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(100000d, 100000d);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3d;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 30d;
    }

    /**
     * The default path leads to the Emperor branch, while the awakening getter below leads to the
     * Poison Soul branch.
     */
    @Nullable
    @Override
    public Race getDefaultEvolution(Player player)
    {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.EMPEROR_SCORPION);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player)
    {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.POISON_SOUL_INSECT);
    }

    /**
     * Both targets appear here, unlike KingScorpionRace, whose next-evolution list leaves out its
     * awakening target.
     */
    @Override
    public List<Race> getNextEvolutions(Player player){
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.EMPEROR_SCORPION));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.POISON_SOUL_INSECT));
        return list;
    }

    /**
     * Null ends the harvest festival path that KingScorpionRace offers into this tier.
     * EmperorScorpionRace repeats this override, and PoisonSoulInsectRace inherits it.
     */
    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KING_SCORPION));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player){
        // Not capped at 100: base EP of 150000 against a threshold of 100000 returns 150. Both
        // child tiers, by contrast, clamp their EP half at 50.
        if(player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return 100*TensuraPlayerCapability.getBaseEP(player) / MysticismConfig.INSTANCE.racesConfig.epToKingScorpionInsectar.get();
        }
        // Without the split rule, the shared epToInsectar threshold is used instead of the
        // scorpion-specific one.
        return 100*TensuraPlayerCapability.getBaseEP(player) / MysticismConfig.INSTANCE.racesConfig.epToInsectar.get();
    }
}
