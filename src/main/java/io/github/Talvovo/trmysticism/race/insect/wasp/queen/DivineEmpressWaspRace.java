/*
 * Defines the Divine Empress Wasp race as a final stage of the wasp queen line. Fixed stat values
 * override those inherited from EmpressWasp, and the intrinsic skill list extends the parent's
 * with Divine Ki Release. The evolution methods offer no further stage and name Empress Wasp and
 * Star Soul Insect as predecessors. Evolution progress is base EP as a percentage of a config
 * threshold, and the INSECT_EP_SPLIT gamerule picks which threshold applies.
 */
package io.github.Talvovo.trmysticism.race.insect.wasp.queen;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class DivineEmpressWaspRace extends EmpressWasp {
    @Override
    public double getBaseHealth() {
        return 3000.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 2.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5.0D;
    }

    @Override
    public double getKnockbackResistance() {
        return 1D;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.20;
    }

    @Override
    public double getSprintSpeed() {
        // Defers to EmpressWasp, so this stage keeps whatever sprint speed the parent defines.
        return super.getSprintSpeed();
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both elements of the pair are 1,000,000, so the aura range has no spread between its two
        // values.
        return Pair.of(1000000.0, 1000000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1000000.0, 1000000.0);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 6.0;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 500.0;
    }

    public boolean isSpiritual() {
        return true;
    }

    public boolean isDivine() {
        return true;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }


    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {

        // Starts from the parent's list and appends one entry, so the parent must return a list
        // that accepts add.
        List<TensuraSkill> skillList = super.getIntrinsicSkills(player);
        skillList.add( IntrinsicSkills.DIVINE_KI_RELEASE.get());

        return skillList;
    }
    @Override
    public List<Race> getNextEvolutions(Player player) {
        // The empty list, together with the null default and awakening evolutions below, leaves
        // this race with nothing to evolve into.
        return new ArrayList<>();
    }
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list=new ArrayList<>();
        // Star Soul Insect names this race as its next, default and awakening evolution, so both
        // entries here point back along real routes.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.EMPRESS_WASP));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAR_SOUL_INSECT));
        return list;

    }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return null;
    }





    @Override
    public double getEvolutionPercentage(Player player) {
        // The gamerule chooses between a threshold specific to this race and the shared divine
        // insect threshold. The result is not capped, so 150,000 base EP against a 100,000
        // threshold gives 150.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return TensuraPlayerCapability.getBaseEP(player) * 100D / MysticismConfig.INSTANCE.racesConfig.epToDivineEmpressWasp.get();


        }
        return TensuraPlayerCapability.getBaseEP(player) * 100D / MysticismConfig.INSTANCE.racesConfig.epToDivineInsect.get();

    }

}
