/*
 * Defines the King Scorpion tier, the first race in this package. It is evolved from the SCORPION
 * registry entry and leads by default to KingScorpionInsectarRace. It sets the lowest stats of the
 * line (health 75, aura and magicule 5000). It also adds two intrinsic skills that every later
 * tier keeps, either by not overriding the skill getter or by calling super. Its awakening
 * evolution skips ahead to PoisonSoulInsectRace, even though getNextEvolutions lists only the
 * Insectar tier.
 */
package io.github.Talvovo.trmysticism.race.insect.scorpion.king;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.insect.scorpion.ScorpionRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class KingScorpionRace extends ScorpionRace {

    @Override
    public double getBaseHealth() {
        return 75.0D;
    }

    @Override
    public double getBaseAttackDamage() {
        return 4.0D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.0D;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.3;
    }

    @Override
    public float getPlayerSize() {
        return 0.75f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(.5d);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1d;
    }

    @Override
    public double getSprintSpeed() {
        return 0.2;
    }

    /**
     * Both pair entries are equal at every tier in this package: 5000 here, rising to 1e6 at the
     * divine tier.
     */
    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(5000d, 5000d);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(5000d, 5000d);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 2.5d;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 20d;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player)
    {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KING_SCORPION_INSECTAR);
    }

    /**
     * Awakening skips KingScorpionInsectarRace and goes straight to PoisonSoulInsectRace, the same
     * target the Insectar tier gives for its own awakening.
     */
    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player)
    {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.POISON_SOUL_INSECT);
    }

    /**
     * Only the Insectar tier is listed; the awakening target above is left out.
     */
    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KING_SCORPION_INSECTAR));
        return list;
    }

    /**
     * The harvest festival path leads to the same race as the default evolution. The Insectar and
     * Emperor tiers override this to null.
     */
    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KING_SCORPION_INSECTAR);
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SCORPION));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player){
        // Appends to the ScorpionRace list, so every parent intrinsic skill is kept and these two
        // follow them. EmperorScorpionRace and PoisonSoulInsectRace extend this result again.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ExtraSkills.STEEL_STRENGTH.get());
        // This IntrinsicSkills is the mod's own registry class, not the base library's class of
        // the same simple name.
        list.add(IntrinsicSkills.LETHAL_POISON.get());

        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player){
        // Progress is 100 times base EP divided by the threshold, with no cap: 7500 base EP
        // against a threshold of 5000 gives 150.
        if(player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return 100*TensuraPlayerCapability.getBaseEP(player)/MysticismConfig.INSTANCE.racesConfig.epToKingScorpion.get();
        }
        // When the split rule is off, epToSpecializedInsect is used in place of the scorpion-only
        // epToKingScorpion.
        return 100*TensuraPlayerCapability.getBaseEP(player)/MysticismConfig.INSTANCE.racesConfig.epToSpecializedInsect.get();
    }
}
