/*
 * Defines the divine, terminal stage of the SoulAberrationRace line, which lists SOUL_ABERRATION
 * as its only previous evolution. Fixed getters set its stats, and its intrinsic skills add divine
 * ki release to the inherited list. Evolution progress is the ratio of base EP to a configured
 * threshold.
 */
package io.github.Talvovo.trmysticism.race.sculk.normal;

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

import org.jetbrains.annotations.Nullable;

public class ReaperAberrationRace extends SoulAberrationRace {
    public double getBaseHealth() {return 10000D;}
    public double getBaseAttackDamage() {return 16D;}
    public double getBaseAttackSpeed() {return 4.0D;}
    public float getPlayerSize() {return 5.0f;}
    public double getKnockbackResistance() {return 1D;}
    public double getJumpHeight() {return JumpPowerHelper.defaultPlayer(3D);}
    public double getMovementSpeed() {return 0.1D;}
    public double getSprintSpeed() {return 0.5D;}
    public Pair<Double, Double> getBaseAuraRange() {return Pair.of(1000000D, 1000000D);}
    public Pair<Double, Double> getBaseMagiculeRange() {return Pair.of(1000000D, 1000000D);}

    public boolean isDivine() {return true;}

    /**
     * Appends to the list SoulAberrationRace returns, so the inherited skills stay and divine ki
     * release is added last.
     */
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> skills = super.getIntrinsicSkills(player);
        skills.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return skills;
    }

    /**
     * An empty successor list, together with the null default and awakening evolutions below,
     * leaves no further stage; a new list is created on each call.
     */
    public List<Race> getNextEvolutions(Player player) {
        List<Race> arrayList = new ArrayList<>();
        return arrayList;
    }
    public @Nullable Race getDefaultEvolution(Player player) {
        return null;
    }
    public @Nullable Race getAwakeningEvolution(Player player) {
        return null;
    }
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> arrayList = new ArrayList<>();
        arrayList.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SOUL_ABERRATION));
        return arrayList;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // Progress is uncapped: base EP times 100 divided by the configured EP, so 500000 EP
        // against a threshold of 1000000 gives 50. A zero threshold makes the double division
        // infinite, or NaN at zero EP.
        return TensuraPlayerCapability.getBaseEP(player)*100D/MysticismConfig.INSTANCE.racesConfig.epToReaperAberration.get();
    }
}
