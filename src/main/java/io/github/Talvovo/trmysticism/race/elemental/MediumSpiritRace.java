/*
 * Defines a race built on LesserSpiritRace by overriding its fixed stat values, pointing its
 * evolution lookups at entries in the Tensura race registry, and adding one element-specific
 * transform skill. Evolution targets are resolved from TensuraRaces.RACE_REGISTRY with
 * MysticismRaces keys on every call. GREATER_SPIRIT is the default, harvest-festival and only next
 * evolution, SPIRIT_LORD is the awakening one, and LESSER_SPIRIT is the only previous race.
 * Progress toward this race is the player's base EP as a percentage of a configured threshold.
 * raceAbility toggles two flags on the player's m_150110_ object and plays a sound.
 */
package io.github.Talvovo.trmysticism.race.elemental;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.capability.race.MysticismPlayerCapability;
import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.IForgeRegistry;

public class MediumSpiritRace extends LesserSpiritRace {


    @Override
    public double getBaseHealth() {
        return 80;
    }

    @Override
    public double getBaseAttackDamage() {
        return 4;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.2d;
    }

    @Override
    public float getPlayerSize() {
        return 2.0f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(0.5);
    }

    @Override
    public double getSprintSpeed() {
        return 0.4;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 4;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both elements of the pair are 1000, and the magicule pair below uses 2000 for both.
        return Pair.of(1e3, 1e3);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(2e3, 2e3);
    }

    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        // The raw IForgeRegistry cast makes getValue return Object, which is why the result is
        // cast back to Race; the registry is queried anew on each call.
        return (Race)((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.GREATER_SPIRIT);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return (Race)((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.SPIRIT_LORD);
    }

    @Override
    public @Nullable Race getHarvestFestivalEvolution(Player player) {
        return (Race)((IForgeRegistry) TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.GREATER_SPIRIT);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // A new ArrayList is built on each call, so a caller that changes the returned list
        // affects no other caller.
        List<Race> list = new ArrayList<Race>();
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.GREATER_SPIRIT));
        return list;
    }


    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<Race>();
        list.add((Race)((IForgeRegistry)TensuraRaces.RACE_REGISTRY.get()).getValue(MysticismRaces.LESSER_SPIRIT));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Starts from the LesserSpiritRace list and appends to it, so that list must accept
        // additions.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        MagicElemental element = MysticismPlayerCapability.getElement(player);
        // Switching on a null enum throws NullPointerException in Java, so a player with no
        // element gets the inherited skills unchanged.
        if(element == null) return list;
        // Each of the seven listed elements adds its matching transform skill; there is no default
        // branch, so any other MagicElemental constant adds nothing.
        switch (element){
            case EARTH -> {
                list.add(IntrinsicSkills.EARTH_TRANSFORM.get());
            }
            case FLAME -> {
                list.add(IntrinsicSkills.FLAME_TRANSFORM.get());
            }
            case DARKNESS -> {
                list.add(IntrinsicSkills.DARKNESS_TRANSFORM.get());
            }
            case LIGHT -> {
                list.add(IntrinsicSkills.LIGHT_TRANSFORM.get());
            }
            case SPACE -> {
                list.add(IntrinsicSkills.SPACE_TRANSFORM.get());
            }
            case WATER -> {
                list.add(IntrinsicSkills.WATER_TRANSFORM.get());
            }
            case WIND -> {
                list.add(IntrinsicSkills.WIND_TRANSFORM.get());
            }
        }
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // Scales base EP to a percentage of epToMediumSpirit; for example 6000 EP against a
        // threshold of 12000 gives 6000*100/12000 = 50.0. The divisor is cast to double and the
        // result is not clamped, so EP above the threshold gives more than 100, and a threshold of
        // 0 gives Infinity for positive EP or NaN for zero EP.
        return TensuraPlayerCapability.getBaseEP(player) * 100 / (double)MysticismConfig.INSTANCE.racesConfig.epToMediumSpirit.get();
    }

    @Override
    public void raceAbility(Player player) {
        // Returns without any change when either m_5833_ or m_7500_ reports true for the player.
        if(player.m_5833_() || player.m_7500_()) return;
        Level level = player.m_9236_();
        // The current f_35936_ value picks the branch, and both f_35936_ and f_35935_ are set to
        // its opposite, so f_35935_ follows f_35936_ rather than its own prior state.
        // m_35943_(0.05F), m_6885_ and the sound run in both branches, so only the two flag values
        // differ between them.
        if (player.m_150110_().f_35936_) {
            player.m_150110_().f_35936_ = false;
            player.m_150110_().f_35935_ = false;
            player.m_150110_().m_35943_(0.05F);
            player.m_6885_();
            // SoundEvents.f_11887_ is played at the player's coordinates in the PLAYERS category,
            // with a null player argument, volume 1.0 and pitch 1.0.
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
