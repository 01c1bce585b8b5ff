/*
 * Defines the tempest wolf stage of the direwolf line as fixed stat overrides on DirewolfRace,
 * plus its skill, evolution and progress hooks. Evolution progress is base EP alone, measured
 * against a config value, so the rendered requirements list only that EP line. StarTempestWolfRace
 * extends this class, so anything here that it does not override flows into the next stage. One
 * such method is getHarvestFestivalEvolution.
 */
package io.github.Talvovo.trmysticism.race.direwolf.tempest;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.direwolf.DirewolfRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Skill-gated wolf form (water, wind and space manipulation, on peaks). Evolves into STAR_TEMPEST_WOLF.
 */
public class TempestWolfRace extends DirewolfRace {

    @Override
    public double getBaseHealth() {
        return 120;
    }

    @Override
    public double getBaseAttackDamage() {
        return 5.5;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.1;
    }

    @Override
    public double getKnockbackResistance() {
        // StarTempestWolfRace overrides this with 0.4, so a change here affects only this stage.
        return 0.2;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0.5);
    }

    @Override
    public double getMovementSpeed() {
        return 0.13;
    }

    @Override
    public double getSprintSpeed() {
        return 0.9;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // The magicule bounds below are half these aura bounds: 4500 to 5500 against 9000 to
        // 11000.
        return Pair.of(9000d, 11000d);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(4500d, 5500d);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Adds to the direwolf's list, which is a new mutable list on every call.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        // StarTempestWolfRace appends to this list, so that stage also has lightning manipulation.
        list.add(ExtraSkills.LIGHTNING_MANIPULATION.get());
        return list;
    }

    /**
     * Default and harvest festival both lead to STAR_TEMPEST_WOLF; awakening stays DIVINE_WOLF from
     * DirewolfRace.
     */
    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAR_TEMPEST_WOLF);
    }

    /**
     * Follows the default evolution, so a subclass that overrides getDefaultEvolution keeps the two
     * in step.
     */
    @Override
    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        // StarTempestWolfRace does not override this method, so for it the result is DIVINE_WOLF.
        return this.getDefaultEvolution(player);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // One entry, the same race getDefaultEvolution returns; change both together when moving
        // the target.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAR_TEMPEST_WOLF));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The only entry, so DIREWOLF is the single stage this one is reached from.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIREWOLF));
        return list;
    }

    /**
     * Base EP against the configured threshold, uncapped: half the EP gives 50.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        // The result can pass 100: with the config at 12000, 15000 base EP gives 15000 × 100 /
        // 12000 = 125.
        return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToTempestWolf.get();
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // Only the EP line is shown because getEvolutionPercentage reads nothing but base EP.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }
}
