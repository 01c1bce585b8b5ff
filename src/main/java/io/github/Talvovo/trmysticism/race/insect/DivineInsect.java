/*
 * Defines a final-stage insect race with raised stat overrides over SoulInsectRace, which it
 * extends, and one intrinsic skill, Divine Ki Release. The evolution methods return an empty next
 * list and null default and awakening targets, so no further race follows this one. The previous
 * list names the soul insect and insect saint races. Evolution progress is the player's base EP as
 * a percentage of a configured threshold.
 */
package io.github.Talvovo.trmysticism.race.insect;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.NotNull;

public class DivineInsect extends SoulInsectRace{


    public double getBaseHealth() {return 6000;}

    @Override
    public double getBaseAttackDamage() {return 20;}

    @Override
    public double getBaseAttackSpeed() {
        return 4.7;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.8;
    }

    @Override
    public double getJumpHeight() {return JumpPowerHelper.defaultPlayer(1.0);}

    @Override
    public double getMovementSpeed() {
        return 0.6;
    }

    @Override
    public double getSprintSpeed() {
        return 1.2;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 4.5;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 75;
    }

    /**
     * Both values of the pair are equal, so the starting aura has no spread; the magicule range
     * below follows the same pattern.
     */
    @Override
    public Pair<Double, Double> getBaseAuraRange() {return Pair.of(1000000.0D, 1000000.0D);}

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {return Pair.of(1000000.0D, 1000000.0D);}

    public boolean isDivine() { return true; }

    public boolean isSpiritual() { return true; }



    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();

        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }



    @Override
    public List<Race> getNextEvolutions(Player player) {
        // A fresh empty list is returned on each call, so callers see no next evolution from this
        // race.
        return new ArrayList<>();
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    @Override
    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // Races are looked up in the registry by key on each call; the order is soul insect, then
        // insect saint.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SOUL_INSECT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.INSECT_SAINT));
        return list;
    }


    @Override
    public double getEvolutionPercentage(final Player player) {
        // Base EP times 100, divided as a double by the configured threshold, with no cap: 500,000
        // EP against 1,000,000 gives 50.0, and EP above the threshold gives more than 100.
        return (TensuraPlayerCapability.getBaseEP(player) * 100 / (double) MysticismConfig.INSTANCE.racesConfig.epToDivineInsect.get());
    }

    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList();
        // Only the EP line is rendered, matching the single EP term in getEvolutionPercentage.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));

        return list;
    }
}
