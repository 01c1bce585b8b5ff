/*
 * Defines a divine race stage reached from ENFLAMED_ABERRATION that ends its line, with no default
 * or awakening evolution and an empty successor list. Its stat getters return fixed values, and
 * its intrinsic skills add divine ki release to those inherited from EnflamedAberrationRace.
 * Evolution progress is a plain ratio of base EP to a configured threshold.
 */
package io.github.Talvovo.trmysticism.race.sculk.molten;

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

public class ViolenceDeity extends EnflamedAberrationRace  {
    public @Nullable Race getDefaultEvolution(Player player) {
        return null;
    }
    public @Nullable Race getAwakeningEvolution(Player player) {
        return null;
    }
    /**
     * Returns a fresh empty list on each call; together with the null evolution getters, this
     * leaves no further stage after this race.
     */
    public List<Race> getNextEvolutions(Player player) {
        List<Race> arrayList = new ArrayList<>();
        return arrayList;
    }
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> arrayList = new ArrayList<>();
        arrayList.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ENFLAMED_ABERRATION));
        return arrayList;
    }

    public double getBaseHealth() {return 6000.0D;}
    public double getBaseAttackDamage() {return 8.0D;}
    public double getBaseAttackSpeed() {return 4.0D;}
    public float getPlayerSize() {return 3.0f;}
    public double getKnockbackResistance() {return 0.75D;}
    public double getJumpHeight() {return JumpPowerHelper.defaultPlayer(3.0D);}
    public double getMovementSpeed() {return 0.1D;}
    public double getSprintSpeed() {return 0.75D;}
    public Pair<Double, Double> getBaseAuraRange() {return Pair.of(1500000D, 1500000D);}
    public Pair<Double, Double> getBaseMagiculeRange() {return Pair.of(1500000D, 1500000D);}

    public boolean isDivine() {return true;}
    public double getSpiritualHealthMultiplier() {return 8D;}

    /**
     * Builds on the parent's list rather than replacing it, so every skill the
     * EnflamedAberrationRace implementation returns is kept.
     */
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> skills = super.getIntrinsicSkills(player);
        skills.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return skills;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // Progress is base EP times 100 over the configured EP, with no cap. At a threshold of
        // 200000, an EP of 100000 gives 50 and an EP of 300000 gives 150. A zero threshold makes
        // the double division give infinity, or NaN at zero EP.
        return TensuraPlayerCapability.getBaseEP(player)*100D/MysticismConfig.INSTANCE.racesConfig.epToViolenceDeity.get();
    }
}
