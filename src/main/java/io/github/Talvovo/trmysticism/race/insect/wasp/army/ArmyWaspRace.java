/*
 * Defines the Army Wasp race, a stage reached from WASP. Its default and harvest festival
 * evolution are both ARMY_WASP_INSECTAR, and its awakening evolution is WIND_SOUL_INSECT. The stat
 * getters return fixed values that ArmyWaspInsectarRace and WindSoulInsectRace override in turn,
 * while getPlayerSize and raceAbility pass to those subclasses unchanged. raceAbility switches two
 * flags of the player's m_150110_() object on or off together and plays a sound each time.
 * Evolution progress is base EP as a percentage of a config threshold picked by the
 * INSECT_EP_SPLIT gamerule.
 */
package io.github.Talvovo.trmysticism.race.insect.wasp.army;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.insect.wasp.WaspRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class ArmyWaspRace extends WaspRace {


    /// Stats

    @Override
    public double getBaseHealth() {
        return 80d;
    }

    @Override
    public double getBaseAttackDamage() {
        return 2d;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5d;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.2d;
    }

    @Override
    public float getPlayerSize() {
        // ArmyWaspInsectarRace and WindSoulInsectRace do not override this, so both also use 2.5.
        return 2.5f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1d);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1d;
    }

    @Override
    public double getSprintSpeed() {
        return 0.35d;
    }



    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(5_000d,5_000d);
    }


    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(5_000d, 5_000d);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 50d;
    }


    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return  TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARMY_WASP_INSECTAR);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        // Awakening skips ARMY_WASP_INSECTAR and leads straight to WIND_SOUL_INSECT, though
        // getNextEvolutions lists only the insectar race.
        return  TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WIND_SOUL_INSECT);
    }

    @Override
    public List<Race> getNextEvolutions(Player player){
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARMY_WASP_INSECTAR));
        return list;
    }

    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        // Same target as getDefaultEvolution, so both paths lead to the insectar race.
        return  TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARMY_WASP_INSECTAR);
    }

    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.WASP));
        return list;
    }

    public double getEvolutionPercentage(Player player) {
        // Picks epToArmyWasp when the INSECT_EP_SPLIT gamerule is on, else the shared
        // epToSpecializedInsect. For example, 2,500 base EP over a 10,000 threshold gives 2,500 *
        // 100 / 10,000 = 25. Nothing caps the result at 100.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT))
            return TensuraPlayerCapability.getBaseEP(player) * 100
                    / MysticismConfig.INSTANCE.racesConfig.epToArmyWasp.get();
        return TensuraPlayerCapability.getBaseEP(player) * 100
                / MysticismConfig.INSTANCE.racesConfig.epToSpecializedInsect.get();
    }



    @Override
    public void raceAbility(Player entity) {
        // Does nothing when either m_5833_ or m_7500_ of the player is true, otherwise flips the
        // state below. ArmyWaspInsectarRace and WindSoulInsectRace inherit this method unchanged.
        if (!entity.m_5833_() && !entity.m_7500_()) {
            Level level = entity.m_9236_();

            // f_35936_ decides the branch. If it is set, it and f_35935_ are both cleared;
            // otherwise both are set, so the two flags always stay in step. Each branch passes the
            // same 0.05 to m_35943_, calls m_6885_ after changing the flags, and plays the same
            // sound at the player's m_20185_, m_20186_ and m_20189_ coordinates.
            if (entity.m_150110_().f_35936_) {
                entity.m_150110_().f_35936_ = false;
                entity.m_150110_().f_35935_ = false;

                entity.m_150110_().m_35943_(0.05f);
                entity.m_6885_();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 1.0f);
            } else {
                entity.m_150110_().f_35936_ = true;
                entity.m_150110_().f_35935_ = true;
                entity.m_150110_().m_35943_(0.05f);
                entity.m_6885_();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0f, 1.0f);
            }
        }
    }

}
