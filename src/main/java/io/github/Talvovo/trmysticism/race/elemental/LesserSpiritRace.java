/*
 * Defines the starting spirit race. This covers its stats, the spiritual flag, its respawn
 * dimension, a one-skill intrinsic list, its evolution targets and a flight toggle run as the race
 * ability. The three single-target evolution getters all pick MEDIUM_SPIRIT, and PIXIE appears
 * only in getNextEvolutions. No evolution percentage or previous evolutions are defined here, so
 * those come from Race.
 */
package io.github.Talvovo.trmysticism.race.elemental;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.registry.dimensions.MysticismDimensions;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;
import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Starting spirit race. Its element, with the element's manipulation skill, resistance and
 * spiritual magic, is given at race selection (see the race selection mixin). It evolves to
 * MEDIUM_SPIRIT, or branches off to PIXIE, and can fly with its race ability.
 */
public class LesserSpiritRace extends Race {
    public LesserSpiritRace() {
        // EASY is passed up to the Race constructor as this race's difficulty.
        super(Difficulty.EASY);
    }

    @Override
    public double getBaseHealth() {
        return 16;
    }

    @Override
    public double getBaseAttackDamage() {
        return 1;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4;
    }

    @Override
    public double getKnockbackResistance() {
        return 0;
    }

    @Override
    public float getPlayerSize() {
        return 1.0f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0.25);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.3;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 40;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Each pair has equal ends, so aura starts at a single value of 300 and magicules at 800,
        // with no spread.
        return Pair.of(300d, 300d);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(800d, 800d);
    }

    @Override
    public boolean isSpiritual() {
        return true;
    }

    /**
     * Spirits come back to life in the Elemental Realm.
     */
    @Override
    public ResourceKey<Level> getRespawnDimension() {
        return MysticismDimensions.ELEMENTAL_REALM;
    }

    /**
     * A new mutable list on every call, so the later spirit stages can append to it.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        return list;
    }

    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        // Default, awakening and harvest festival all resolve to MEDIUM_SPIRIT, so PIXIE can be
        // reached only as a choice from getNextEvolutions.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MEDIUM_SPIRIT);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MEDIUM_SPIRIT);
    }

    @Override
    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MEDIUM_SPIRIT);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // The order is fixed: MEDIUM_SPIRIT comes first and PIXIE second, so anything that takes
        // the first entry gets MEDIUM_SPIRIT.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MEDIUM_SPIRIT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.PIXIE));
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        // Two translation keys in fixed order, the EP requirement text and then the configurable
        // note. No number is filled in here.
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }

    /**
     * Toggles flight, as the later spirit stages do.
     */
    @Override
    public void raceAbility(Player player) {
        // Returns with nothing changed when either of the two checks on the player is true.
        if (player.m_5833_() || player.m_7500_()) return;
        Level level = player.m_9236_();
        // The new value is the inverse of f_35936_, so each call flips it. f_35935_ is then set to
        // the same value, which leaves the two fields equal after every call that gets past the
        // early return.
        boolean flying = !player.m_150110_().f_35936_;
        player.m_150110_().f_35936_ = flying;
        player.m_150110_().f_35935_ = flying;
        // The same 0.05F is passed whether flight was just turned on or off.
        player.m_150110_().m_35943_(0.05F);
        player.m_6885_();
        // Plays SoundEvents.f_11887_ in the PLAYERS source at the three coordinates read from the
        // player. Both float arguments are 1.0, and the Player argument is null.
        level.m_6263_((Player) null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
