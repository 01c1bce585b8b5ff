/*
 * Defines a race that extends GeneralRace with fixed base stats, a single intrinsic skill and one
 * forward step. The default, awakening and next-evolution lookups all resolve MYSTIC_ANGEL from
 * the race registry, and GENERAL is the previous race. Progress toward that step is the player's
 * base EP as a percentage of a configured threshold. Evolution rewards add or top up magicule and
 * aura, set the chaos flag and then sync. MysticAngelRace extends this class and repeats the
 * reward and raceAbility code.
 */
package io.github.Talvovo.trmysticism.race.phantom;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class StaffOfficerRace extends GeneralRace {

    @Override
    public double getBaseHealth() {
        // MysticAngelRace overrides each of these base stats, but it inherits
        // getAdditionalSpiritualHealth and isMajin from here.
        return 1200;
    }
    @Override
    public float getPlayerSize() {
        return 2.0F;
    }
    @Override
    public double getBaseAttackDamage() {
        return 4;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.8;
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
        return 1;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        // This is a flat addition; MysticAngelRace keeps this 50 and overrides only its own
        // multiplier of 6.
        return 50;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(455000D, 460000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(505000D, 510000D);
    }

    @Override
    public boolean isMajin() {
        // This false also applies to MysticAngelRace, which does not override it.
        return false;
    }

    @Override
    public ResourceKey<Level> getRespawnDimension() {
        return Level.f_46428_;
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        // Default and awakening both resolve the same MYSTIC_ANGEL entry, so there is one target
        // whichever path is taken.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MYSTIC_ANGEL);
    }

    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MYSTIC_ANGEL);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        // A new list on every call, holding the same single entry as the two getters above.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.MYSTIC_ANGEL));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GENERAL));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = new ArrayList<>();
        // This is the only skill here, and MysticAngelRace rebuilds its own list and lists it
        // again.
        list.add(ExtraSkills.BODY_DOUBLE.get());
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        final List<Component> list = new ArrayList<>();
        // Unlike MysticAngelRace's requirement text, this key takes no arguments; the EP figure
        // itself comes from getEvolutionPercentage.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player){
        // The result is not clamped: base EP 250000 over a configured 500000 gives 50, and 750000
        // gives 150. The threshold is read from the config on every call.
        return TensuraPlayerCapability.getBaseEP(player) * 100 / MysticismConfig.INSTANCE.racesConfig.epToStaffOfficer.get();
    }

    @Override
    public void triggerEvolutionRewards(Player player){
        // For each resource, a positive reward is added, otherwise a base below the minimum is
        // lifted up to it. If the capability is absent, nothing changes in this block.
        TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
            if (this.getManaEvolutionReward() > 0) capability.setBaseMagicule(capability.getBaseMagicule() + this.getManaEvolutionReward(), player);
            else if (capability.getBaseMagicule() < this.getMinBaseMagicule()) capability.setBaseMagicule(this.getMinBaseMagicule(), player);
            if (this.getAuraEvolutionReward() > 0) capability.setBaseAura(capability.getBaseAura() + this.getAuraEvolutionReward(), player);
            else if (capability.getBaseAura() < this.getMinBaseAura()) capability.setBaseAura(this.getMinBaseAura(), player);
        });
        // This is set outside the block above, so chaos is flagged even if the player capability
        // is absent, and sync follows both updates.
        TensuraEPCapability.getFrom(player).ifPresent(capability -> capability.setChaos(true));
        TensuraPlayerCapability.sync(player);
    }

    @Override
        public void raceAbility(Player entity) {
        // Nothing happens while either check on the player is true. Otherwise both flags flip to
        // the opposite of f_35936_'s current value, m_6885_ is called after the change, and the
        // same sound plays in both branches.
        if (!entity.m_6047_() && !entity.m_20142_()) {

            // The level is fetched only after both checks pass, and it is used only to play the
            // sound.
            Level world = entity.m_9236_();
            if (entity.m_150110_().f_35936_) {
                entity.m_150110_().f_35935_ = false;
                entity.m_150110_().f_35936_ = false;
                entity.m_6885_();

                world.m_6263_((Player)null, entity.m_20185_(),
                        entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_,
                        SoundSource.PLAYERS, (float) 1, (float) 1);
            } else {
                entity.m_150110_().f_35935_ = true;
                entity.m_150110_().f_35936_ = true;
                entity.m_6885_();

                world.m_6263_((Player)null, entity.m_20185_(),
                        entity.m_20186_(), entity.m_20189_(), SoundEvents.f_12275_,
                        SoundSource.PLAYERS, (float) 1, (float) 1);
            }
        }
    }
}
