/*
 * Defines the Dragonoid race: fixed starting stats, three dragon intrinsic skills, majin status,
 * no evolution links, and a race ability that switches flight on and off. Each evolution hook
 * returns null or an empty list, so this race sits outside every evolution chain. The ability
 * flips a flag on the object from m_150110_() and copies it into a second flag. It then calls
 * m_6885_() and plays a sound.
 */
package io.github.Talvovo.trmysticism.race.dragonoid;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * The Dragonoid, given to a new player in Milim mode. Its health, attack, speed and spiritual health follow its EP (see DragonoidRaceHandler), starting from the values here. It can fly.
 */
public class DragonoidRace extends Race {
    public DragonoidRace() {
        // Passes Difficulty.EXTREME to Race.
        super(Difficulty.EXTREME);
    }

    @Override
    public double getBaseHealth() {
        return 30.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 1.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.0;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.5;
    }

    @Override
    public float getPlayerSize() {
        return 2.0F;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 1.5;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 4.0;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both bounds are 100000, so the range has no spread; the magicule range below matches.
        return Pair.of(100000.0, 100000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(100000.0, 100000.0);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // A new list on each call, so callers and subclasses can add to it without changing the
        // result of other calls.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(IntrinsicSkills.DRAGON_EYE.get());
        list.add(IntrinsicSkills.DRAGON_EAR.get());
        list.add(IntrinsicSkills.DRAGON_MODE.get());
        return list;
    }

    /**
     * No race evolves into or out of this one.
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
    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // A fresh empty list rather than a shared one, so a caller that adds to it affects nothing
        // else.
        return new ArrayList<>();
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        return new ArrayList<>();
    }

    /**
     * Toggles flight while neither m_6047_() nor m_20142_() is true.
     */
    @Override
    public void raceAbility(Player player) {
        // Nothing happens, not even the sound, while either check is true.
        if (!player.m_6047_() && !player.m_20142_()) {
            Level level = player.m_9236_();
            // flying is the negation of the current f_35935_, so each call switches the state.
            boolean flying = !player.m_150110_().f_35935_;
            player.m_150110_().f_35935_ = flying;
            // f_35936_ gets the same value, so the two flags match after this call.
            player.m_150110_().f_35936_ = flying;
            // Called after both flags are set, so it sees the new state.
            player.m_6885_();
            // Played with a null Player argument at the coordinates from m_20185_(), m_20186_()
            // and m_20189_(), with both floats at 1.0F.
            level.m_6263_((Player) null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }
}
