/*
 * Defines the arch angel stage of the angel line: fixed stat values, a single-step evolution from
 * GREATER_ANGEL to CHERUB looked up in the race registry, progress measured against a configured
 * EP target, a flight toggle as its race ability, and no darkness spirits. Each list getter builds
 * a new ArrayList on every call, so callers may change the returned list freely.
 */
package io.github.Talvovo.trmysticism.race.angel;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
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

public class ArchAngelRace extends GreaterAngelRace{

    public double getBaseHealth() {
        return 200.0d;
    }

    public float getPlayerSize() {
        return 2f;
    }

    public double getBaseAttackDamage() {
        return 3d;
    }

    public double getBaseAttackSpeed() {
        return 4.2f;
    }



    public double getKnockbackResistance() {
        return 0.4d;
    }

    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1d);
    }

    public double getSprintSpeed() {
        return 0.8d;
    }

    public Pair<Double, Double> getBaseAuraRange() {
        // Each Pair is a low and a high bound, with the first value below the second.
        return Pair.of(100000d, 105000d);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(40000d, 45000d);
    }

    public double getAdditionalSpiritualHealth() {
        return 30d;
    }

    public double getSpiritualHealthMultiplier() {
        return 3d;
    }


    public Race getDefaultEvolution(Player player) {
        // The default evolution and the only next evolution are the same CHERUB entry, so the menu
        // offers no branching from this stage.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.CHERUB);
    }

    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.CHERUB));
        return list;
    }

    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_ANGEL));
        return list;
    }

    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList();
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        return list;
    }

    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    public double getEvolutionPercentage(Player player) {
        // Progress is base EP as a percentage of the configured epToArchAngel value: with 30000
        // base EP and a configured 60000, the result is 50. It is not capped, so EP above the
        // target gives more than 100, and because this is double division, a configured 0 gives
        // Infinity.
        return TensuraPlayerCapability.getBaseEP(player) * 100 / (Double) MysticismConfig.INSTANCE.racesConfig.epToArchAngel.get();
    }
    /**
     * Acts only when both m_6047_ and m_20142_ are false. The branch reads f_35936_, then sets
     * f_35935_ and f_35936_ together to its opposite, so the two flags stay equal; m_6885_ is
     * called after each change, and the same sound plays at the player's position either way, with
     * a null player passed to m_6263_.
     */
    public void raceAbility(Player player) {
        // Toggle flight
        if (!player.m_6047_() && !player.m_20142_()) {
            Level level = player.m_9236_();
            if (player.m_150110_().f_35936_) {
                player.m_150110_().f_35935_ = false;
                player.m_150110_().f_35936_ = false;
                player.m_6885_();
                level.m_6263_((Player) null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            } else {
                player.m_150110_().f_35935_ = true;
                player.m_150110_().f_35936_ = true;
                player.m_6885_();
                level.m_6263_((Player) null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }

        }
    }
    @Override
    public double getElementalSpiritsChance(MagicElemental elemental, SpiritualMagic.SpiritLevel level) {
        // Darkness is ruled out before the inherited chance is consulted, and every other element
        // keeps the GreaterAngelRace result.
        if(elemental.equals(MagicElemental.DARKNESS))
            return 0;
        return super.getElementalSpiritsChance(elemental,level);
    }
}
