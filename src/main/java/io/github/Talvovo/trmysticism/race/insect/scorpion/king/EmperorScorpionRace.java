/*
 * Defines the Emperor Scorpion tier, reached from KingScorpionInsectarRace. Its default, awakening
 * and next-evolution getters all name DivineEmperorScorpionRace. It raises the Insectar stats
 * (health from 250 to 2750, aura and magicule from 100000 to 400000) and appends MAGIC_JAMMING to
 * the inherited intrinsic skills. Evolution progress is split evenly between base EP and boss
 * kills, each half capped at 50, and the two requirement keys in the menu match those two halves.
 */
package io.github.Talvovo.trmysticism.race.insect.scorpion.king;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.config.TensuraConfig;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.TensuraStats;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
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

public class EmperorScorpionRace extends KingScorpionInsectarRace {

    @Override
    public double getBaseHealth() {
        return 2750.0D;
    }

    @Override
    public double getBaseAttackDamage() {
        return 8.0D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5d;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.8;
    }

    @Override
    public float getPlayerSize() {
        return 0.75f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2d);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1d;
    }

    @Override
    public double getSprintSpeed() {
        return 0.4;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(400000d, 400000d);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(400000d, 400000d);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3.5d;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 30d;
    }

    /**
     * Default and awakening both lead to the divine tier, so awakening offers no separate branch
     * from here.
     */
    @Nullable
    @Override
    public Race getDefaultEvolution(Player player)
    {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_EMPEROR_SCORPION);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player)
    {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_EMPEROR_SCORPION);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_EMPEROR_SCORPION));
        return list;
    }

    /**
     * Overridden to null, so this tier has no harvest festival path, unlike KingScorpionRace.
     * DivineEmperorScorpionRace inherits this null.
     */
    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KING_SCORPION_INSECTAR));
        return list;
    }

    /**
     * Two keys, one for each 50-point half of getEvolutionPercentage below.
     */
    @Override
    public List<Component> getRequirementsForRendering(Player player){
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("tensura.evolution_menu.boss_kill_requirement"));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // KingScorpionInsectarRace does not override this method, so the parent list already holds
        // what KingScorpionRace added (STEEL_STRENGTH and LETHAL_POISON). MAGIC_JAMMING is
        // appended after them.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ExtraSkills.MAGIC_JAMMING.get());
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player){
        // boss is an int, so the Math.min below works in integers and the kill share is truncated.
        int boss;
        double ep;
        // The gamerule picks the threshold for the EP half: epToEmperorScorpion when it is set,
        // epToInsectSaint otherwise.
        if(player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            // Capped at 50 so that extra EP cannot make up for missing boss kills. For example,
            // base EP of 200000 against a threshold of 400000 gives 25, and 800000 still gives
            // only 50.
            ep = Math.min(50*TensuraPlayerCapability.getBaseEP(player)/MysticismConfig.INSTANCE.racesConfig.epToEmperorScorpion.get(), 50);
        }
        else {
            ep = Math.min(50*TensuraPlayerCapability.getBaseEP(player)/MysticismConfig.INSTANCE.racesConfig.epToInsectSaint.get(), 50);
        }
        // Integer arithmetic: with bossForSaint at 3, one kill gives 50/3 = 16 and three or more
        // give 50. This threshold comes from the base library's config, not the mod's.
        boss = Math.min(TensuraStats.getBossKilled(player)*50/TensuraConfig.INSTANCE.racesConfig.bossForSaint.get(), 50);
        // The total ranges from 0 to 100; for example, an EP half of 25 plus a kill half of 16
        // gives 41.
        return ep+boss;
    }
}
