/*
 * Defines the Greater Glacier Wyrm race stage. It overrides the inherited stats with larger fixed
 * values and computes progress toward its next form from two targets set in config.
 * getEvolutionPercentage weighs an ice-essence stat count and the player's base EP equally, each
 * capped at its target, and getRequirementsForRendering returns the matching message keys for
 * display. The evolution methods link this stage back to LESSER_GLACIER_WYRM and forward to
 * FROSTCOIL_SEA_SERPENT or RIMEFANG_DRAKE, looking each one up in the Tensura race registry on
 * every call.
 */
package io.github.Talvovo.trmysticism.race.wyrm.glacier;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.items.MysticismMaterialItems;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class GreaterGlacierWyrmRace extends LesserGlacierWyrmRace {

    public double getBaseHealth() {
        return 200.0D;
    }

    public double getBaseAttackDamage() {
        return 4.0D;
    }

    public float getPlayerSize() {
        return 2.8F;
    }

    public double getBaseAttackSpeed() {
        return 6.0D;
    }

    public double getKnockbackResistance() {
        return 2.5D;
    }

    public double getSprintSpeed() {
        return 0.25D;
    }

    /**
     * Both ends of each pair are equal, so aura and magicule ranges collapse to a single value.
     */
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(8000.0, 8000.0);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(10000.0, 10000.0);
    }

    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Appends to the list the parent returns, so that list must be modifiable; the subclasses
        // repeat this pattern and keep adding skills on top.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ExtraSkills.CRYOGENIC_CESSATION.get());
        return list;
    }

    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution_menu.ice_essence.requirement"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }

    public double getEvolutionPercentage(Player player) {
        int usedEssence;
        // The flag decides which player type the count is read from, and the cast on each branch
        // must match it: LocalPlayer when the flag is set, ServerPlayer otherwise, or the cast
        // fails.
        if (player.f_19853_.f_46443_) {
            usedEssence = ((LocalPlayer) player).m_108630_()
                    .m_13015_(Stats.f_12982_.m_12902_(MysticismMaterialItems.ICE_ESSENCE.get()));
        } else {
            usedEssence = ((ServerPlayer) player).m_8951_()
                    .m_13015_(Stats.f_12982_.m_12902_(MysticismMaterialItems.ICE_ESSENCE.get()));
        }
        int requiredEssence = ((Integer) MysticismConfig.INSTANCE.racesConfig.iceEssenceForGreaterGlacierWyrm.get())
                .intValue();
        double currentEP = TensuraPlayerCapability.getBaseEP(player);
        double requiredEP = ((Double) MysticismConfig.INSTANCE.racesConfig.epToGreaterGlacierWyrm.get())
                .doubleValue();
        // The cast to double avoids integer division. With 5 of 10 essence and 40000 EP against a
        // 20000 target, the ratios are 0.5 and 1.0 (capped), giving (0.5 + 1.0) / 2 * 100 = 75.
        double essenceRatio = Math.min(1.0D, (double) usedEssence / requiredEssence);
        double epRatio = Math.min(1.0D, currentEP / requiredEP);
        double percentage = (essenceRatio + epRatio) / 2.0D * 100.0D;
        return percentage;
    }

    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LESSER_GLACIER_WYRM));
        return list;
    }

    @Nullable
    public Race getDefaultEvolution(Player player) {
        // The default and awakening paths both lead to the sea serpent; in this class the drake
        // appears only in getNextEvolutions.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FROSTCOIL_SEA_SERPENT);
    }

    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FROSTCOIL_SEA_SERPENT);
    }

    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FROSTCOIL_SEA_SERPENT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.RIMEFANG_DRAKE));
        return list;
    }
}
