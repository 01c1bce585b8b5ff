/*
 * Defines the first glacier wyrm by extending AttunedWyrmRace. It raises health, damage, size,
 * knockback resistance and the aura and magicule values, adds cold resistance, and points the
 * default evolution at GREATER_GLACIER_WYRM. Progress toward this race compares a statistic on the
 * Ice Essence item with a configured count. The inherited awakening and harvest-festival methods
 * reach the same target as the default because they call getDefaultEvolution.
 */
package io.github.Talvovo.trmysticism.race.wyrm.glacier;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.wyrm.AttunedWyrmRace;
import io.github.Talvovo.trmysticism.registry.items.MysticismMaterialItems;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

/**
 * First glacier wyrm stage, reached from ATTUNED_WYRM by eating Ice Essence. Leads to GREATER_GLACIER_WYRM.
 */
public class LesserGlacierWyrmRace extends AttunedWyrmRace {
    public double getBaseHealth() {
        return 80.0;
    }

    public double getBaseAttackDamage() {
        return 3.0;
    }

    public float getPlayerSize() {
        return 2.2F;
    }

    public double getKnockbackResistance() {
        return 1.5;
    }

    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(3000d, 3000d);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(4000d, 4000d);
    }

    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        // AttunedWyrmRace's list already holds dragon skin, so the result is dragon skin, then
        // cold resistance.
        list.add(ResistanceSkills.COLD_RESISTANCE.get());
        return list;
    }

    /**
     * Two lines: the ice essence requirement, then the configurable note.
     */
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("trmysticism.evolution_menu.ice_essence.requirement"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }

    /**
     * The share of the configured essence count that the player has eaten, capped at 100.
     */
    public double getEvolutionPercentage(Player player) {
        int usedEssence;
        // The level flag picks the player's class. When it is set the player is cast to
        // LocalPlayer, otherwise to ServerPlayer, and each reads its own stats record, so the
        // player passed in must be of the matching class.
        if (player.f_19853_.f_46443_) {
            usedEssence = ((LocalPlayer) player).m_108630_().m_13015_(Stats.f_12982_.m_12902_(MysticismMaterialItems.ICE_ESSENCE.get()));
        } else {
            usedEssence = ((ServerPlayer) player).m_8951_().m_13015_(Stats.f_12982_.m_12902_(MysticismMaterialItems.ICE_ESSENCE.get()));
        }
        int requiredEssence = MysticismConfig.INSTANCE.racesConfig.iceEssenceForLesserGlacierWyrm.get();
        // The cast to double keeps the fraction, since int division would turn 3 of 10 into 0.
        // Example: 3 of 10 gives 30, and 15 of 10 is held at 100. A required count of zero turns
        // any positive count into 100 and a count of zero into NaN.
        return Math.min(1.0D, (double) usedEssence / requiredEssence) * 100.0D;
    }

    /**
     * ATTUNED_WYRM, the parent class, is the only previous stage.
     */
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ATTUNED_WYRM));
        return list;
    }

    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_GLACIER_WYRM);
    }

    /**
     * A single entry, replacing the two-branch list of AttunedWyrmRace.
     */
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_GLACIER_WYRM));
        return list;
    }
}
