/*
 * Defines the Wind Soul Insect race, reached from ARMY_WASP_INSECTAR and leading only to
 * DIVINE_ARMY_WASP, which is both its default and awakening evolution. It extends
 * ArmyWaspInsectarRace and overrides the stats with its own fixed values. It inherits that race's
 * magic resistance, plus the 2.5 player size and the flag toggle of raceAbility from ArmyWaspRace.
 * Unlike the other races here, evolution progress has two parts: up to 50 from base EP, and a flat
 * 50 when the player holds the skill named in config. These two parts match the two requirement
 * lines shown in the evolution menu.
 */
package io.github.Talvovo.trmysticism.race.insect.wasp.army;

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

public class WindSoulInsectRace extends ArmyWaspInsectarRace {

    ///Stats

    @Override
    public double getBaseHealth() {
        return 1_250d;
    }

    @Override
    public double getBaseAttackDamage() {
        return 2d;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 4.5d;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.5d;
    }



    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(3d);
    }

    @Override
    public double getMovementSpeed() {
        return 0.2d;
    }

    @Override
    public double getSprintSpeed() {
        return 0.45d;
    }



    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(400_000d,400_000d);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(400_000d, 400_000d);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    @Override
    public double getSpiritualHealthMultiplier() {return 5; }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 420d;
    }

    public boolean isSpiritual() { return true; }

    @Nullable
    @Override
    public Race getDefaultEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_ARMY_WASP);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player) {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_ARMY_WASP);
    }

    @Override
    public List<Race> getNextEvolutions(Player player){
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_ARMY_WASP));
        return list;
    }

    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.ARMY_WASP_INSECTAR));
        return list;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // Adds wind transform and physical attack resistance on top of the inherited list, which
        // already carries magic resistance from ArmyWaspInsectarRace.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.WIND_TRANSFORM.get());
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        return list;
    }

    public List<Component> getRequirementsForRendering(Player player) {
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        // This line corresponds to the skill half of getEvolutionPercentage, which reads the skill
        // id from config.
        list.add(Component.m_237115_("trmysticism.evolution.have_wind_manipulation"));
        return list;
    }

    // Half of the progress comes from EP, the other half from owning the configured skill
    @Override
    public double getEvolutionPercentage(Player player) {

        double ep;
        // Scales EP to 50 instead of 100 and caps it there, so EP alone never passes halfway. For
        // example, 60,000 base EP over a 240,000 threshold gives 12.5, while 480,000 would give
        // 100 and is cut to 50. The gamerule picks epToWindSoulInsect over the shared
        // epToSoulInsect.
        if (player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT))
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50
                    / MysticismConfig.INSTANCE.racesConfig.epToWindSoulInsect.get()), 50);
        else
            ep = Math.min((TensuraPlayerCapability.getBaseEP(player) * 50
                    / MysticismConfig.INSTANCE.racesConfig.epToSoulInsect.get()), 50);

        // The skill id is read from config and parsed into a ResourceLocation on each call, then
        // checked against the player's skills.
        double skill = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForWindSoulInsect.get()), player);


        // With the skill held and the 12.5 from the EP example above, the result is 12.5 + 50 =
        // 62.5. Both parts are capped at 50, so the sum tops out at 100.
        return ep + skill;
    }

    private double calculateSkillContribution(ResourceLocation skillLocation, Player player) {
        // Looks the skill up by its registry entry in the player's skill storage. Only presence
        // counts, not anything about the held instance, so the result is all 50 or nothing.
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(SkillAPI.getSkillRegistry().getValue(skillLocation));

        if (optionalSkill.isPresent())
            return 50;
        return 0;
    }
}
