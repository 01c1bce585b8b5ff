/*
 * Defines a race that extends StaffOfficerRace with larger fixed stats and no evolution onward.
 * getNextEvolutions returns an empty list, and the default, awakening and harvest-festival getters
 * return null. STAFF_OFFICER is resolved from the race registry as the only previous race.
 * Evolution progress is all or nothing on the isTrueDemonLord and isTrueHero checks. Evolution
 * rewards add or top up magicule and aura, set the chaos flag and sync, using the same steps as
 * the parent.
 */
package io.github.Talvovo.trmysticism.race.phantom;

import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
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

import org.jetbrains.annotations.Nullable;

public class MysticAngelRace extends StaffOfficerRace {
    @Override
    public double getBaseHealth() {
        // These fixed values replace StaffOfficerRace's (1200 health, 4 damage, 4.5 attack speed,
        // 0.8 knockback resistance) without calling super, so a change in the parent does not
        // carry over here.
        return 7777;
    }
    @Override
    public float getPlayerSize() {
        return 2.0F;
    }

    @Override
    public double getBaseAttackDamage() {
        return 5;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5;
    }

    @Override
    public double getKnockbackResistance() {
        return 1;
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
        return 1.2;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        // Only the multiplier is overridden here; getAdditionalSpiritualHealth is inherited, so
        // this race also gets StaffOfficerRace's flat 50.
        return 6;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Each element of both pairs is higher than the matching one in StaffOfficerRace
        // (455000/460000 aura, 505000/510000 magicule).
        return Pair.of(1205000D, 1255000D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(1305000D, 1505000D);
    }

    public boolean isDivine() {
        return true;
    }

    @Override
    public ResourceKey<Level> getRespawnDimension() {
        return Level.f_46428_;
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        return new ArrayList<>();
    }

    @Override
    public Race getDefaultEvolution(Player player) {
        return null;
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return null;
    }

    @Nullable
    @Override
    public Race getHarvestFestivalEvolution(Player player) {
        return null;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        // A fresh list on every call; it mirrors StaffOfficerRace, whose forward lookups resolve
        // MYSTIC_ANGEL.
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.STAFF_OFFICER));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The list is built from scratch rather than from super, so BODY_DOUBLE has to be listed
        // again to stay in this race's set.
        List<TensuraSkill> list = new ArrayList<>();
        list.add(ExtraSkills.BODY_DOUBLE.get());
        list.add(IntrinsicSkills.DIVINE_KI_RELEASE.get());
        list.add(ResistanceSkills.SPIRITUAL_ATTACK_RESISTANCE.get());
        list.add(ResistanceSkills.HOLY_ATTACK_RESISTANCE.get());
        list.add(ResistanceSkills.DARKNESS_ATTACK_RESISTANCE.get());
        return list;
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        final List<Component> list = new ArrayList<>();
        // The awaken requirement key takes two styled names, dark purple and gold, matching the
        // two checks in getEvolutionPercentage.
        list.add(Component.m_237110_("tensura.evolution_menu.awaken_requirement",
                new Object[]{Component.m_237115_("tensura.attribute.true_demon_lord.name").m_130940_(ChatFormatting.DARK_PURPLE),
                        Component.m_237115_("tensura.attribute.true_hero.name").m_130940_(ChatFormatting.GOLD)}));
        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player){
        double percentage = 0;
        // There is no partial progress, so the result is only 0 or 100: a player for whom
        // isTrueHero is true but isTrueDemonLord is false gets 100, and one with neither gets 0.
        if (TensuraPlayerCapability.isTrueDemonLord(player) || TensuraPlayerCapability.isTrueHero(player)) percentage += 100;
        return percentage;
    }

    @Override
    public void triggerEvolutionRewards(Player player){
        // Each resource is handled on its own: a positive reward is added to the current base,
        // otherwise the base is raised to the minimum only if it is below it. With reward 0 and
        // minimum 500, a base of 100 becomes 500 and 700 stays 700.
        TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
            if (this.getManaEvolutionReward() > 0) capability.setBaseMagicule(capability.getBaseMagicule() + this.getManaEvolutionReward(), player);
            else if (capability.getBaseMagicule() < this.getMinBaseMagicule()) capability.setBaseMagicule(this.getMinBaseMagicule(), player);
            if (this.getAuraEvolutionReward() > 0) capability.setBaseAura(capability.getBaseAura() + this.getAuraEvolutionReward(), player);
            else if (capability.getBaseAura() < this.getMinBaseAura()) capability.setBaseAura(this.getMinBaseAura(), player);
        });
        // This runs outside the block above, so chaos is set even when the player capability is
        // absent and no reward applied.
        TensuraEPCapability.getFrom(player).ifPresent(capability -> capability.setChaos(true));
        TensuraPlayerCapability.sync(player);
    }

    @Override
    public void raceAbility(Player entity) {
        // This body matches StaffOfficerRace.raceAbility line for line, and because this override
        // replaces the parent's instead of calling super, an edit to one is not seen by the other.
        if (!entity.m_6047_() && !entity.m_20142_()) {

            Level world = entity.m_9236_();
            // f_35935_ is overwritten in both branches, so its earlier value plays no part; only
            // f_35936_ decides which branch runs.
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
