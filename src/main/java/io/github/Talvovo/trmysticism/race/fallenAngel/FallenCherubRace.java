/*
 * Defines the tier after FallenArchangelRace, inheriting from it and overriding stats, evolution
 * links and the progress formula. It reports itself as spiritual and keeps the inherited
 * spiritual-health multiplier of 3.0. Progress to the next tier comes in two halves: one for the
 * player having a name, the other for base EP measured against a configured threshold. The default
 * evolution and the next-evolution list both lead to FALLEN_SERAPHIM.
 */
package io.github.Talvovo.trmysticism.race.fallenAngel;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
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

public class FallenCherubRace extends FallenArchangelRace {
    @Override
    public double getBaseHealth() {
        return 800;
    }
    @Override
    public float getPlayerSize() {
        return 2.0F;
    }
    public double getBaseAttackDamage() {
        return 4.0;
    }
    public double getBaseAttackSpeed() {
        return 4.5;
    }
    @Override
    public double getKnockbackResistance() {
        return 0.8;
    }
    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2.0);
    }
    @Override
    public double getSprintSpeed() {
        return 1.0;
    }
    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(170000D, 175000D);
    }
    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(225000D, 230000D);
    }
    /**
     * Adds 50 spiritual health. The multiplier is not overridden, so the 3.0 from
     * FallenArchangelRace applies.
     */
    @Override
    public double getAdditionalSpiritualHealth() {
        return 50D;
    }
    @Override
    public boolean isSpiritual() {
        return true;
    }
    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_SERAPHIM));
        return list;
    }
    /**
     * Reachable from FALLEN_ARCHANGEL or from CHERUB.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_ARCHANGEL));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.CHERUB));
        return list;
    }
    /**
     * Holds only holy attack resistance, replacing the physical resistance listed by
     * FallenArchangelRace.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ResistanceSkills.HOLY_ATTACK_RESISTANCE.get());
        return list;
    }
    /**
     * Two keys, name first and then EP, matching the two halves of getEvolutionPercentage.
     */
    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.name_requirement"));
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // A non-null name from TensuraEPCapability adds a flat 50, and base EP adds up to 50 more
        // when it equals epToFallenCherub. Example: a named player with EP at half the threshold
        // gets 50 + 25 = 75, and an unnamed player with EP at the full threshold gets 50.
        double percentage = 0;
        if (TensuraEPCapability.getName(player) != null) {
            percentage += 50;
        }
        return percentage + TensuraPlayerCapability.getBaseEP(player)*50/ MysticismConfig.INSTANCE.racesConfig.epToFallenCherub.get();
    }





    /**
     * Overrides the FALLEN_ARCHANGEL default that would otherwise come from FallenGreaterAngelRace
     * through FallenArchangelRace.
     */
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_SERAPHIM);
    }



    /**
     * Identical toggle: when both gate calls return false, f_35935_ and f_35936_ become the
     * opposite of f_35936_, then m_6885_() runs and the sound plays.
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
