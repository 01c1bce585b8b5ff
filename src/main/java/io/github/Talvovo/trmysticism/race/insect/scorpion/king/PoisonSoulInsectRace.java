/*
 * Defines the Poison Soul Insect tier, the awakening branch of KingScorpionInsectarRace, which
 * leads on to DivineEmperorScorpionRace through every evolution getter. It extends the Insectar
 * class but also names it in getPreviousEvolutions. It inherits the Insectar class's null harvest
 * festival evolution and adds two intrinsic skills to the inherited list. Evolution progress adds
 * a base EP half, capped at 50, to a flat 50 that is granted only when the player holds a skill
 * whose id is read from config. The private helper does that lookup through the player's skill
 * storage.
 */
package io.github.Talvovo.trmysticism.race.insect.scorpion.king;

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
import net.minecraft.world.entity.player.Player;

import org.jetbrains.annotations.Nullable;

public class PoisonSoulInsectRace extends KingScorpionInsectarRace {

    @Override
    public double getBaseHealth() {
        return 1500.0D;
    }

    @Override
    public double getBaseAttackDamage() {
        return 5.0D;
    }

    @Override
    public double getBaseAttackSpeed() {
        return 5.0D;
    }

    @Override
    public double getKnockbackResistance() {
        return 0.6;
    }

    @Override
    public float getPlayerSize() {
        return 0.75f;
    }

    @Override
    public double getJumpHeight() {
        return JumpPowerHelper.defaultPlayer(2d);
    }

    @Override
    public double getMovementSpeed() {
        return 0.1d;
    }

    @Override
    public double getSprintSpeed() {
        return 0.35;
    }

    @Override
    public Pair<Double, Double> getBaseAuraRange() {
        return Pair.of(400000d, 400000d);
    }

    @Override
    public Pair<Double, Double> getBaseMagiculeRange() {
        return Pair.of(400000d, 400000d);
    }

    @Override
    public boolean isMajin() {
        return true;
    }

    /**
     * The spiritual health multiplier of 5 sits between the Emperor tier (3.5) and the divine tier
     * (6), although base health of 1500 is below the Emperor's 2750.
     */
    @Override
    public double getSpiritualHealthMultiplier() {
        return 5d;
    }

    @Override
    public double getAdditionalSpiritualHealth() {
        return 40d;
    }

    /**
     * Returns true for every player. EmperorScorpionRace does not declare this method, and
     * DivineEmperorScorpionRace declares it again alongside isDivine.
     */
    public boolean isSpiritual() {
        return true;
    }

    @Override
    public List<TensuraSkill> getIntrinsicSkills(Player player) {
        // The inherited list already holds KingScorpionRace's STEEL_STRENGTH and LETHAL_POISON.
        // POISON_TRANSFORM, from the mod's IntrinsicSkills, and PHYSICAL_ATTACK_RESISTANCE are
        // appended. MAGIC_JAMMING is absent because only the Emperor branch adds it.
        List<TensuraSkill> list = super.getIntrinsicSkills(player);
        list.add(IntrinsicSkills.POISON_TRANSFORM.get());
        list.add(ResistanceSkills.PHYSICAL_ATTACK_RESISTANCE.get());
        return list;
    }

    /**
     * Default and awakening both lead to the divine tier, as on the Emperor branch, so the two
     * branches meet there.
     */
    @Nullable
    @Override
    public Race getDefaultEvolution(Player player)
    {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_EMPEROR_SCORPION);
    }

    @Nullable
    @Override
    public Race getAwakeningEvolution(Player player)
    {
        return TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_EMPEROR_SCORPION);
    }

    @Override
    public List<Race> getNextEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.DIVINE_EMPEROR_SCORPION));
        return list;
    }

    /**
     * Lists only the Insectar tier, even though KingScorpionRace also returns this race as its
     * awakening evolution.
     */
    @Override
    public List<Race> getPreviousEvolutions(Player player) {
        List<Race> list = new ArrayList<>();
        list.add(TensuraRaces.RACE_REGISTRY.get().getValue(MysticismRaces.KING_SCORPION_INSECTAR));
        return list;
    }

    /**
     * The first key stands for the EP half of getEvolutionPercentage. The second key is shown
     * beside it, while the other half depends on owning the configured skill.
     */
    @Override
    public List<Component> getRequirementsForRendering(Player player){
        List<Component> list = new ArrayList<>();
        list.add(Component.m_237115_("tensura.evolution_menu.ep_requirement"));
        list.add(Component.m_237115_("trmysticism.evolution.have_ranged_barrier"));

        return list;
    }

    @Override
    public double getEvolutionPercentage(Player player){
        double ep;
        double skill;

        // The gamerule chooses epToPoisonSoulInsect when it is set and the shared epToSoulInsect
        // otherwise.
        if(player.m_9236_().m_46469_().m_46207_(MysticismGamerules.INSECT_EP_SPLIT)) {
            // Capped at 50: base EP of 300000 against a threshold of 400000 gives 37.5, and any EP
            // at or above the threshold gives exactly 50.
            ep = Math.min((50*TensuraPlayerCapability.getBaseEP(player)/MysticismConfig.INSTANCE.racesConfig.epToPoisonSoulInsect.get()), 50);
        }
        else {
            ep = Math.min((50*TensuraPlayerCapability.getBaseEP(player)/MysticismConfig.INSTANCE.racesConfig.epToSoulInsect.get()), 50);
        }
        // The skill id is read from config and parsed on each call rather than cached.
        skill = calculateSkillContribution(new ResourceLocation(MysticismConfig.INSTANCE.racesConfig.skillForPoisonSoulInsect.get()), player);
        // Ranges from 0 to 100. For example, 37.5 from EP plus 50 for the skill gives 87.5, while
        // full EP without the skill stops at 50.
        return ep+skill;
    }

    // Half of the evolution progress comes from owning the configured skill.
    private double calculateSkillContribution(ResourceLocation skillLocation, Player player) {
        // Looks up the configured id in the skill registry, then asks the player's storage for
        // that skill. Only whether the skill is present matters, not any other state of the
        // instance.
        SkillStorage storage = SkillAPI.getSkillsFrom(player);
        Optional<ManasSkillInstance> optionalSkill = storage.getSkill(SkillAPI.getSkillRegistry().getValue(skillLocation));
        // All or nothing: the share is either 50 or 0, with no partial credit.
        if(optionalSkill.isPresent()) {
            return 50d;
        }
        return 0;
    }
}
