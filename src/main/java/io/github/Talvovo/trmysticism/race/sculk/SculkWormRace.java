/*
 * Defines the starting sculk worm race: a small, fragile majin body with low speed, fixed stat
 * values, sensing and burrowing skills, and three evolutions. The stat getters return constants.
 * The evolution getters look up MysticismRaces keys in the Tensura race registry on every call, so
 * they depend on that registry being populated. raceTick applies blinding effects whenever the
 * presence-sense check fails, and subclasses such as the charged branch extend or override these
 * methods.
 */
package io.github.Talvovo.trmysticism.race.sculk;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.effects.TensuraMobEffects;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class SculkWormRace extends Race {
    public SculkWormRace() {
        // Every subclass that declares no constructor, such as ChargedPerforatorRace, also gets
        // EXTREME difficulty through this call.
        super(Difficulty.EXTREME);
    }

    @Override
    public double getBaseHealth() {
        return 8;
    }

    @Override
    public double getBaseAttackDamage() {
        return 0.5;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1);
    }


    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.15;
    }

    @Override
    public float getPlayerSize() {
        return 0.5F;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(100.0, 250.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(800.0, 1200.0);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 2;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 20;
    }

    /**
     * Builds a new mutable list on each call, so subclasses can call super and append their own
     * skills without changing what other callers receive.
     */
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ExtraSkills.SENSE_SOUNDWAVE.get());
        list.add(IntrinsicSkills.BURROW.get());
        return list;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        // The default evolution and the harvest festival evolution both resolve to SOUL_SHRIEKER,
        // which is also the first entry of getNextEvolutions.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SOUL_SHRIEKER);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SOUL_ABERRATION);
    }

    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SOUL_SHRIEKER);
    }

    @Override
    public void raceTick(Player player) {
        // Without presence sense the worm is kept blind
        if (!player.m_21023_(TensuraMobEffects.PRESENCE_SENSE.get())) {

            // Each effect uses a 40-tick duration and amplifier 0, and the three false flags
            // (ambient, particles, icon) keep it out of view. Each call issues a fresh 40-tick
            // instance, so the effects last 40 ticks past the last call where the check fails.
            player.m_7292_(new MobEffectInstance(TensuraMobEffects.TRUE_BLINDNESS.get(), 40, 0, false, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 40, 0, false, false, false));
        }

    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // The list order sets the order of the three branches, and entries are added straight from
        // the registry lookup with no null filtering.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SOUL_SHRIEKER));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MOLTEN_PERFORATOR));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.CHARGED_PERFORATOR));
        return list;
    }
}
