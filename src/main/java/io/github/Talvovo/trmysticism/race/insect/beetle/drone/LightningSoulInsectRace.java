/*
 * Defines a race with fixed base stats, a toggle ability and one next stage, DIVINE_DRONE_BEETLE,
 * which is returned as the default evolution, as the awakening evolution and as the only listed
 * next evolution. Intrinsic skills take the parent class's list and append two more. The evolution
 * percentage adds an EP share capped at 50 to an all-or-nothing 50 from
 * calculateSkillContribution, so it tops out at 100. The two rendered requirement lines match
 * those two halves.
 */
package io.github.Talvovo.trmysticism.race.insect.beetle.drone;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.ResistanceSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;
import io.github.Talvovo.trmysticism.registry.skill.IntrinsicSkills;
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

public class LightningSoulInsectRace extends DroneBeetleInsectarRace {


    @Override
    public double getBaseHealth() {
        return 2500;
    }

    @Override
    public double getBaseAttackDamage() {
        return 4;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 6;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.6;
    }

    @Override
    public float getPlayerSize() {
        return 2;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2);
    }

    @Override
    public double getMovementSpeed() {
        return 0.3;
    }

    @Override
    public double getSprintSpeed() {
        return 0.9;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        // Both values of the pair are 400000, so the aura range has no spread; the magicule range
        // below uses the same pair.
        return Pair.of(400000.0, 400000.0);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(400000.0, 400000.0);
    }
    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {
        return 5;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 20;
    }

    public boolean isSpiritual() {
        return true;
    }
    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
       // Starts from the parent's list so its intrinsic skills carry over, then appends
       // LIGHTNING_MODE and PHYSICAL_ATTACK_RESISTANCE to that same list.
       List<TensuraSkill> list = super.getIntrinsicSkills(player);
       list.add(IntrinsicSkills.LIGHTNING_MODE.get());
       list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
       return list;
    }
    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        // Default and awakening evolution look up the same registry key, so both paths lead to
        // DIVINE_DRONE_BEETLE.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_DRONE_BEETLE);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_DRONE_BEETLE);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
       List<Race> list = new ArrayList<>();
       list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_DRONE_BEETLE));
       return list;
    }

    @Override
    public void raceAbility(Player entity) {
        // Nothing happens if either player check returns true; otherwise the flags are toggled and
        // a sound plays at the player's position.
        if (!entity.m_5833_()  && !entity.m_7500_()){
            Level level = entity.m_9236_();
            // Flips on f_35936_: if it was set, it and f_35935_ are cleared and 0.05F is passed;
            // if not, both are set and 0.06F is passed. Either way the two flags end up equal.
            if (entity.m_150110_().f_35936_){
                entity.m_150110_().f_35936_ = false;
                entity.m_150110_().f_35935_ = false;
                entity.m_150110_().m_35943_(0.05F);
            }else {
                entity.m_150110_().f_35936_ = true;
                entity.m_150110_().f_35935_ = true;
                entity.m_150110_().m_35943_(0.06F);
            }
            entity.m_6885_();
            level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 1.0F, 1.0F);
        }
    }

    @Override
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        // Display text only; the checks behind these lines are in getEvolutionPercentage.
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.have_lightning_manipulation"));
        return list;
    }
    @Override
    public double getEvolutionPercentage(Player player) {
        double ep;
        // The INSECT_EP_SPLIT check picks the race's own threshold, epToLightningSoulInsect, over
        // the shared epToSoulInsect. EP earns at most 50 points: 200000 base EP against a
        // threshold of 400000 gives 200000 * 50 / 400000 = 25, and any EP at or above the
        // threshold gives 50.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50.0) / MysticismConfig.INSTANCE.racesConfig.epToLightningSoulInsect.get(), 50.0);
        } else {
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50.0) / MysticismConfig.INSTANCE.racesConfig.epToSoulInsect.get(), 50.0);
        }
        // The skill id is read from config as a string; owning that skill adds 50 more, so the 25
        // above becomes 75.
        double skill = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForLightningSoulInsect.get()), player);
        return ep + skill;
    }
    /**
     * Looks the id up in the skill registry and asks the player's storage for that skill; having
     * it gives the full 50 and lacking it gives 0, with no partial credit.
     */
    private double calculateSkillContribution(ResourceLocation skillLocation, Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill =  storage.getSkill(SkillAPI.getSkillRegistry().getValue(skillLocation));
        if (optionalSkill.isPresent()) {
            return 50.0;
        } else {
            return  0.0;
        }
    }

}
