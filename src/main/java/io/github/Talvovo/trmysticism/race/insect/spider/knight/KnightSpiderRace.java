/*
 * Defines the knight spider, the first specialised stage after the plain spider race. It adds
 * steel strength, strength and body armor to the skills SpiderRace supplies. It also sets a player
 * size that the insectar and the steel soul insect inherit. Its default and harvest festival
 * evolutions both point at the knight spider insectar, while its awakening evolution jumps
 * straight to the steel soul insect; progress is base EP against a config threshold chosen by the
 * INSECT_EP_SPLIT rule.
 */
package io.github.Talvovo.trmysticism.race.insect.spider.knight;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.CommonSkills;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.insect.spider.SpiderRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class KnightSpiderRace extends SpiderRace {

    // Stats

    @Override
    public double getBaseHealth() {
        return 100;
    }

    @Override
    public double getBaseAttackDamage() {
        return 3;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.2;
    }

    @Override
    public float getPlayerSize() {
        // The insectar and the steel soul insect do not override this, so both keep this size.
        return 3;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1;
    }

    @Override
    public double getSprintSpeed() {
        return 0.35;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both pair entries are 5000; later stages raise them to 100,000, 400,000 and 1,000,000.
        return Pair.of(5000.0, 5000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(5000.0, 5000.0);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 3;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 50;
    }

    //------------------------------------------------------------------------------------------------------------------------------------------
    // Skills

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Appends to SpiderRace's list, so the parent's skills come first and the returned list
        // must accept additions; subclasses in turn append to this one.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(ExtraSkills.STEEL_STRENGTH.get());
        list.add(CommonSkills.STRENGTH.get());
        list.add(IntrinsicSkills.BODY_ARMOR.get());
        return list;
    }

    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KNIGHT_SPIDER_INSECTAR);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player) {
        // Awakening skips the insectar and saint stages, while getNextEvolutions lists only the
        // insectar.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STEEL_SOUL_INSECT);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KNIGHT_SPIDER_INSECTAR));
        return list;
    }

    @Override
    @Nullable
    public Race getHarvestFestivalEvolution(Player player) {
        // Same target as the default evolution; the insectar resets this to null.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KNIGHT_SPIDER_INSECTAR);
    }

    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.SPIDER));
        return list;
    }

    public double getEvolutionPercentage(Player player) {
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            // With the EP split on, uses epToKnightSpider, otherwise the shared
            // epToSpecializedInsect. For example, base EP 2500 against 5000 gives 50, and 7500
            // gives 150, since no cap is applied.
            return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToKnightSpider.get();
        } else {
            return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToSpecializedInsect.get();
        }
    }
}
