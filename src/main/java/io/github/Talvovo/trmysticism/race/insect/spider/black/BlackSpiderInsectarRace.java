/*
 * Defines the Black Spider Insectar stage as a BlackSpiderRace subclass by overriding fixed stat
 * values and its evolution links. The default evolution and the awakening evolution resolve to
 * different registry entries. getNextEvolutions returns both of them, looked up from the race
 * registry on every call. Evolution progress is base EP as a percentage of a config threshold, and
 * a game rule picks which threshold.
 */
package io.github.Talvovo.trmysticism.race.insect.spider.black;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class BlackSpiderInsectarRace extends BlackSpiderRace{
    @Override
    public double getBaseHealth() {
        return 250;
    }

    @Override
    public double getBaseAttackDamage() {
        return 3.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.75;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.5;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.4;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both values are equal, so the aura range collapses to a single value of 100000; the
        // magicule range below follows the same pattern.
        return Pair.of(100000.0, 100000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(100000.0, 100000.0);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 250;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BLACK_SPIDER_SAINT);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SILK_SOUL_INSECT);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> next = new ArrayList<>();
        // These are the same two ids as getDefaultEvolution and getAwakeningEvolution, so keep the
        // three methods in step when changing this evolution path.
        next.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.BLACK_SPIDER_SAINT));
        next.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SILK_SOUL_INSECT));
        return next;
    }

    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        // This stage has no harvest-festival branch.
        return null;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // Base EP times 100 over a threshold: the INSECT_EP_SPLIT rule picks this race's own
        // threshold, otherwise the shared insectar one. With 50000 EP and a threshold of 100000
        // the result is 50; nothing caps it at 100, so it keeps rising past the threshold.
        if(player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) return TensuraPlayerCapability.getBaseEP(player)*100/MysticismConfig.INSTANCE.racesConfig.epToBlackSpiderInsectar.get();
        else return  TensuraPlayerCapability.getBaseEP(player)*100 / MysticismConfig.INSTANCE.racesConfig.epToInsectar.get();
    }
}
