/*
 * Defines a smaller, weaker race derived from LesserSpiritRace, with fixed stats, telepathy, an
 * earth, water or wind transform skill, and a branch of evolutions resolved from the Tensura race
 * registry. DRYAD is the default, harvest-festival and only next evolution, VERDANT_LORD is the
 * awakening one, and LESSER_SPIRIT is the only previous race. Evolution progress is base EP as a
 * percentage of the configured epToPixie threshold.
 */
package io.github.Talvovo.trmysticism.race.elemental;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.IForgeRegistry;

import org.jetbrains.annotations.Nullable;

public class PixieRace extends LesserSpiritRace {


    @Override
    public double getBaseHealth() {
        return 20;
    }

    @Override
    public double getBaseAttackDamage() {
        return 0.5;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.3;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.2d;
    }

    @Override
    public float getPlayerSize() {
        return 0.5f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0.5);
    }

    @Override
    public double getMovementSpeed() {
        // Unlike MediumSpiritRace, this class also overrides walking speed, setting it to 0.2
        // beside a sprint speed of 0.4.
        return 0.2;
    }

    @Override
    public double getSprintSpeed() {
        return 0.4;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 4;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        // Adds 120 on top of the multiplier above; DryadRace raises these two values to 5.5 and
        // 200.
        return 120;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(2e3, 2e3);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(3e3, 3e3);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        // TELEPATHY is appended before the element check, so every Pixie gets it even when the
        // player has no element.
        list.add(CommonSkills.TELEPATHY.get());
        MagicElemental element = MysticismPlayerCapability.getElement(player);
        // Guards the switch, which would throw NullPointerException on a null enum.
        if(element == null) return list;
        // Only EARTH, WATER and WIND add a skill here; FLAME, DARKNESS, LIGHT, SPACE and any other
        // element add nothing. DryadRace inherits this list, so its own element branch is added on
        // top of these entries.
        switch (element){
            case EARTH -> {
                list.add(IntrinsicSkills.EARTH_TRANSFORM.get());
            }
            case WATER -> {
                list.add(IntrinsicSkills.WATER_TRANSFORM.get());
            }
            case WIND -> {
                list.add(IntrinsicSkills.WIND_TRANSFORM.get());
            }
        }
        return list;
    }

    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        return (Race)((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.DRYAD);
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        // Awakening skips DRYAD and goes straight to VERDANT_LORD, the race that DryadRace evolves
        // into.
        return (Race)((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.VERDANT_LORD);
    }

    @Override
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return (Race)((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.DRYAD);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<Race>();
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.DRYAD));
        return list;
    }


    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<Race>();
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.LESSER_SPIRIT));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // For example, 1500 base EP with epToPixie set to 3000 gives 1500*100/3000 = 50.0; nothing
        // caps the result at 100.
        return TensuraPlayerCapability.getBaseEP(player) * 100 / (double)MysticismConfig.INSTANCE.racesConfig.epToPixie.get();
    }

}
