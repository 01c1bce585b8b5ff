/*
 * Defines the last stage of the pixie branch on top of VerdantLordRace, with high fixed stats,
 * divine status, the inherited intrinsic skills plus DIVINE_KI_RELEASE, and VERDANT_LORD as its
 * only previous race. getNextEvolutions returns an empty list, so this class names no further
 * evolution, and the other evolution lookups are inherited unchanged. Progress is base EP as a
 * percentage of epToDivineFoliaris.
 */
package io.github.Talvovo.trmysticism.race.elemental.pixie;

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

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.IForgeRegistry;

import org.jetbrains.annotations.NotNull;

public class DivineFoliarisRace extends VerdantLordRace {


    @Override
    public double getBaseHealth() {
        return 5000;
    }

    @Override
    public double getBaseAttackDamage() {
        return 4;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 6;
    }

    @Override
    public double getKnockbackResistance() {
        // A value of 1 is the highest knockback resistance in these races; DryadRace uses 0.3, and
        // the spirit and pixie races use 0.2.
        return 1d;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2);
    }

    @Override
    public double getSprintSpeed() {
        return 0.5;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 9.5;
    }

    @Override
    public @NotNull Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1e6, 1e6);
    }

    @Override
    public @NotNull Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1e6, 1e6);
    }

    @Override
    public @NotNull List<Race> getNextEvolutions(Player player) {
        // A fresh empty ArrayList is returned on each call, so a caller that adds to it affects no
        // other caller.
        return new ArrayList<>();
    }
    @Override
    public @NotNull List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<Race>();
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.VERDANT_LORD));
        return list;
    }

    @Override
    public boolean isDivine(){
        return true;
    }

    @Override
    public @NotNull List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);

        // Appended after the VerdantLordRace skills, so it comes last in the list; this relies on
        // that list accepting additions.
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // With 500000 base EP and a threshold of 1000000, the result is 500000*100/1000000 = 50.0.
        return TensuraPlayerCapability.getBaseEP(player)*100 / (double)MysticismConfig.INSTANCE.racesConfig.epToDivineFoliaris.get();
    }


}
