/*
 * Defines the Rimefang Drake race, the stage after the Greater Glacier Wyrm. It has its own stats,
 * two added dragon skills and an evolution check toward the Rime Blight Hydra that is based on
 * skill mastery. Progress splits into three near-equal parts: base EP against a configured target,
 * capped at 33.4, plus 33.33 for each of two configured skills whose mastery meets a configured
 * threshold. The evolution methods point back to GREATER_GLACIER_WYRM and forward only to
 * RIMEBLIGHT_HYDRA, looking each up in the race registry on every call.
 */
package io.github.Talvovo.trmysticism.race.wyrm.glacier.drake;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.github.manasmods.tensura.registry.skill.IntrinsicSkills;
import com.github.manasmods.tensura.util.JumpPowerHelper;
import com.mojang.datafixers.util.Pair;

import io.github.Talvovo.trmysticism.config.MysticismConfig;
import io.github.Talvovo.trmysticism.race.wyrm.glacier.GreaterGlacierWyrmRace;
import io.github.Talvovo.trmysticism.registry.race.MysticismRaces;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class RimefangDrakeRace extends GreaterGlacierWyrmRace {

    public double getBaseHealth() {
        return 600.0D;
    }

    public double getBaseAttackDamage() {
        return 7.0D;
    }

    public float getPlayerSize() {
        return 3.0F;
    }

    public double getBaseAttackSpeed() {
        return 4.8D;
    }

    public double getKnockbackResistance() {
        return 3.0D;
    }

    /**
     * The hydra subclass passes 3.0 to the same helper in place of this 1.0.
     */
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(1.0D);
    }

    public double getSprintSpeed() {
        return 1.0D;
    }

    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(150000.0, 150000.0);
    }

    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(200000.0, 200000.0);
    }

    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The parent list from the Greater Glacier Wyrm already contains Cryogenic Cessation, so
        // the drake ends up with that skill plus these two.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.DRAGON_SKIN.get());
        list.add(IntrinsicSkills.DRAGON_EYE.get());
        return list;
    }

    /**
     * Replaces the wyrm's ice-essence line with two mastery lines, matching the switch from an
     * item count to skill mastery in getEvolutionPercentage.
     */
    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.cryogenic_cessation.mastery"));
        list.add(Component.m_237115_("trmysticism.evolution.ice_manipulation.mastery"));
        list.add(Component.m_237115_("trmysticism.configurable"));
        return list;
    }

    public double getEvolutionPercentage(Player player) {
        // Multiplying by 33.4 before dividing by the configured EP scales EP to about a third of
        // the bar. At 100000 EP against a 200000 target this gives 16.7, and Math.min holds it at
        // 33.4 once the target is reached.
        double baseEP = Math.min(
                TensuraPlayerCapability.getBaseEP(player) * 33.4D / ((Double)MysticismConfig.INSTANCE.racesConfig.epToRimefangDrake.get()).doubleValue(),
                33.4D
        );
        // Example: EP at target plus only the first skill gives 33.4 + 33.33 = 66.73; with both
        // skills the total is 100.06.
        double skillContribution1 = calculateSkillContribution(
                new ResourceLocation((String)MysticismConfig.INSTANCE.racesConfig.firstSkillforRimefangDrake.get()),
                ((Integer)MysticismConfig.INSTANCE.racesConfig.firstskillMasteryForRimefangDrake.get()).intValue(),
                player
        );
        double skillContribution2 = calculateSkillContribution(
                new ResourceLocation((String)MysticismConfig.INSTANCE.racesConfig.secondSkillforRimefangDrake.get()),
                ((Integer)MysticismConfig.INSTANCE.racesConfig.secondskillMasteryForRimefangDrake.get()).intValue(),
                player
        );
        return baseEP + skillContribution1 + skillContribution2;
    }

    /**
     * Mastery is compared with >=, so a skill exactly at the threshold counts, and a skill absent
     * from storage returns 0 rather than failing.
     */
    private double calculateSkillContribution(ResourceLocation skillLocation, int masteryThreshold, Player player) {
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(
                (ManasSkill) SkillAPI.getSkillRegistry().getValue(skillLocation)
        );

        if (optionalSkill.isPresent()) {
            ManasSkillInstance instance = optionalSkill.get();
            if (instance.getMastery() >= masteryThreshold) {
                return 33.33D;
            }
        }
        return 0.0D;
    }

    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.GREATER_GLACIER_WYRM));
        return list;
    }

    /**
     * Default, awakening and the only next evolution all resolve to the hydra, so this stage
     * offers no branching choice.
     */
    @Nullable
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.RIMEBLIGHT_HYDRA);
    }

    @Nullable
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.RIMEBLIGHT_HYDRA);
    }

    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.RIMEBLIGHT_HYDRA));
        return list;
    }

    /**
     * Returns true unconditionally, and the hydra subclass inherits this value.
     */
    public boolean isMajin() {
        return true;
    }
}
