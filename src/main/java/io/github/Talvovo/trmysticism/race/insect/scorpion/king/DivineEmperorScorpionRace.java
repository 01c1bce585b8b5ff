/*
 * Defines the last tier of the scorpion line. Every forward evolution getter returns null or an
 * empty list, so nothing follows this race, while getPreviousEvolutions names both tiers that lead
 * here, Emperor Scorpion and Poison Soul Insect. It raises EmperorScorpionRace's stats (health
 * from 2750 to 4750, aura and magicule from 400000 to 1e6) and adds one skill to the inherited
 * skill list. Evolution progress comes from base EP alone, measured against one of two config
 * thresholds chosen by the INSECT_EP_SPLIT gamerule.
 */
package io.github.Talvovo.trmysticism.race.insect.scorpion.king;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DivineEmperorScorpionRace extends EmperorScorpionRace {
    @Override
    public double getBaseHealth() {
        return 4750d;
    }

    @Override
    public double getBaseAttackDamage() {
        return 8d;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5d;
    }

    @Override
    public double getKnockbackResistance() {
        return 1d;
    }

    @Override
    public float getPlayerSize() {
        return 0.75f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3d);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1d;
    }

    @Override
    public double getSprintSpeed() {
        return 0.6;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(1e6, 1e6);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1e6, 1e6);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 6d;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 50d;
    }

    /**
     * Both flags are fixed to true for every player. PoisonSoulInsectRace declares isSpiritual the
     * same way but does not declare isDivine.
     */
    public boolean isSpiritual()
    {
        return true;
    }

    public boolean isDivine()
    {
        return true;
    }

    /**
     * Null here and in getAwakeningEvolution, together with the empty list from getNextEvolutions,
     * makes this race terminal. getHarvestFestivalEvolution is not overridden, so the null from
     * EmperorScorpionRace applies.
     */
    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        return new ArrayList<>();
    }

    /**
     * Lists both branches that meet here, matching the single next evolution that
     * EmperorScorpionRace and PoisonSoulInsectRace each return.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.EMPEROR_SCORPION));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.POISON_SOUL_INSECT));
        return list;
    }

    /**
     * Only the EP key is listed, while the parent also shows a boss kill key, because this tier's
     * percentage below counts no boss kills.
     */
    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Starts from the Emperor list, which already holds the King Scorpion skills and
        // MAGIC_JAMMING, so this tier keeps every earlier intrinsic skill and appends one more.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        // DIVINE_KI_RELEASE comes from the base library's IntrinsicSkills, not from the mod's own
        // class of the same simple name that the lower tiers import.
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());

        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // With the split rule on, progress is measured against epToDivineEmperorScorpion;
        // otherwise it uses the shared epToDivineInsect. The result is not capped, so base EP of
        // 1.5 million against a threshold of 1 million gives 150.
        if(player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT))
            return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToDivineEmperorScorpion.get();
        return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToDivineInsect.get();
    }
}
