/*
 * Base race of the phantom line: it extends Race directly, passes EASY difficulty, sets constant
 * stats, reports itself as spiritual and lists no predecessor. FIELD_OFFICER is the successor on
 * every evolution route, and only an EP requirement line is rendered; the percentage calculation
 * is not overridden here. raceAbility changes flight state in place on the player's abilities
 * object and then plays a sound. FiedOfficerRace and GeneralRace extend this class and keep its
 * constructor, spiritual flag and raceAbility.
 */
package io.github.Talvovo.trmysticism.race.phantom;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Phantom reached by a lesser angel that eats Cryptid Essence: spiritual, able to fly. Evolves into FIELD_OFFICER.
 */
public class PhantomRace extends Race {
    /**
     * FiedOfficerRace and GeneralRace declare no constructor, so they also pass EASY through this
     * one.
     */
    public PhantomRace() {
        super(Difficulty.EASY);
    }
    /**
     * Every stat getter returns a constant; the subclasses override each of them with higher tier
     * values.
     */
    public double getBaseHealth() {
        return 40d;
    }
    public float getPlayerSize() {
        return 2f;
    }
    public double getBaseAttackDamage() {
        return 1.4d;
    }
    public double getBaseAttackSpeed() {
        return 4.0d;
    }
    public double getKnockbackResistance() {
        return 0.1d;
    }
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1d);
    }
    public double getMovementSpeed() {
        return 0.1d;
    }
    public double getSprintSpeed() {
        return 0.2d;
    }
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(5500d, 6500d);
    }
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(5500d, 8300d);
    }
    public double getAdditionalSpiritualHealth() {
        return 20d;
    }
    public double getSpiritualHealthMultiplier() {
        return 2.5d;
    }
    /**
     * Neither subclass overrides this, so the whole phantom line is spiritual.
     */
    public boolean isSpiritual() {
        return true;
    }
    public Race getDefaultEvolution(Player player) {
        // Awakening and harvest festival evolution both delegate to this method, so all three
        // routes lead to FIELD_OFFICER.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FIELD_OFFICER);
    }
    /**
     * Follows the default evolution, also in subclasses that override it.
     */
    public Race getAwakeningEvolution(Player player) {
        return this.getDefaultEvolution(player);
    }
    public Race getHarvestFestivalEvolution(Player player) {
        return this.getDefaultEvolution(player);
    }
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FIELD_OFFICER));
        return list;
    }
    public List<Race> getPreviousEvolutions(Player player) {
        // Returned empty: no predecessor is listed for this race.
        List<Race> list = new ArrayList<>();
        return list;
    }
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // SHADOW_MOTION is the only entry; FiedOfficerRace rebuilds the same list itself rather
        // than calling this method.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ExtraSkills.SHADOW_MOTION.get());
        return list;
    }
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }
    /**
     * Toggles flight while neither m_6047_() nor m_20142_() is true.
     */
    public void raceAbility(Player player) {
        if (!player.m_6047_() && !player.m_20142_()) {
            Level level = player.m_9236_();
            // Reads f_35936_ once and writes its negation to both f_35935_ and f_35936_, so the
            // two fields are equal after every toggle whatever they held before.
            boolean flying = !player.m_150110_().f_35936_;
            player.m_150110_().f_35935_ = flying;
            player.m_150110_().f_35936_ = flying;
            // Called only after both fields are written, so it works with the new values.
            player.m_6885_();
            // The sound plays whichever way the toggle went, with null as the first argument and
            // volume and pitch both 1.0.
            level.m_6263_((Player) null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }
}
