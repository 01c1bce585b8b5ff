/*
 * Defines the Flame Soul Insect race on top of FireAntInsectarRace with fixed stat overrides,
 * majin and spiritual flags, and two extra intrinsic skills. Its evolution links point forward to
 * DIVINE_FIRE_ANT and back to FIRE_ANT_INSECTAR. Progress combines an EP half capped at 50 with a
 * skill half that is either 0 or 50. The skill half depends on whether the player owns a skill
 * named in the config. getEvolutionPercentage gets it from the private calculateSkillContribution
 * helper, which reads the player's skill storage through SkillAPI.
 */
package io.github.Talvovo.trmysticism.race.insect.ant.fire;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class FlameSoulInsectRace extends FireAntInsectarRace {

    @Override
    public double getBaseHealth() {
        return 2500d;
    }
    @Override
    public double getBaseAttackDamage() {
        return 4.5d;
    }
    @Override
    public double getBaseAttackSpeed() {
        return 4.25d;
    }
    @Override
    public double getKnockbackResistance() {
        return 1.0D;
    }

    @Override
    public float getPlayerSize() {
        return 1.0f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2.0D);
    }
    @Override
    public double getMovementSpeed() {
        return 0.2d;
    }
    @Override
    public double getSprintSpeed() {
        return 0.17D;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(400000.0D,400000.0D);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(400000.0D,400000.0D);
    }

    /**
     * Returns a fixed true; together with isSpiritual below, it marks this race for the race
     * framework that reads these flags.
     */
    @Override
    public boolean isMajin() {
        return true;
    }
    @Override
    public double getSpiritualHealthMultiplier() {
        return 5D;
    }
    @Override
    public double getAdditionalSpiritualHealth() {
        return 420.0d;
    }

    public boolean isSpiritual() {
        return true;
    }
    /**
     * Appends flame transform and flame attack resistance to whatever list the parent returns, so
     * that list must accept additions. Any skills the parent supplies carry over unchanged.
     */
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.FLAME_TRANSFORM.get());
        list.add(ResistanceSkills.FLAME_ATTACK_RESISTANCE.get());
        return list;
    }

    /**
     * The default and awakening evolutions both go to DIVINE_FIRE_ANT, the same single entry that
     * getNextEvolutions offers.
     */
    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_FIRE_ANT);
    }

    @Override
    @Nullable
    public Race getAwakeningEvolution(Player player){
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_FIRE_ANT);
    }
    /**
     * Builds a new one-entry list on every call.
     */
    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_FIRE_ANT));
        return list;
    }
    /**
     * Only FIRE_ANT_INSECTAR is listed as a predecessor.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.FIRE_ANT_INSECTAR));
        return list;
    }
    /**
     * The second requirement line matches the skill half of getEvolutionPercentage, where owning
     * the configured skill adds 50.
     */
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.have_flame_manipulation"));
        return list;
    }
    @Override
    public double getEvolutionPercentage(Player player) {
        double ep;
        // The INSECT_EP_SPLIT rule picks a flame soul threshold when true and the shared soul
        // insect threshold when false. The EP share is capped at 50; for example, 100000 EP
        // against a 400000 threshold gives 12.5, and any EP at or above the threshold gives 50.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT))
            ep = Math.min(TensuraPlayerCapability.getBaseEP(player) * 50.0D / MysticismConfig.INSTANCE.racesConfig.epToFlameSoulInsect.get(), 50.0D);
        else
            ep = Math.min(TensuraPlayerCapability.getBaseEP(player) * 50.0D / MysticismConfig.INSTANCE.racesConfig.epToSoulInsect.get(), 50.0D);
        // The skill id is read from the config as a string and parsed into a ResourceLocation on
        // every call, before the skill lookup.
        double skill = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForFlameSoulInsect.get()), player);
        // With 12.5 from EP and the skill owned, the total is 62.5. Without the skill the total
        // can never pass 50.
        return (ep + skill);
    }
    /**
     * All or nothing: only whether the skill exists in the player's storage matters, so the result
     * is exactly 0 or 50.
     */
    private double calculateSkillContribution(ResourceLocation skillLocation, Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        // First resolves the id through the skill registry to a skill object, then asks the
        // player's storage for an instance of it; an empty Optional means the player lacks the
        // skill.
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(SkillAPI.getSkillRegistry().getValue(skillLocation));
        if (optionalSkill.isPresent()) {
            return 50.0D;
        }
        return 0.0D;
    }
}
