/*
 * Defines the fire-branch race that follows Molten Perforator by extending MoltenPerforatorRace.
 * It overrides that class's evolution links, base stats, intrinsic skills and the EP-based
 * progress shown in the evolution menu. Every evolution method looks its race up in the race
 * registry on each call. The awakening result names ENFLAMED_ABERRATION directly, but the
 * harvest-festival result goes through getDefaultEvolution. So a subclass that overrides only
 * getDefaultEvolution changes the harvest-festival target but not the awakening one.
 */
package io.github.Talvovo.trmysticism.race.sculk.molten;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * Fire branch after Molten Perforator. Every evolution leads on to ENFLAMED_ABERRATION.
 */
public class MagmaWormRace extends MoltenPerforatorRace {
    public @Nullable Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ENFLAMED_ABERRATION);
    }
    public @Nullable Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ENFLAMED_ABERRATION);
    }
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        // Follows the default evolution, also in subclasses that override it.
        return this.getDefaultEvolution(player);
    }
    /**
     * Builds a new one-element list on each call, so a caller can add to it without affecting
     * later calls.
     */
    public List<Race> getNextEvolutions(Player player) {
        List<Race> arrayList = new ArrayList<>();
        arrayList.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ENFLAMED_ABERRATION));
        return arrayList;
    }
    /**
     * Lists MOLTEN_PERFORATOR, the parent class, as the only previous stage.
     */
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> arrayList = new ArrayList<>();
        arrayList.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MOLTEN_PERFORATOR));
        return arrayList;
    }

    /**
     * These stats match WardenRace value for value. getAdditionalSpiritualHealth isn't overridden,
     * so MoltenPerforatorRace's value still applies.
     */
    public double getBaseHealth() {return 500.0D;}
    public double getBaseAttackDamage() {return 4.0D;}
    public double getBaseAttackSpeed() {return 4.2D;}
    public float getPlayerSize() {return 2.0f;}
    public double getKnockbackResistance() {return 0.5D;}
    public double getJumpHeight() {return JumpPowerHelper.defaultPlayer(2.0D);}
    public double getMovementSpeed() {return 0.1D;}
    public double getSprintSpeed() {return 0.5D;}
    public Pair<Double, Double> getBaseAuraRange() {return Pair.of(25000D, 25000D);}
    public Pair<Double, Double> getBaseMagiculeRange() {return Pair.of(25000D, 25000D);}
    public double getSpiritualHealthMultiplier() {return 4D;}

    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Keeps the parent's intrinsic skills and adds to that list, which must be mutable.
        List<TensuraSkill> skills = super.getIntrinsicSkills(player);
        // The result holds the parent's skills first, then flame attack resistance.
        skills.add(ResistanceSkills.FLAME_ATTACK_RESISTANCE.get());
        return skills;
    }

    /**
     * Example: with 12,500 base EP and epToMagmaWorm set to 25,000 this returns 50, and with
     * 50,000 EP it returns 200. A configured value of zero makes the division give an infinite or
     * NaN result.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        // Based only on EP and not capped at 100.
        return TensuraPlayerCapability.getBaseEP(player)*100D/MysticismConfig.INSTANCE.racesConfig.epToMagmaWorm.get();
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        // The menu shows two lines in this order: the EP requirement, then a note that the
        // threshold comes from the config.
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }
}
