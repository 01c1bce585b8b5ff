/*
 * Defines the Queen Wasp race, the first queen stage after Wasp. It has fixed stats overriding
 * WaspRace, an extra Summon Wasp intrinsic skill, and a race ability that toggles two player
 * ability flags. Default and harvest festival evolutions both lead to Queen Wasp Insectar, while
 * the awakening evolution jumps straight to Star Soul Insect; getNextEvolutions lists only Queen
 * Wasp Insectar. Evolution progress is base EP as a percentage of a config threshold picked by the
 * INSECT_EP_SPLIT gamerule.
 */
package io.github.Talvovo.trmysticism.race.insect.wasp.queen;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.insect.wasp.WaspRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class QueenWaspRace extends WaspRace {
    @Override
    public double getBaseHealth() {
        return 50.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 1.2D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.1;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.2D;
    }
    @Override
    public float getPlayerSize() {
        return 1.5F;
    }
    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.32D;
    }
    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(5000.0, 5000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(5000.0, 5000.0);
    }
    @Override
    public boolean isMajin() {
        return true;
    }
    @Override
    public double getSpiritualHealthMultiplier() {
        return 3.0;
    }
    @Override
    public double getAdditionalSpiritualHealth() {
        return 50.0;
    }
    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.QUEEN_WASP_INSECTAR);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        // Awakening skips the Queen Wasp Insectar stage, and this target does not appear in
        // getNextEvolutions.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAR_SOUL_INSECT);
    }

    @Override
    public  List<Race> getNextEvolutions(Player player) {
        List<Race> list=new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.QUEEN_WASP_INSECTAR));
        return list;
    }

    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.QUEEN_WASP_INSECTAR);
    }
    /**
     * Wasp is the only predecessor of this race.
     */
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list=new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WASP));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {

        // Queen Wasp Insectar and Star Soul Insect both build on super's list, so Summon Wasp
        // carries into those later stages.
        List<TensuraSkill> skillList = super.getIntrinsicSkills(player);

        skillList.add(IntrinsicSkills.SUMMON_WASP.get());
        return skillList;
    }
    @Override
    public double getEvolutionPercentage(Player player) {
        // With the gamerule on, progress uses the Queen Wasp threshold; with it off, it uses the
        // shared specialized insect threshold. For example, 5,000 base EP against 10,000 yields
        // 50, with no upper clamp.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return TensuraPlayerCapability.getBaseEP(player) * 100D / MysticismConfig.INSTANCE.racesConfig.epToQueenWasp.get();


        }
        return TensuraPlayerCapability.getBaseEP(player) * 100D / MysticismConfig.INSTANCE.racesConfig.epToSpecializedInsect.get();

    }

    @Override
    public void raceAbility(Player entity) {

        // Does nothing when either m_5833_ or m_7500_ returns true.
        if ( !entity.m_5833_() && !entity.m_7500_() ) {
            Level level = entity.m_9236_();

                // Acts as a toggle: each call reads f_35936_ and sets both it and f_35935_ to the
                // opposite value, so the two flags are equal after every call.
                if (entity.m_150110_().f_35936_)  {
                    entity.m_150110_().f_35936_ = false;
                    entity.m_150110_().f_35935_ = false;


                    // Both branches set the same 0.05 value and call m_6885_ after the flags
                    // change. They also play the same sound at the player's position with volume
                    // and pitch 1.0.
                    entity.m_150110_().m_35943_(0.05F);
                    entity.m_6885_();
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);

                } else {
                    entity.m_150110_().f_35936_ = true;
                    entity.m_150110_().f_35935_ = true;

                    entity.m_150110_().m_35943_(0.05F);
                    entity.m_6885_();


                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);

                }
            }

                }}
