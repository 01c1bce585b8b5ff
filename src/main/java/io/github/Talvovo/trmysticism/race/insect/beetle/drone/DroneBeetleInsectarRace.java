/*
 * Second tier of the drone beetle line: it extends DroneBeetleRace with higher stats, a player
 * size of 2 and an added MAGIC_RESISTANCE intrinsic skill. The line branches here. The default
 * route leads to DRONE_BEETLE_SAINT, the awakening route leads to LIGHTNING_SOUL_INSECT, and
 * getNextEvolutions lists both, while the harvest festival route returns null.
 * DroneBeetleSaintRace extends this class and does not override getPlayerSize, isMajin,
 * getIntrinsicSkills, raceAbility or getHarvestFestivalEvolution, so it takes them from here
 * unchanged.
 */
package io.github.Talvovo.trmysticism.race.insect.beetle.drone;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class DroneBeetleInsectarRace extends DroneBeetleRace {
    @Override
    public double getBaseHealth() {
        return 250;
    }

    @Override
    public double getBaseAttackDamage() {
        return 3;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.3;
    }

    @Override
    public float getPlayerSize() {
        return 2;
    }

    @Override
    public double getJumpHeight()
    {
        return JumpPowerHelper.defaultPlayer(1);
    }

    @Override
    public double getMovementSpeed() {
        return 0.2;
    }

    @Override
    public double getSprintSpeed() {
        return 0.4;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of((double) 100000, (double) 100000);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of((double) 100000, (double) 100000);
    }

    @Override
    public boolean isMajin()
    {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 25;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The parent's list is extended rather than replaced. Subclasses that call super, as
        // DivineDroneBeetleRace does, therefore receive MAGIC_RESISTANCE too.
        List<TensuraSkill> skills = super.getIntrinsicSkills(player);
        skills.add(ResistanceSkills.MAGIC_RESISTANCE.get());
        return skills;
    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRONE_BEETLE_SAINT);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        // Awakening skips the saint tier and goes to a different branch than the default route
        // above.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LIGHTNING_SOUL_INSECT);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRONE_BEETLE_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LIGHTNING_SOUL_INSECT));
        return list;
    }

    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        // Null means this tier has no harvest festival route, while DroneBeetleRace sends that
        // route to DRONE_BEETLE_INSECTAR.
        return null;
    }

    @Override
    public void raceAbility(Player entity)
    {
        // For a player where m_5833_ or m_7500_ is true, the method returns before any field
        // changes or sound.
        if(entity.m_5833_() || entity.m_7500_()) return;
        Level world = entity.m_9236_();
        // Each branch makes its own m_6885_ call and plays its own sound. m_35943_ gets 0.05
        // whether the fields are being set or cleared, so in this tier a toggle flips only
        // f_35936_ and f_35935_, together, and leaves that value the same.
        if(entity.m_150110_().f_35936_)
        {
            entity.m_150110_().f_35936_ = false;
            entity.m_150110_().f_35935_ = false;
            entity.m_150110_().m_35943_(0.05f);
            entity.m_6885_();
            world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1, 1);
        }
        else
        {
            entity.m_150110_().f_35936_ = true;
            entity.m_150110_().f_35935_ = true;
            entity.m_150110_().m_35943_(0.05f);
            entity.m_6885_();
            world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1, 1);
        }
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // With INSECT_EP_SPLIT on, epToDroneBeetleInsectar is the divisor; with it off, the shared
        // epToInsectar is. For example, 30,000 base EP against 100,000 gives 30. The result is not
        // capped, so extra EP reports above 100.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return (TensuraPlayerCapability.getBaseEP(player) * 100) / MysticismConfig.INSTANCE.racesConfig.epToDroneBeetleInsectar.get();
        } else {
            return (TensuraPlayerCapability.getBaseEP(player) * 100) / MysticismConfig.INSTANCE.racesConfig.epToInsectar.get();
        }
    }
}
