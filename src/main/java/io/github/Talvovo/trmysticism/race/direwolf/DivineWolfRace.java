/*
 * Defines the final divine wolf race. It extends MysticMagicFangRace and overrides the stats with
 * much larger values. It appends one intrinsic skill to the parent's list and marks the race as
 * divine. It ends the evolution line, with no next, default or awakening evolution, and lists
 * twelve registry races that lead into it. Evolution progress is the player's base EP as a
 * percentage of a configured target.
 */
package io.github.Talvovo.trmysticism.race.direwolf;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.direwolf.magic.MysticMagicFangRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DivineWolfRace extends MysticMagicFangRace{

    @Override
    public double getBaseHealth() {
        return 6000;
    }

    @Override
    public double getBaseAttackDamage() {
        return 12;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 1;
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
        return 0.2;
    }

    @Override
    public double getSprintSpeed() {
        return 1.4;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 5;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 20;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both ends of the pair are 500000, so aura has a fixed value rather than a spread; the
        // magicule range below works the same way.
        return Pair.of(500000d, 500000d);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(500000d, 500000d);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The parent's list is extended in place, so every skill that race grants is kept and
        // DIVINE_KI_RELEASE is added last.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }

    @Override
    public boolean isDivine(){
        return true;
    }

    @Override
    public double getEvolutionPercentage(Player player){
       // The base EP is multiplied by 100 and divided by the configured target as a double. For
       // example, 250000 EP against a target of 1000000 gives 25.0, and EP above the target gives
       // more than 100. A target of 0 yields Infinity, or NaN at 0 EP, instead of throwing.
       return ((TensuraPlayerCapability.getBaseEP(player) * 100)  / (double)MysticismConfig.INSTANCE.racesConfig.epToDivineWolf.get());
    }

    @Override
    public List<Race> getNextEvolutions(Player player){
        // An empty list, together with the null default and awakening evolutions below, makes this
        // race the end of the line.
        return new ArrayList<>();
    }

    @Override
    public @Nullable Race getDefaultEvolution(Player player){
        return null;
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player){
        return null;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player){
        List<Race> list = new ArrayList<>();
        // The eight mystic fang variants and the four star wolf variants are all listed as ways
        // into this race.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MYSTIC_MAGIC_FANG));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MYSTIC_LIGHT_FANG));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MYSTIC_DARK_FANG));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MYSTIC_RED_FANG));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MYSTIC_BROWN_FANG));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MYSTIC_BLUE_FANG));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MYSTIC_GREEN_FANG));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MYSTIC_PURPLE_FANG));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAR_GUITAR_WOLF));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAR_TEMPEST_WOLF));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAR_BLAZE_WOLF));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAR_FROSTFANG_WOLF));
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // The only requirement shown is one translatable EP-requirement line. It matches the
        // EP-based percentage above.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

}
