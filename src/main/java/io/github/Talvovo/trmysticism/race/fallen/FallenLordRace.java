/*
 * Defines the tier after ArchFallenRace, overriding its stats, skills and evolution links with
 * larger values and marking the race as spiritual. FALLEN is the only next evolution and
 * FALLEN_CHERUB the previous one. The default evolution and the spiritual health multiplier of 3.0
 * are inherited from ArchFallenRace unchanged. Evolution progress is split into two halves, one
 * for having a name and one for base EP against a configured threshold. The requirements list
 * shows those same two lines.
 */
package io.github.Talvovo.trmysticism.race.fallen;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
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

public class FallenLordRace extends ArchFallenRace {
    @Override
    public double getBaseHealth() {
        // Health rises to 900 from 250 in ArchFallenRace, while the size of 2.0 stays the same.
        return 900.0;
    }

    @Override
    public float getPlayerSize() {
        return  2.0F;
    }

    @Override
    public double getBaseAttackDamage() {
        return 5.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        // This is a double literal, so unlike ArchFallenRace's 4.2F the value is exact.
        return 4.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.8;
    }

    @Override
    public double getJumpHeight() {
        // The factor passed to JumpPowerHelper.defaultPlayer is twice the one ArchFallenRace uses.
        return JumpPowerHelper.defaultPlayer(2.0);
    }

    @Override
    public double getSprintSpeed() {
        return 1.0;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(170000.0, 175000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(280000.0, 285000.0);
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        // This replaces ArchFallenRace's 30.0, while the multiplier of 3.0 is inherited.
        return 150.0;
    }

    @Override
    public boolean isSpiritual() {
        // FallenRace does not override this, so it inherits the true value.
        return true;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FALLEN_CHERUB));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ExtraSkills.DARKNESS_MANIPULATION.get());
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        // Darkness attack resistance is the one entry added to ArchFallenRace's three skills.
        list.add(ResistanceSkills.DARKNESS_ATTACK_RESISTANCE.get());
        list.add(IntrinsicSkills.DARKNESS_TRANSFORM.get());
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // The two lines come in the same order as the two halves weighed by
        // getEvolutionPercentage.
        list.add(Component.m_237115_("tensura.evolution_menu.name_requirement"));
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player) {
        double percentage = 0;
        double percentageName = 0;
        // Any non-null name adds a flat 50 points, whatever the name is.
        if(TensuraEPCapability.getName(player) != null) percentageName = percentageName + 50;
           // EP supplies the other half, scaled against epToFallenCherub. For example, with a
           // threshold of 240000 and a base EP of 120000, a named player gets 50 + 25 = 75 and an
           // unnamed one gets 25. EP past the threshold pushes the sum above 100.
           return percentageName + TensuraPlayerCapability.getBaseEP(player) * 50 / MysticismConfig.INSTANCE.racesConfig.epToFallenCherub.get();
    }


    // Toggles flight unless the player is crouching or sprinting
    @Override
    public void raceAbility(Player entity) {
        if (!entity.m_6047_() && !entity.m_20142_()) {
            Level level = entity.m_9236_();
            // Both flags are written to the same value here, but landing clears f_35935_ alone, so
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
        if(element.equals(MagicElemental.LIGHT)) return 0.0;
        // Light returns zero first. Other elements fall through to ArchFallenRace, which runs the
        // same check.
        return super.getElementalSpiritsChance(element, spiritLevel);
    }
}
