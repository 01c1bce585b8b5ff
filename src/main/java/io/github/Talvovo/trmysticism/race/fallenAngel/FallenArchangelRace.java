/*
 * Defines a higher fallen angel tier as a subclass of FallenGreaterAngelRace. It overrides stats,
 * evolution lists, the intrinsic skill, requirement text and the progress formula. Members not
 * overridden here, such as movement speed and the default, awakening and harvest-festival
 * evolution getters, come from the superclass. Progress is base EP as a percentage of a configured
 * threshold, and raceAbility repeats the flag toggle used by the other tiers.
 */
package io.github.Talvovo.trmysticism.race.fallenAngel;

import com.github.manasmods.tensura.ability.TensuraSkill;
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

public class FallenArchangelRace extends FallenGreaterAngelRace {
    @Override
    public double getBaseHealth() {
        return 200;
    }
    @Override
    public float getPlayerSize() {
        return 2.0F;
    }
    public double getBaseAttackDamage() {
        return 3.0;
    }
    public double getBaseAttackSpeed() {
        // The float literal 4.2F widens to a double close to 4.2 but not exactly equal to it.
        return (double)4.2F;
    }
    @Override
    public double getKnockbackResistance() {
        return 0.4;
    }
    @Override
    public double getJumpHeight() {
        // Passes 1.0 to JumpPowerHelper.defaultPlayer, while LesserFallenRace uses the no-argument
        // form.
        return JumpPowerHelper.defaultPlayer(1.0);
    }
    @Override
    public double getSprintSpeed() {
        return 0.8;
    }
    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(80000D, 85000D);
    }
    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(110000D, 115000D);
    }
    @Override
    public double getAdditionalSpiritualHealth() {
        return 30D;
    }
    @Override
    public double getSpiritualHealthMultiplier() {
        return 3.0f;
    }

    /**
     * FALLEN_CHERUB is the only next step.
     */
    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_CHERUB));
        return list;
    }
    /**
     * Two predecessors, so this race can be reached from both FALLEN_GREATER_ANGEL and ARCHANGEL.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_GREATER_ANGEL));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARCHANGEL));
        return list;
    }
    /**
     * This list replaces the superclass list rather than adding to it, so the tier's only
     * intrinsic skill is physical attack resistance.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        return list;
    }
    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    /**
     * Base EP times 100, divided by the epToArchAngel config value. With a threshold of 100000,
     * 40000 EP gives 40. Nothing here caps the result at 100.
     */
    @Override
    public double getEvolutionPercentage(Player player) {
        return TensuraPlayerCapability.getBaseEP(player)*100/ MysticismConfig.INSTANCE.racesConfig.epToArchAngel.get();
    }



    /**
     * Same body as FallenGreaterAngelRace.raceAbility: the m_6047_()/m_20142_() check gates a flip
     * of both flags to the opposite of f_35936_, followed by m_6885_() and one sound.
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
