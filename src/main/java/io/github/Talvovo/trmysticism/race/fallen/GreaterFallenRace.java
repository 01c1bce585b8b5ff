/*
 * Defines a fallen-race tier by overriding the stats and evolution links of LesserFallenRace. The
 * normal and harvest-festival evolutions both lead to ARCHFALLEN, which is also the only listed
 * next step, while awakening jumps straight to FALLEN_LORD. FALLEN_GREATER_ANGEL is named as the
 * previous tier. Progress is measured by base EP against a configured threshold, with one matching
 * EP requirement shown in the menu.
 */
package io.github.Talvovo.trmysticism.race.fallen;

import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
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

/**
 * ArchFallenRace, FallenLordRace and FallenRace extend this class in turn, so any getter they
 * leave unset comes from here.
 */
public class GreaterFallenRace extends LesserFallenRace {


   @Override
    public double getBaseHealth() {
        // ArchFallenRace raises this health to 250, FallenLordRace to 900 and FallenRace to 7000.
        return 100.0;
    }

    @Override
    public float getPlayerSize() {
        return  2.0F;
    }

    @Override
    public double getBaseAttackDamage() {
        return 3.0;
    }

    @Override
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
        // ArchFallenRace raises this to 0.8, and the two tiers above it raise it to 1.0.
        return 0.5;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(35000.0, 40000.0);
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 50.0;
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(60000.0, 63000.0);
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARCHFALLEN);
    }

    @Override
    public Race getAwakeningEvolution(Player player) {
        // Awakening skips ARCHFALLEN and goes straight to FALLEN_LORD. ArchFallenRace and
        // FallenLordRace inherit this target unchanged.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_LORD);
    }

    @Override
    public @org.jetbrains.annotations.Nullable Race getHarvestFestivalEvolution(Player player) {
        // The harvest-festival and default evolutions share the ARCHFALLEN key.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARCHFALLEN);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARCHFALLEN));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_GREATER_ANGEL));
        return list;
    }

    /**
     * This single EP line is the only input that getEvolutionPercentage below reads.
     */
    public  List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    public double getEvolutionPercentage(Player player) {
        // Base EP is compared with epToGreaterAngel and scaled to 100. For example, a base EP of
        // 30000 against a threshold of 60000 gives 50. Beyond the threshold the value keeps rising
        // past 100.
        return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToGreaterAngel.get();
    }


    // Toggles flight unless the player is crouching or sprinting
    @Override
    public void raceAbility(Player entity) {
        // The same guard and toggle body appear unchanged in ArchFallenRace, FallenLordRace and
        // FallenRace, so any change to flight here has to be copied into each of them.
        if (!entity.m_6047_() && !entity.m_20142_()) {
            Level level = entity.m_9236_();
            // Both flags are set to the same value here, but landing clears f_35935_ alone, so
            // f_35936_ decides the direction of the toggle. The same sound plays either way.
            if (entity.m_150110_().f_35936_) {
                entity.m_150110_().f_35935_ = false;
                entity.m_150110_().f_35936_ = false;
                entity.m_6885_();
                level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                entity.m_150110_().f_35935_ = true;
                entity.m_150110_().f_35936_ = true;
                entity.m_6885_();
                level.m_6263_((Player) null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }

        }

    }

    @Override
    public double getElementalSpiritsChance(MagicElemental element, SpiritualMagic.SpiritLevel spiritLevel) {
        // Light returns zero before the inherited chance is consulted, and each higher tier
        // repeats this check.
        if(element.equals(MagicElemental.LIGHT)) return 0.0;
        return super.getElementalSpiritsChance(element, spiritLevel);
    }

    }
