/*
 * Defines the Star Soul Insect race, reached from Queen Wasp Insectar or by awakening from Queen
 * Wasp; its default, awakening and next evolutions are all Divine Empress Wasp. Stats are fixed
 * overrides of QueenWaspInsectarRace, and its skill list appends a resistance to the inherited
 * one. Evolution progress has two halves. Base EP contributes up to 50 percent against a config
 * threshold chosen by the INSECT_EP_SPLIT gamerule, and owning a skill named in config contributes
 * the other 50.
 */
package io.github.Talvovo.trmysticism.race.insect.wasp.queen;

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
import io.github.Talvovo.trmysticism.world.MysticismGamerules;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class StarSoulInsectRace extends QueenWaspInsectarRace {
    @Override
    public double getBaseHealth() {
        return 1250.0;
    }

    @Override
    public double getBaseAttackDamage() {
        return 2.0;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5D;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.5D;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3.0);
    }

    @Override
    public double getMovementSpeed() {
        return 0.2;
    }

    @Override
    public double getSprintSpeed() {
        return 0.45D;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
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
        return 5.0;
    }
    @Override
    public double getAdditionalSpiritualHealth() {
        return 420.0;
    }
    public boolean isSpiritual() {
        return true;
    }


    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {

        // The parent's list already contains the additions of Queen Wasp Insectar and Queen Wasp,
        // so this entry is appended after them.
        List<TensuraSkill> skillList = super.getIntrinsicSkills(player);

        skillList.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());

        return skillList;

    }
    @Override
    @Nullable
    public Race getDefaultEvolution(Player player) {
        // Default and awakening evolutions are the same race, so either path ends at Divine
        // Empress Wasp.
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_EMPRESS_WASP);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_EMPRESS_WASP);
    }

    @Override
    public  List<Race> getNextEvolutions(Player player) {
        List<Race> list=new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_EMPRESS_WASP));
        return list;
    }
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list=new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.QUEEN_WASP_INSECTAR));
        return list;

    }
    /**
     * Two requirement lines, matching the two halves of getEvolutionPercentage: one for EP and one
     * for the skill checked by calculateSkillContribution.
     */
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.have_magic_jamming"));
        return list;
    }
    @Override
    public double getEvolutionPercentage(Player player) {
        double ep ;
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            // Scales by 50 instead of 100 and clamps at 50, so EP alone never exceeds half. For
            // example, 300,000 base EP against a 200,000 threshold gives 75, which is clamped to
            // 50.
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50D / (Double) MysticismConfig.INSTANCE.racesConfig.epToStarSoulInsect.get()), 50.0D);

        }
        else {
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50D / (Double) MysticismConfig.INSTANCE.racesConfig.epToSoulInsect.get()), 50.0D);
        }

        // Calcul des objectifs spécifiques
        double skill = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForStarSoulInsect.get()), player);


        // The sum ranges from 0 to 100: 100,000 of 200,000 EP gives 25, and owning the configured
        // skill adds 50, for 75 in total.
        return ep  + skill ;
    }


    /**
     * Resolves the ResourceLocation in the skill registry and asks the player's skill storage for
     * that skill. Only presence is checked, so the result is either the full 50 or nothing.
     */
    private double calculateSkillContribution(ResourceLocation skillLocation, Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(SkillAPI.getSkillRegistry().getValue(skillLocation));

        if (optionalSkill.isPresent()) {
            return 50.0D;
        } else {
            return 0.0D;
        }
    }

}
