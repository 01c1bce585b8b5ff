/*
 * Final tier of the drone beetle line: it overrides the stats of DroneBeetleSaintRace, reports
 * itself as majin, spiritual and divine, and ends the chain with no next, default or awakening
 * evolution. getPreviousEvolutions names the two races that lead here. Progress is measured on
 * base EP alone, which matches the single key in getRequirementsForRendering. raceAbility toggles
 * the player's f_35936_ and f_35935_ fields and uses a larger m_35943_ value when turning them on
 * than the earlier drone tiers do.
 */
package io.github.Talvovo.trmysticism.race.insect.beetle.drone;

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
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class DivineDroneBeetleRace extends DroneBeetleSaintRace{
    @Override
    public double getBaseHealth() {
        return 5000;
    }

    @Override
    public double getBaseAttackDamage() {
        return 8;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 8;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.3;
    }

    @Override
    public float getPlayerSize() {
        return 2;
    }

    @Override
    public  double getJumpHeight()
    {
        return JumpPowerHelper.defaultPlayer(3);
    }

    @Override
    public double getMovementSpeed() {
        return 0.3;
    }

    @Override
    public double getSprintSpeed() {
        return 1.2;
    }
    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of((double) 1000000, (double) 1000000);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of((double) 1000000, (double) 1000000);
    }

    @Override
    public boolean isMajin()
    {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 6;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 50;
    }

    public boolean isSpiritual() {
        return true;
    }

    public boolean isDivine() {
        return true;
    }

    @Override
    public void raceAbility(Player entity)
    {
        // For a player where m_5833_ or m_7500_ is true, nothing is toggled and no sound plays.
        if(entity.m_5833_() || entity.m_7500_()) return;
        Level world = entity.m_9236_();
        // The current f_35936_ picks the direction. When it is set, both fields are cleared and
        // m_35943_ gets 0.05. When it is clear, both are set and m_35943_ gets 0.075. Both fields
        // are written together, so they match after every toggle.
        if(entity.m_150110_().f_35936_)
        {
            entity.m_150110_().f_35936_ = false;
            entity.m_150110_().f_35935_ = false;
            entity.m_150110_().m_35943_(0.05f);
        }
        else
        {
            entity.m_150110_().f_35936_ = true;
            entity.m_150110_().f_35935_ = true;
            entity.m_150110_().m_35943_(0.075f);
        }
        // Placed after the if/else, so each toggle, in either direction, ends with m_6885_ and one
        // f_11887_ sound at the player's coordinates.
        entity.m_6885_();
        world.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1, 1);
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        // This list has only the EP key because getEvolutionPercentage below has no boss-kill
        // half, unlike the saint tier.
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // DroneBeetleSaintRace does not override this method, so the list from super comes from
        // DroneBeetleInsectarRace and already holds MAGIC_RESISTANCE. DIVINE_KI_RELEASE is
        // appended after it.
        List<TensuraSkill> intrinsicSkills = super.getIntrinsicSkills(player);
        intrinsicSkills.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        return intrinsicSkills;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // An empty list, together with the null default and awakening evolutions below, makes this
        // the end of the line.
        return new ArrayList<>();
    }

    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        // Both the saint tier and LIGHTNING_SOUL_INSECT, the awakening target of the two lower
        // drone tiers, are listed as ways in.
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DRONE_BEETLE_SAINT));
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.LIGHTNING_SOUL_INSECT));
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
        // There is no Math.min here, unlike the saint tiers. With a 1,000,000 threshold, 500,000
        // base EP gives 50 and 1,500,000 gives 150.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            return (TensuraPlayerCapability.getBaseEP(player) * 100) / MysticismConfig.INSTANCE.racesConfig.epToDivineDroneBeetle.get();
        } else {
            return (TensuraPlayerCapability.getBaseEP(player) * 100) / MysticismConfig.INSTANCE.racesConfig.epToDivineInsect.get();
        }
    }
}
