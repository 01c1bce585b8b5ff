/*
 * Defines the soul insect race, which comes after the insectar race and leads only to the divine
 * insect. Evolution progress has two parts: EP toward a configured threshold, capped at 50, plus a
 * flat 50 once any elemental spirit reaches level 3. The rendered requirements list both parts.
 * Each call to getIntrinsicSkills draws a random element and grants the domination skill paired
 * with that element's manipulation skill, or Magic Aura when none matches. DivineInsect extends
 * this class and overrides its stats and evolution links.
 */
package io.github.Talvovo.trmysticism.race.insect;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.magic.MagicElemental;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.TensuraMysticism;
import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class SoulInsectRace extends InsectarRace {


    public double getBaseHealth() {return 2200;}

    @Override
    public double getBaseAttackDamage() {return 8;}

    @Override
    public double getBaseAttackSpeed() {
        return 4.4;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.6;
    }

    @Override
    public double getJumpHeight() {return JumpPowerHelper.defaultPlayer(2.0);}

    @Override
    public double getMovementSpeed() {
        return 0.4;
    }

    @Override
    public double getSprintSpeed() {
        return 0.8;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 50;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {return Pair.of(200000.0D, 200000.0D);}

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {return Pair.of(200000.0D, 200000.0D);}

    @Override
    public double getEvolutionPercentage(final Player player) {
        double greater_spirit = 0;
        // EP alone fills at most half of the bar: 150,000 EP against a 200,000 threshold gives 75,
        // which is clamped to 50.
        double ep = Math.min(TensuraPlayerCapability.getBaseEP(player) * 100 / (double) MysticismConfig.INSTANCE.racesConfig.epToSoulInsect.get(),50);
        // Every element is checked, but the bonus is assigned, not added, so one spirit or several
        // at level 3 or higher give the same 50.
        for (MagicElemental elemental : MagicElemental.values()){
            if ( TensuraSkillCapability.getSpiritLevel(player,elemental.getId()) >= 3 ) greater_spirit = 50;
        }
        // 50,000 of 200,000 EP gives 25; with one level 3 spirit the total is 25 + 50 = 75.
        return ep + greater_spirit;
    }



    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();

        // Grants the domination skill matching a randomly chosen element
        MagicElemental[] elementals = MagicElemental.values();
        // A new element is drawn on every call, so repeated calls for the same player can return
        // different skills.
        int randomIndex = ThreadLocalRandom.current().nextInt(elementals.length);

        MagicElemental selectedElemental = elementals[randomIndex];
        // The element's manipulation skill is matched against the registered manipulation skills
        // below by equals.
        TensuraSkill manipulation =  (TensuraSkill) selectedElemental.getManipulation();
        TensuraMysticism.getLogger().info(manipulation);

        // The five pairs are tried in order; an element whose manipulation matches none of them
        // falls through to Magic Aura.
        if ( manipulation.equals(ExtraSkills.WATER_MANIPULATION.get())) list.add(ExtraSkills.WATER_DOMINATION.get());
        else if ( manipulation.equals(ExtraSkills.FLAME_MANIPULATION.get())) list.add(ExtraSkills.FLAME_DOMINATION.get());
        else if ( manipulation.equals(ExtraSkills.SPATIAL_MANIPULATION.get())) list.add(ExtraSkills.SPATIAL_DOMINATION.get());
        else if ( manipulation.equals(ExtraSkills.EARTH_MANIPULATION.get())) list.add(ExtraSkills.EARTH_DOMINATION.get());
        else if ( manipulation.equals(ExtraSkills.WIND_MANIPULATION.get())) list.add(ExtraSkills.WIND_DOMINATION.get());
        else list.add(ExtraSkills.MAGIC_AURA.get());
        return list;
    }


    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        // The default and awakening paths both resolve to the divine insect, the same race given
        // in getNextEvolutions.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_INSECT);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_INSECT);
    }


    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // The divine insect is the only next evolution, consistent with the default and awakening
        // targets.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_INSECT));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // Only the insectar race is listed as preceding this one.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.INSECTAR));
        return list;
    }
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        // This second line pairs with the level 3 spirit bonus in getEvolutionPercentage, and the
        // EP line pairs with the capped EP term.
        list.add(Component.m_237115_("trmysticism.evolution_menu.greater_spirit_requirement"));

        return list;
    }

}
