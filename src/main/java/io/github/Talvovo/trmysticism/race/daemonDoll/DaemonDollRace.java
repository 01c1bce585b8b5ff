/*
 * Defines the Daemon Doll race, the third doll tier, extending Arch Doll with larger stats and
 * wider aura and magicule ranges, and marking it as spiritual. Progress toward it is split evenly
 * between having a name and reaching an EP threshold from config. Both its default and awakening
 * evolutions lead to Devil Doll. Evolving into it runs the same magicule, aura and Possession
 * handling as the earlier tiers, then syncs.
 */
package io.github.Talvovo.trmysticism.race.daemonDoll;

import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.ITensuraPlayerCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class DaemonDollRace extends ArchDollRace {
    @Override
    public double getBaseHealth() {
        return 900;
    }
    @Override
    public float getPlayerSize() {
        return (float) 2;
    }
    @Override
    public double getBaseAttackDamage() {
        return 4.5;
    }
    @Override
    public double getBaseAttackSpeed() {
        return 4;
    }
    @Override
    public double getKnockbackResistance() {
        return 1;
    }
    @Override
    public double getSprintSpeed() {
        return 1;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Unlike the lower tiers, min and max differ here, giving an aura spread of 125000 to
        // 325000.
        return Pair.of(125000D, 325000D);
    }
    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(200000D, 525000D);
    }

    @Override
    public boolean isSpiritual() {
        // Overrides the false set in GreaterDollRace, so this tier and Devil Doll, which inherits
        // it, count as spiritual.
        return true;
    }

    @Override
    public ResourceKey<Level> getRespawnDimension() {
        return Level.f_46428_;
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DEVIL_DOLL);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        // Awakening and default evolution both lead to Devil Doll, so awakening offers no separate
        // branch.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DEVIL_DOLL);
    }

    @Override
    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        // The spiritual health multiplier is not overridden, so ArchDollRace's value of 3 still
        // applies here.
        return 50;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DEVIL_DOLL));

        return list;
    }
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARCH_DOLL));
        return list;
    }


    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // Two requirement lines match the two 50-point halves computed in getEvolutionPercentage.
        list.add(Component.m_237115_("tensura.evolution_menu.name_requirement"));
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        double percentage = 0D;

        // Having any name is worth a flat 50 points, regardless of EP.
        if (TensuraEPCapability.getName(player) != null) {
            percentage+=50;
        }

        // EP supplies the other half: 50 times base EP over epToDaemonDoll. A named player at half
        // the threshold gets 50 + 25 = 75, and an unnamed player at the full threshold gets 50.
        return percentage + ((double) (50 * (TensuraPlayerCapability.getBaseEP(player))) / MysticismConfig.INSTANCE.racesConfig.epToDaemonDoll.get());

    }

    @Override
    public void triggerEvolutionRewards(Player player) {
        // Repeats the parent's reward logic without calling super. Tensura's IntrinsicSkills is
        // imported directly here, so Possession needs no qualified name.
        TensuraPlayerCapability.getFrom(player).ifPresent(given -> {
            ITensuraPlayerCapability cap = given;
            if (getManaEvolutionReward() > 10) {
                cap.setBaseMagicule(cap.getBaseMagicule() + getManaEvolutionReward(), player);
            } else if (cap.getBaseMagicule() < getMinBaseMagicule()) {
                cap.setBaseMagicule(getMinBaseMagicule(), player);
            }
            if (getAuraEvolutionReward() > 10) {
                cap.setBaseAura(cap.getBaseAura() + getAuraEvolutionReward(), player);
            } else if (cap.getBaseAura() < getMinBaseAura()) {
                cap.setBaseAura(getMinBaseAura(), player);
            }
            List<TensuraSkill> list = new ArrayList<>();
            list.add(IntrinsicSkills.POSSESSION.get());

            list.forEach(skill -> SkillAPI.getSkillsFrom(player).forgetSkill(skill));
        });

        // Pushes the updated capability after the lambda, so client values match the new magicules
        // and aura.
        TensuraPlayerCapability.sync(player);
    }
}
