/*
 * Defines the wasp family race. It has low constant stats, sends default, awakening and harvest
 * festival evolution to ARMY_WASP, offers both wasp lines as next evolutions, and has a race
 * ability that toggles flight. The evolution methods read TensuraRaces.RACE_REGISTRY on every
 * call. Awakening and harvest festival both go through getDefaultEvolution, so overriding that one
 * method changes all three. raceAbility edits the player's ability fields in place and plays a
 * sound each time it gets past its early return.
 */
package io.github.Talvovo.trmysticism.race.insect.wasp;

import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.race.insect.InsectRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Wasp family, one of the six an Insect pick can become, and able to fly. Its lines are the army and queen wasps.
 */
public class WaspRace extends InsectRace {
    /**
     * Every stat getter returns a constant that does not depend on the player.
     */
    @Override
    public double getBaseHealth() {
        return 40;
    }

    @Override
    public double getBaseAttackDamage() {
        return 1.5;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.2;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.1;
    }

    @Override
    public float getPlayerSize() {
        return 1.0f;
    }

    @Override
    public double getJumpHeight() {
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
        // Both pair values are 2000, and getBaseMagiculeRange returns the same pair.
        return Pair.of((double) 2000, (double) 2000);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of((double) 2000, (double) 2000);
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 2;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 20;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARMY_WASP);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        // Delegates to getDefaultEvolution, so a subclass that overrides only that method changes
        // awakening as well.
        return this.getDefaultEvolution(player);
    }

    /**
     * Follows the default evolution, also in subclasses that override it.
     */
    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return this.getDefaultEvolution(player);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // ARMY_WASP is listed first and is the race getDefaultEvolution returns; QUEEN_WASP
        // follows.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARMY_WASP));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.QUEEN_WASP));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The race whose class this one's class extends: the insect for a family, the family for
        // its lines, a line race for its later tiers that keep this method.
        TensuraRaces.RACE_REGISTRY.get().getValues().stream().filter(race -> race.getClass() == this.getClass().getSuperclass()).findFirst().ifPresent(list::add);
        // With InsectRace as the superclass, the list holds the registered race of exactly that
        // class, or stays empty if none matches.
        return list;
    }

    /**
     * Toggles flight, as the flying insect lines do.
     */
    @Override
    public void raceAbility(Player entity) {
        // No field, call or sound happens when either m_5833_ or m_7500_ is true for the player.
        if (entity.m_5833_() || entity.m_7500_()) return;
        Level world = entity.m_9236_();
        // The new state is the inverse of the current f_35936_, so calls alternate: off becomes
        // on, and on becomes off.
        boolean flying = !entity.m_150110_().f_35936_;
        entity.m_150110_().f_35936_ = flying;
        // f_35935_ gets the same value, so both fields agree after the call even if they differed
        // before it.
        entity.m_150110_().f_35935_ = flying;
        // Passes 0.025 when the new state is on and 0.05 when it is off.
        entity.m_150110_().m_35943_(flying ? 0.025f : 0.05f);
        // Runs after all three writes, so anything it reads from these fields already holds the
        // new values.
        entity.m_6885_();
        // Plays f_11887_ in the PLAYERS source on every toggle, using null as the first argument
        // and the values from m_20185_, m_20186_ and m_20189_.
        world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1, 1);
    }
}
