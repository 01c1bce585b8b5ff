/*
 * Defines the cherub stage, reached from ARCHANGEL and evolving only to SERAPHIM. It replaces the
 * arch angel stats, swaps the intrinsic resistance to holy attacks, fixes the respawn dimension,
 * and measures progress by three yes-or-no checks instead of EP. Values it does not override, such
 * as the spiritual health multiplier of 3, come from ArchAngelRace.
 */
package io.github.Talvovo.trmysticism.race.angel;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.ability.magic.spiritual.SpiritualMagic;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class CherubRace extends ArchAngelRace{
    public double getBaseHealth() {
        return 800d;
    }

    public float getPlayerSize() {
        return 2f;
    }

    public double getBaseAttackDamage() {
        return 4.0d;
    }

    public double getBaseAttackSpeed() {
        return 4.5d;
    }

    public double getKnockbackResistance() {
        return 0.8d;
    }

    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2d);
    }

    public double getSprintSpeed() {
        return 1d;
    }

    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(205000d, 215000d);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(175000d, 180000d);
    }

    public double getAdditionalSpiritualHealth() {
        return 50d;
    }


    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SERAPHIM);
    }

    /**
     * Fixed to Level.f_46428_ for this stage; ArchAngelRace does not override this method, so the
     * earlier stages keep the inherited behaviour.
     */
    public ResourceKey<Level> getRespawnDimension() {
        return Level.f_46428_;
    }

    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SERAPHIM));
        return list;
    }

    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARCHANGEL));
        return list;
    }

    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList();
        list.add(ResistanceSkills.HOLY_ATTACK_RESISTANCE.get());
        return list;
    }

    /**
     * These three lines appear in the same order as the three checks in getEvolutionPercentage:
     * name, physical body, then awakening as true demon lord or true hero.
     */
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList();
        list.add(Component.m_237115_("tensura.evolution_menu.name_requirement"));
        list.add(Component.m_237115_("tensura.evolution_menu.physical_body_requirement"));
        list.add(Component.m_237110_("tensura.evolution_menu.awaken_requirement", new Object[]{Component.m_237115_("tensura.attribute.true_demon_lord.name").m_130940_(ChatFormatting.DARK_PURPLE), Component.m_237115_("tensura.attribute.true_hero.name").m_130940_(ChatFormatting.GOLD)}));
        return list;
    }

    public double getEvolutionPercentage(Player player) {
        // Each met requirement adds 50, so the result runs from 0 to 150 rather than stopping at
        // 100. For example, a named player in physical form who is neither true demon lord nor
        // true hero scores 50 + 50 = 100, and adding awakening gives 150.
        double percentage = 0.0D;
        if (TensuraEPCapability.getName(player) != null) {
            percentage += 50.0D;
        }

        // Being outside spiritual form is what counts here, so the check is negated.
        if (!TensuraPlayerCapability.isSpiritualForm(player)) {
            percentage += 50.0D;
        }

        if (TensuraPlayerCapability.isTrueDemonLord(player) || TensuraPlayerCapability.isTrueHero(player)) {
            percentage += 50.0D;
        }

        return percentage;
    }
    /**
     * Same toggle as in ArchAngelRace: nothing happens while m_6047_ or m_20142_ is true, and
     * otherwise f_35935_ and f_35936_ are both set opposite to the current f_35936_ before m_6885_
     * and the shared sound.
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
        // The superclass here is ArchAngelRace, which already returns 0 for darkness, so this
        // check gives the same result; other elements pass through that chain unchanged.
        if(elemental.equals(MagicElemental.DARKNESS))
            return 0;
        return super.getElementalSpiritsChance(elemental,level);
    }
}
