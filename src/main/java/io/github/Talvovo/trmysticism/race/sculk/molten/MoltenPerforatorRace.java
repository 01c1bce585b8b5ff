/*
 * Defines a sculk-line race stage between SCULK_WORM and MAGMA_WORM. MAGMA_WORM is its default and
 * harvest-festival evolution, and ENFLAMED_ABERRATION is its awakening branch. Fixed getters set
 * its base stats, and its intrinsic skills extend the parent's list. Evolution progress adds two
 * independent halves: a capped item-stat count and an EP threshold. The requirement lines shown in
 * the evolution menu name those same two conditions.
 */
package io.github.Talvovo.trmysticism.race.sculk.molten;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.sculk.SculkWormRace;
import io.github.Talvovo.trmysticism.registry.items.MysticismMobDropItems;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class MoltenPerforatorRace extends SculkWormRace {

    public @Nullable Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MAGMA_WORM);
    }
    public @Nullable Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ENFLAMED_ABERRATION);
    }
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MAGMA_WORM);
    }
    /**
     * Builds a new list on each call, so a caller that changes the result does not affect later
     * calls; MAGMA_WORM is the only listed successor.
     */
    public List<Race> getNextEvolutions(Player player) {
        List<Race> arrayList = new ArrayList<>();
        arrayList.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MAGMA_WORM));
        return arrayList;
    }
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> arrayList = new ArrayList<>();
        arrayList.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SCULK_WORM));
        return arrayList;
    }

    public double getBaseHealth() {return 24.0D;}
    public double getBaseAttackDamage() {return 1.5D;}
    public double getBaseAttackSpeed() {return 4.0D;}
    public float getPlayerSize() {return 1.0f;}
    public double getKnockbackResistance() {return 0.0D;}
    public double getJumpHeight() {return JumpPowerHelper.defaultPlayer(1.5D);}
    public double getMovementSpeed() {return 0.1D;}
    public double getSprintSpeed() {return 0.3D;}
    public Pair<Double, Double> getBaseAuraRange() {return Pair.of(5000D, 5000D);}
    public Pair<Double, Double> getBaseMagiculeRange() {return Pair.of(5000D, 5000D);}

    /**
     * Appends to whatever list the SculkWormRace implementation returns, so this race keeps its
     * parent's intrinsic skills and adds heat resistance and flame breath after them.
     */
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> skills = super.getIntrinsicSkills(player);
        skills.add(ResistanceSkills.HEAT_RESISTANCE.get());
        skills.add(IntrinsicSkills.FLAME_BREATH.get());
        return skills;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        int count;
        // The flag picks the cast: when it is set the player is read as a LocalPlayer, otherwise
        // as a ServerPlayer, and both branches read the same stat counter keyed by the
        // BLAZE_ESSENCE item.
        if (player.f_19853_.f_46443_)  count = ((LocalPlayer) player).m_108630_().m_13015_(Stats.f_12982_.m_12902_(MysticismMobDropItems.BLAZE_ESSENCE.get()));
        else  count = ((ServerPlayer) player).m_8951_().m_13015_(Stats.f_12982_.m_12902_(MysticismMobDropItems.BLAZE_ESSENCE.get()));

        // Item half of progress is the count times the configured per-item value, capped at 50.
        // For example, with a per-item value of 10, three items give 30 and seven items give 50,
        // not 70.
        double percentage = Math.min((count * MysticismConfig.INSTANCE.racesConfig.blazeEssenceForMoltenPerforator.get()), 50D);
        // The EP half adds a flat 50 only when base EP strictly exceeds the configured threshold,
        // so EP equal to it adds nothing; with the 50 cap above, the total never exceeds 100.
        if (TensuraPlayerCapability.getBaseEP(player) > MysticismConfig.INSTANCE.racesConfig.epToMoltenPerforator.get()) percentage+=50D;
        return percentage;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // One translation key per condition checked in getEvolutionPercentage, followed by the
        // trmysticism.configurable key.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution_menu.blaze_essence.requirement"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }
}
