/*
 * Defines the Greater Pyre Wyrm race stage on top of LesserPyreWyrmRace, with fixed stat values,
 * one extra intrinsic skill added to the parent's list, and links back to the lesser stage and
 * forward to two later stages. Evolution progress blends two ratios: a statistic count tied to the
 * blaze essence item, and the player's base EP. Each ratio is measured against its own config
 * value. The requirement list shown to the player is a fixed set of keys and is not built from
 * those config values.
 */
package io.github.Talvovo.trmysticism.race.wyrm.pyre;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.items.MysticismMobDropItems;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.IForgeRegistry;

import org.jetbrains.annotations.Nullable;

public class GreaterPyreWyrmRace extends LesserPyreWyrmRace {

    public double getBaseHealth() {
        return 200.0;
    }

    public double getBaseAttackDamage() {
        return 4.0;
    }

    public float getPlayerSize() {
        return 2.8F;
    }

    public double getKnockbackResistance() {
        return 2.5;
    }

    public double getSprintSpeed() {
        return 0.25;
    }
    /**
     * The pair holds the same value at both ends, 8000, so there is no spread between them.
     */
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(8000d, 8000d);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(10000d, 10000d);
    }

/**
 * Appends to whatever list the parent returns, so that list must be mutable; each later stage
 * extends this list the same way.
 */
public List<TensuraSkill> getIntrinsicSkills(Player player) {
    List<TensuraSkill> list = super.getIntrinsicSkills(player);
    list.add(ExtraSkills.PROFANED_PROMINENCE.get());
    return list;
}
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution_menu.blaze_essence.requirement.alternation"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }
    /**
     * Averages two ratios, each capped at 1, and scales the result to a percentage: with 10
     * essence required, 5 used and EP at or past its target, the result is (0.5 + 1) / 2 * 100 =
     * 75.
     */
    public double getEvolutionPercentage(Player player) {
        int usedEssence = 0;
        // The flag picks which player subtype to cast to; both branches read the statistic keyed
        // on the BLAZE_ESSENCE item.
        if (player.f_19853_.f_46443_) {
            usedEssence = ((LocalPlayer)player).m_108630_().m_13015_(Stats.f_12982_.m_12902_((Item)MysticismMobDropItems.BLAZE_ESSENCE.get()));
        } else {
            usedEssence = ((ServerPlayer)player).m_8951_().m_13015_(Stats.f_12982_.m_12902_((Item)MysticismMobDropItems.BLAZE_ESSENCE.get()));
        }
        int requiredEssence = ((Integer)MysticismConfig.INSTANCE.racesConfig.blazeEssenceForGreaterPyreWyrm.get()).intValue();
        double currentEP = TensuraPlayerCapability.getBaseEP(player);
        double requiredEP = ((Double)MysticismConfig.INSTANCE.racesConfig.epToGreaterPyreWyrm.get()).doubleValue();
        // The cast to double avoids integer division; a zero requirement with a positive count
        // gives an infinite ratio, which the cap turns into 1.
        double essenceRatio = Math.min(1.0D, (double) usedEssence / requiredEssence);
        double epRatio = Math.min(1.0D, currentEP / requiredEP);
        double percentage = (essenceRatio + epRatio) / 2.0D * 100.0D;
        return percentage;
    }


    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.LESSER_PYRE_WYRM));
        return list;
    }

    @Nullable
    public Race getDefaultEvolution(Player player) {
        // The default path continues to Scorchtail Salamander, which is also the first entry
        // returned by getNextEvolutions.
        return (Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.SCORCHTAIL_SALAMANDER);
    }
    /**
     * Lists both stages this race can evolve into, each looked up in the race registry by key.
     */
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.SCORCHTAIL_SALAMANDER));
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.SUNFIRE_LINDWURM));
        return list;
    }
}
