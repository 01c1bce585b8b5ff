/*
 * Defines the race between PixieRace and VERDANT_LORD in the pixie branch, raising the pixie's
 * fixed stats and building its skill list on top of everything PixieRace grants. VERDANT_LORD is
 * its default, awakening, harvest-festival and only next evolution, and PIXIE is its only previous
 * race. Each of these is looked up in the Tensura race registry on every call. Progress is base EP
 * as a percentage of epToDryad, and raceAbility toggles the same two flags on m_150110_ that
 * MediumSpiritRace toggles.
 */
package io.github.Talvovo.trmysticism.race.elemental.pixie;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.elemental.PixieRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.IForgeRegistry;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class DryadRace extends PixieRace {


    @Override
    public double getBaseHealth() {
        return 800;
    }

    @Override
    public double getBaseAttackDamage() {
        return 2;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.3d;
    }

    @Override
    public float getPlayerSize() {
        // Four times the pixie's 0.5, matching MediumSpiritRace's 2.0.
        return 2.0f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0.5);
    }

    @Override
    public double getSprintSpeed() {
        return 0.3;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 5.5;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 200;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(2e4, 2e4);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(3e4, 3e4);
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The parent list already holds LesserSpiritRace's skills, TELEPATHY and, for earth, water
        // or wind, the IntrinsicSkills transform. MAGIC_RESISTANCE and POSSESSION are then added
        // for every Dryad regardless of element.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ResistanceSkills.MAGIC_RESISTANCE.get());
        list.add(IntrinsicSkills.POSSESSION.get());
        MagicElemental element = MysticismPlayerCapability.getElement(player);
        // Returning before the switch avoids NullPointerException; PixieRace has already made the
        // same check, so a null element yields its list plus the two skills above.
        if(element == null) return list;
        // For EARTH, WATER or WIND, the ExtraSkills transform is added alongside the
        // IntrinsicSkills one from PixieRace, so an earth Dryad holds both EARTH_TRANSFORM and
        // MAGIC_EARTH_TRANSFORM; other elements add nothing.
        switch (element){
            case EARTH -> {
                list.add(ExtraSkills.MAGIC_EARTH_TRANSFORM.get());
            }
            case WATER -> {
                list.add(ExtraSkills.MAGIC_WATER_TRANSFORM.get());
            }
            case WIND -> {
                list.add(ExtraSkills.MAGIC_WIND_TRANSFORM.get());
            }
        }
        return list;
    }

    @Override
    public @Nullable Race getDefaultEvolution(Player player) {
        // All three single-target evolution lookups resolve to VERDANT_LORD, so awakening offers
        // no different path from this race.
        return (Race)((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.VERDANT_LORD);
    }

    @Override
    public @Nullable Race getAwakeningEvolution(Player player) {
        return (Race)((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.VERDANT_LORD);
    }

    @Override
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return (Race)((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.VERDANT_LORD);
    }

    @Override
    public @NotNull List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<Race>();
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.VERDANT_LORD));
        return list;
    }
    @Override
    public @NotNull List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<Race>();
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.PIXIE));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // For example, 10000 base EP against an epToDryad of 40000 gives 10000*100/40000 = 25.0. A
        // zero threshold gives Infinity or NaN because the divisor is a double.
        return TensuraPlayerCapability.getBaseEP(player) * 100 / (double)MysticismConfig.INSTANCE.racesConfig.epToDryad.get();
    }

    @Override
    public void raceAbility(Player player) {
        // Does nothing when either m_5833_ or m_7500_ is true, the same guard as in
        // MediumSpiritRace.
        if(player.m_5833_() || player.m_7500_()) return;
        Level level = player.m_9236_();
        // The current f_35936_ value picks the branch, and both f_35936_ and f_35935_ are set to
        // its opposite. m_35943_(0.05F), m_6885_ and the sound run in both branches, so only the
        // two flag values differ between them.
        if (player.m_150110_().f_35936_) {
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
            player.m_150110_().m_35943_(0.05F);
            player.m_6885_();
            // SoundEvents.f_11887_ is played at the player's x, y and z in the PLAYERS category,
            // with volume and pitch 1.0 and null as the player argument.
            level.m_6263_((Player)null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
        } else {
            player.m_150110_().f_35936_ = true;
            player.m_150110_().f_35935_ = true;
            player.m_150110_().m_35943_(0.05F);
            player.m_6885_();
            level.m_6263_((Player)null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }
}
