/*
 * General race in the phantom line: constant stat overrides on top of FiedOfficerRace, with
 * FIELD_OFFICER as its listed predecessor and STAFF_OFFICER as the successor on every evolution
 * route. Intrinsic skills are rebuilt from an empty list, so this race holds only body double
 * rather than the officer's shadow motion. Evolution progress is base EP measured against the
 * epToGeneral config value, shown by one EP requirement line. The constructor, spiritual flag and
 * flight toggle are not overridden and come down from PhantomRace.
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
import net.minecraft.world.entity.player.Player;

/**
 * General, reached from FIELD_OFFICER or by an archangel eating Cryptid Essence. Evolves into STAFF_OFFICER.
 */
public class GeneralRace extends FiedOfficerRace {
    /**
     * Each stat getter returns a constant; health, attack, knockback resistance and sprint speed
     * rise over FiedOfficerRace's, while size, attack speed, jump and walking speed are unchanged.
     */
    public double getBaseHealth() {
        return 200d;
    }
    public float getPlayerSize() {
        return 2f;
    }
    public double getBaseAttackDamage() {
        return 3d;
    }
    public double getBaseAttackSpeed() {
        return 4.0d;
    }
    public double getKnockbackResistance() {
        return 0.4d;
    }
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1d);
    }
    public double getMovementSpeed() {
        return 0.1d;
    }
    public double getSprintSpeed() {
        return 0.8d;
    }
    public Pair<Double, Double> getBaseAuraRange() {
        // Aura pair 100000/105000 and magicule pair 40000/45000, each several times
        // FiedOfficerRace's values.
        return Pair.of(100000d, 105000d);
    }
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(40000d, 45000d);
    }
    public double getAdditionalSpiritualHealth() {
        return 20d;
    }
    public double getSpiritualHealthMultiplier() {
        return 3d;
    }
    public Race getDefaultEvolution(Player player) {
        // STAFF_OFFICER is the target of the awakening and harvest festival routes as well,
        // through the delegation below.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAFF_OFFICER);
    }
    /**
     * Follows the default evolution, also in subclasses that override it.
     */
    public Race getAwakeningEvolution(Player player) {
        return this.getDefaultEvolution(player);
    }
    public Race getHarvestFestivalEvolution(Player player) {
        // Same delegation as the awakening route, so it tracks any change to getDefaultEvolution.
        return this.getDefaultEvolution(player);
    }
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAFF_OFFICER));
        return list;
    }
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The single predecessor is FIELD_OFFICER, the race this class extends.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FIELD_OFFICER));
        return list;
    }
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Starts empty instead of calling super, so SHADOW_MOTION from the parent chain is dropped
        // and BODY_DOUBLE is the only entry.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ExtraSkills.BODY_DOUBLE.get());
        return list;
    }
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }
    /**
     * Base EP as a percentage of the configured epToGeneral, uncapped.
     */
    public double getEvolutionPercentage(Player player) {
        // Worked example: base EP 50000 with epToGeneral at 100000 gives 50000 × 100 / 100000 =
        // 50; double the EP and the result is 100.
        return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToGeneral.get();
    }
}
