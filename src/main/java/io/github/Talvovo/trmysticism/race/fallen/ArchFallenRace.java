/*
 * Defines the stats, skills and evolution links of one tier in the fallen-race chain by overriding
 * GreaterFallenRace's getters with larger numbers. Evolution runs from the race registered as
 * FALLEN_ARCHANGEL to this one and then on to FALLEN_LORD, which is both the default target and
 * the only listed next step. The awakening target is inherited. Progress is measured only by base
 * EP against a configured threshold, and the menu shows one matching EP requirement line.
 */
package io.github.Talvovo.trmysticism.race.fallen;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.ExtraSkills;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * Every getter returns a fixed value or a freshly built list, so the class holds no state of its
 * own and one instance can serve any number of players.
 */
public class ArchFallenRace extends GreaterFallenRace {
    @Override
    public double getBaseHealth() {
        return 250.0;
    }

    @Override
    public float getPlayerSize() {
        return  2.0F;
    }

    @Override
    public double getBaseAttackDamage() {
        return 4.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        // The float literal is widened to double, so callers see about 4.19999981 rather than
        // exactly 4.2.
        return 4.2F;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.4;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1.0);
    }

    @Override
    public double getSprintSpeed() {
        return 0.8;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both bounds are more than double the GreaterFallenRace pair of 35000 to 40000.
        return Pair.of(80000.0, 85000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(150000.0, 160000.0);
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 30.0;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3.0;
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        // The registry is looked up under FALLEN_LORD on every call, and the same key is the only
        // entry in getNextEvolutions, so the default target and the listed choice agree.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_LORD);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // A new list is built on each call, so a caller can change it without affecting later
        // results.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_LORD));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_ARCHANGEL));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // These three skills are rebuilt on every call. FallenLordRace adds darkness attack
        // resistance to the same three.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ExtraSkills.DARKNESS_MANIPULATION.get());
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        list.add(IntrinsicSkills.DARKNESS_TRANSFORM.get());
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // EP is the only requirement shown, which matches getEvolutionPercentage reading EP alone.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        // Base EP is scaled so that reaching the configured epToArchAngel value gives 100. For
        // example, with a threshold of 400000, a base EP of 100000 yields 25. EP above the
        // threshold gives values above 100.
        return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToArchAngel.get();
    }


    // Toggles flight unless the player is crouching or sprinting
    @Override
    public void raceAbility(Player entity) {
        if (!entity.m_6047_() && !entity.m_20142_()) {
            Level level = entity.m_9236_();
            // Both flags are written to the same value here, but landing clears f_35935_ alone, so
            // f_35936_ decides which way the toggle goes. The same sound plays in both branches.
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
        // Light is set to zero before the parent is asked, so only the other elements reach the
        // inherited chances. GreaterFallenRace makes the same check.
        if(element.equals(MagicElemental.LIGHT)) return 0.0;
        return super.getElementalSpiritsChance(element, spiritLevel);
    }
}
