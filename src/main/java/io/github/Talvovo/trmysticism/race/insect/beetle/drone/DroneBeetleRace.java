/*
 * First tier of the drone beetle line: it extends BeetleRace with base stats, a player size of 1.5
 * and majin status. Its default and harvest festival evolutions both lead to
 * DRONE_BEETLE_INSECTAR, the only entry in getNextEvolutions, while its awakening route leads to
 * LIGHTNING_SOUL_INSECT. raceAbility toggles the player's f_35936_ and f_35935_ fields.
 * getEvolutionPercentage measures base EP against a threshold chosen by the INSECT_EP_SPLIT game
 * rule.
 */
package io.github.Talvovo.trmysticism.race.insect.beetle.drone;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.insect.beetle.BeetleRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class DroneBeetleRace extends BeetleRace {
    @Override
    public double getBaseHealth() {
        return 80;
    }

    @Override
    public double getBaseAttackDamage() {
        return 2;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.2;
    }

    @Override
    public float getPlayerSize() {
        return 1.5f;
    }

    @Override
    public double getJumpHeight()
    {
        return JumpPowerHelper.defaultPlayer(0.5);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.25;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both elements are 5000, and the magicule pair below uses the same numbers.
        return Pair.of((double) 5000, (double) 5000);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of((double) 5000, (double) 5000);
    }

    @Override
    public boolean isMajin()
    {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 2.5;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 20;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRONE_BEETLE_INSECTAR);
    }
    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LIGHTNING_SOUL_INSECT);
    }
    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRONE_BEETLE_INSECTAR));
        return list;
    }
    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        // This returns the same race as getDefaultEvolution, so the harvest festival does not open
        // a separate branch from this tier.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRONE_BEETLE_INSECTAR);
    }

    @Override
    public void raceAbility(Player entity)
    {
        // For a player where m_5833_ or m_7500_ is true, the method returns before any field
        // changes or sound.
        if(entity.m_5833_() || entity.m_7500_()) return;
        Level world = entity.m_9236_();
        // The current f_35936_ picks the direction. When it is set, both fields are cleared and
        // m_35943_ gets 0.05. When it is clear, both are set and m_35943_ gets 0.025, half the
        // value written when turning off.
        if(entity.m_150110_().f_35936_)
        {
            entity.m_150110_().f_35936_ = false;
            entity.m_150110_().f_35935_ = false;
            entity.m_150110_().m_35943_(0.05f);
        }
        else
        {
            entity.m_150110_().f_35936_ = true;
            entity.m_150110_().f_35935_ = true;
            entity.m_150110_().m_35943_(0.025f);
        }
        // Placed after the if/else, so both directions end with the same m_6885_ call and one
        // f_11887_ sound at the player's coordinates.
        entity.m_6885_();
        world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1, 1);
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            // With INSECT_EP_SPLIT on, epToDroneBeetle is the divisor; with it off, the shared
            // epToSpecializedInsect is. For example, 2,500 base EP against 5,000 gives 50. The
            // result is not capped, so 10,000 EP reports 200.
            return (TensuraPlayerCapability.getBaseEP(player) * 100) / MysticismConfig.INSTANCE.racesConfig.epToDroneBeetle.get();
        } else {
            return (TensuraPlayerCapability.getBaseEP(player) * 100) / MysticismConfig.INSTANCE.racesConfig.epToSpecializedInsect.get();
        }
    }
}
