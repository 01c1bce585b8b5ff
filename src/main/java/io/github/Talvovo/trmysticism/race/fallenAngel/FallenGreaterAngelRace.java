/*
 * Defines a fallen angel tier built on FallenLesserAngelRace, with its own stats, three evolution
 * routes, a predecessor list and EP-based progress. The default and harvest-festival routes lead
 * to FALLEN_ARCHANGEL, while awakening leads to FALLEN_CHERUB. FallenArchangelRace and
 * FallenCherubRace extend this class, so getters neither of them overrides are taken from here.
 * raceAbility toggles two flags on the object returned by m_150110_().
 */
package io.github.Talvovo.trmysticism.race.fallenAngel;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class FallenGreaterAngelRace extends FallenLesserAngelRace {
    @Override
    public double getBaseHealth() {
        return 80;
    }
    @Override
    public float getPlayerSize() {
        return 2.0F;
    }
    public double getBaseAttackDamage() {
        return 2.0;
    }
    public double getBaseAttackSpeed() {
        return 4.0;
    }
    @Override
    public double getKnockbackResistance() {
        return 0.2;
    }
    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1.0);
    }
    @Override
    public double getSprintSpeed() {
        return 0.5;
    }
    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(35000D, 40000D);
    }
    /**
     * Same value as FallenArchangelRace. No spiritual-health multiplier is set here, so it comes
     * from FallenLesserAngelRace.
     */
    @Override
    public double getAdditionalSpiritualHealth() {
        return 30;
    }
    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(40000D, 43000D);
    }



    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_ARCHANGEL);
    }
    /**
     * Awakening skips FALLEN_ARCHANGEL and goes straight to FALLEN_CHERUB.
     */
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_CHERUB);
    }
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_ARCHANGEL);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_ARCHANGEL));
        return list;
    }
    /**
     * Two predecessors, so this race can be reached from FALLEN_LESSER_ANGEL or GREATER_ANGEL.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_LESSER_ANGEL));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_ANGEL));
        return list;
    }

    /**
     * A single EP requirement line; FallenArchangelRace returns the same single-key list.
     */
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }
    /**
     * Base EP times 100, divided by the epToGreaterAngel config value. For example, 20000 EP
     * against a threshold of 50000 gives 40.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        return TensuraPlayerCapability.getBaseEP(player)*100/ MysticismConfig.INSTANCE.racesConfig.epToGreaterAngel.get();
    }

    /**
     * The gate on m_6047_() and m_20142_() must pass. Both flags are then set to the opposite of
     * f_35936_, and m_6885_() runs before the sound.
     */
    @Override
    public void raceAbility(Player entity) {
        if(!entity.m_6047_() && !entity.m_20142_()) {
            Level level = entity.m_9236_();
            if (entity.m_150110_().f_35936_) {
                entity.m_150110_().f_35935_ = false;
                entity.m_150110_().f_35936_ = false;
                entity.m_6885_();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(),
                        entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                entity.m_150110_().f_35935_ = true;
                entity.m_150110_().f_35936_ = true;
                entity.m_6885_();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(),
                        entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
    }


}
